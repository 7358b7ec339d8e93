package com.beldafen.fmf.engine;

import aurelienribon.tweenengine.Tween;

import com.beldafen.fmf.anim.Animator;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameStatus;

public class ScoreEngine {
	private GameEngine engine;
	private Tween scoreAnimation;

	public ScoreEngine(GameEngine engine) {
		this.engine = engine;
	}
	
	/**
	 * Starts a 250 ms tween of gameStatus.score toward the new total.
	 */
	public void addScore(int score) {

		int baseScore = engine.gameStatus.score;
		int finalScore = 0;
		
		// se un'animazione del punteggio è in corso, parto dal suo valore finale
		if (engine.tweenManager.containsTarget(engine.gameStatus, GameStatus.Params.SCORE)) {
			engine.tweenManager.killTarget(engine.gameStatus, GameStatus.Params.SCORE);
			// Starts from the running tween's target, not the displayed value, so quick additions
			// add up. Example: animating 120→200, then adding 50 animates to 250. Only the score
			// tween counts: Time Revolver also tweens the time of gameStatus.
			baseScore = (int)scoreAnimation.getTargetValues()[0];
			scoreAnimation = null;
		}
		
		// aggiungiamo il punteggio effettivo
		baseScore += score;
		
		// facciamo un'animazione dal punteggio iniziale a quello finale
		finalScore = baseScore;
		
		scoreAnimation = Animator.animateScore(engine.gameStatus, finalScore, Constants.Time.SCORE_ANIMATION_DURATION, null);
	}
}
