package com.beldafen.fmf.engine.types;

import android.content.Context;

import com.beldafen.common.activity.end.EndGameDescription;
import com.beldafen.common.data.GameScores;
import com.beldafen.common.game.GameDefinition;
import com.beldafen.common.layout.home.HomeGameTypeLayout;
import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.activity.FMFEndGameDescription;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Probability;
import com.beldafen.fmf.engine.AnalyticsEngine;
import com.beldafen.fmf.engine.listeners.SequenceListener;
import com.beldafen.fmf.engine.listeners.TouchListener;
import com.beldafen.fmf.home.FMFHomeLockedGameLayout;
import com.beldafen.fmf.home.FMFHomeUnlockedGameLayout;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Score;
import com.beldafen.fmf.logic.Target;
import com.beldafen.fmf.logic.status.GameStatus;
import com.beldafen.fmf.logic.status.GameType;

/**
 * Shared scoring, target, level and unlock rules for the game modes. Progress is read from and
 * written to Prefs for each gameType.
 */
public abstract class FMFGameDefinition extends GameDefinition {

	private static final long serialVersionUID = 8301450978427117141L;
	
	public FMFGameDefinition(GameType gameType) {
		super(gameType);
	}
	
	/**
	 * Ritorna la descrizione della fine gioco
	 */
	@Override
	public EndGameDescription getEndGameDescription() {
		return new FMFEndGameDescription(this);
	}
	
	/**
	 * Ritorna il layout di gioco per la home
	 */
	@Override
	public HomeGameTypeLayout getGameLayout(Context context) {
		//Se il gioco è stato sbloccato
		if (this.isUnlocked())
			//Restituisce il layout di gioco sbloccato (classe che estende un layout)
			return new FMFHomeUnlockedGameLayout(context, this);
		else {
			//Restiituisce le informazioni del layout di gioco bloccato (classe astratta che estende il layout di gioco)
			return new FMFHomeLockedGameLayout(context, this) {
				/**
				 * Ritorna l'immagine di background del layout bloccato
				 * @return Ritorna l'immagine di background (ID)
				 */
				@Override
				protected int getBackgroundResource() {
					// Uses the outer definition, so each mode supplies its own locked background.
					return FMFGameDefinition.this.getLockedGameBackground();
				}
			};
		}
	}
	
	/**
	 * Definisce se, a partire dalla situazione corrente, verrà presentato il target successivo
	 * @return boolean - se un nuovo target sarà presentato
	 */
	public boolean willChangeTarget(GameStatus status) {
		//Ottiene le informazioni relative al gioco di classe
		GameScores scores = Prefs.getGameScores(gameType);
		//Ottiene il prossimo target del gioco
		Target next = getNextTarget();
		//Ritorna uno booleano che stabilisce se il punteggio dell'ultima partita
		//raggiunge quello presente nel prossimo target
		return scores.lastScore >= next.score;
	}
	
	/**
	 * Cambia il target
	 */
	public void changeTarget(GameStatus status) {
		//Ottiene le informazioni relative al gioco di classe
		GameScores scores = Prefs.getGameScores(gameType);
		//Se il prossimo target score del gioco non esiste
		if (scores.nextTarget == null) {
			//Imposto il target di livello 1 nel target superato
			scores.passedTarget = getTargetForTargetLevel(1);
			//Imposto il target di livello 2 nel prossimo target
			scores.nextTarget = getTargetForTargetLevel(2);
		} else {
			//Imposto il prossimo target nel target superato
			scores.passedTarget = scores.nextTarget;
			//Imposto il target di livello successivo al precedente
			scores.nextTarget = getTargetForTargetLevel(scores.passedTarget.targetLevel + 1);
		}
		
		//Se esiste un target superato
		if (scores.passedTarget != null)
			//Avvio una traccia dell'analytics
			AnalyticsEngine.sbloccaTarget(this, scores.passedTarget);
		
		//Salvo i punteggi nelle preferenze
		Prefs.setGameScores(gameType, scores);
	}
	
	/**
	 * Definisce se, a partire dalla situazione corrente, verrà presentato il livello successivo
	 * @return boolean - se un nuovo livello sarà presentato
	 */
	@Override
	public boolean willChangeLevel(GameStatus status) {
		//Ottiene le informazioni relative al gioco di classe
		GameScores scores = Prefs.getGameScores(gameType);
		// Levels stop at 9, and a change needs levelProgress of at least 1, meaning the points for
		// the current level are fully covered.
		return scores.level < Constants.MAX_GAME_LEVEL && scores.levelProgress >= 1;
	}

	/**
	 * Cambia il livello corrente di gioco
	 */
	@Override
	public void changeLevel(GameStatus status) {
		GameScores scores = Prefs.getGameScores(gameType);
		// The level goes up before progress is recomputed, so progress is measured against the new
		// level's range.
		scores.level++;
		updateLevelProgress(scores);
		Prefs.setGameScores(gameType, scores);
	}
	
	/**
	 * Ritorna il bonus per il livello attuale
	 * @return float
	 */
	public float getBonusForCurrentLevel() {
		// The base bonus is 0, so getSetupValues returns the initial values unchanged unless a
		// subclass overrides this.
		return 0.0f;
	}
	
	/**
	 * Ritorna le informazioni da impostare per un nuovo livello partendo dai valori iniziali del gioco
	 */
	public float[] getSetupValues() {
		//Recupero gli attributi di default del gioco
		float[] values = getInitialReferenceValues();

		// Guards an empty array, which has no first value to add the bonus to.
		if (values.length > 0) {
			//Il primo valore viene incrementato del bonus del livello corrente
			values[0] += getBonusForCurrentLevel();
		}
		return values;
	}
	
	/**
	 * Aggiorna il livello di progresso (valore che determina il passaggio da un livello all'altro)
	 * @param scores
	 */
	private void updateLevelProgress(GameScores scores) {
		//Punti per il livello
		int leftPoints = Score.getTargetScoreForGameLevel(gameType, scores.level - 1);
		// Example: level thresholds of 1000 and 3000 with a total of 1800 give 800 / 2000 = 0.4.
		// Equal thresholds make the float division yield Infinity or NaN rather than throw.
		int coveredPoints = scores.totalScore - leftPoints;
	
		int upperPoints = Score.getTargetScoreForGameLevel(gameType, scores.level);
	
		int neededPoints = upperPoints - leftPoints;
	
		//Imposto il valore
		scores.levelProgress = (float) coveredPoints / (float) neededPoints;
	}

	@Override
	public void completeGame(GameStatus status) {
		//Salvo le informazioni del gioco che avvengono alla fine
		GameScores scores = Prefs.getGameScores(gameType);
		// Only this method creates GameScores when none are stored.
		if (scores == null) {
			scores = new GameScores();
		}
		scores.totalScore += status.score;
		scores.lastScore = status.score;
		// bestTime keeps the largest time left at the end of a game.
		scores.bestTime = Math.max(scores.bestTime, status.remainingTime);
		scores.lastStage = status.level;
		scores.bestScore = Math.max(status.score, scores.bestScore);
		scores.bestStage = Math.max(status.level, scores.bestStage);
		scores.totalTime += status.totalPlayTime;
		updateLevelProgress(scores);
		
		//Sinconizzo le informazioni
		Prefs.setGameScores(gameType, scores);
		// The saved in-progress status is deleted, so a finished game can't be resumed.
		Prefs.deleteStatus(gameType);
	}
	
	@Override
	public float getCompletionPercentage() {
		GameScores scores = Prefs.getGameScores(gameType);
		// Example: level 3 gives 3 / 9, about 0.33.
		return (float) scores.level / Constants.MAX_GAME_LEVEL;
	}
	
	@Override
	public boolean isUnlocked() {
		// The mode unlocks once all-mode total score reaches its target.
		return getUnlockPercentage() >= 1.0f;
	}
	
	public abstract int getUnlockedGameBackground();
	public abstract int getLockedGameBackground();
	
	public abstract float [] getInitialReferenceValues();
	
	@Override
	public float getUnlockPercentage() {
		//Recupero il punteggio necessario allo sblocco ed il punteggio totale
		float target = Score.getTargetForGameTypeUnlock(gameType);
		float value = Score.getTotalScores();
		//Restituisco la percentuale
		return Math.min(1.0f, value == target ? 1.0f : value / target);
	}

	public Class<? extends TouchListener> getTouchListener() {
		// Modes use path selection unless they override this. TouchListener.getListener creates
		// whatever this returns.
		return SequenceListener.class;
	}

	@Override
	public Color[] getAvailableColors() {
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW, Color.ORANGE };
	}

	@Override
	public boolean canChangeLevel() {
		// Level changes are off by default.
		return false;
	}
	
	public Probability getTileProbability(int i, int j){
		return null;
	}

}
