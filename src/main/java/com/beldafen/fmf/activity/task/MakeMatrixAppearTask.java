package com.beldafen.fmf.activity.task;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.beldafen.fmf.anim.Animator;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.GamePhase;
import com.beldafen.fmf.engine.callback.MatrixAppearedCallback;
import com.beldafen.fmf.engine.draw.impl.MatrixPainter;
import com.beldafen.fmf.logic.Sound;
import com.beldafen.fmf.logic.SoundEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the board appear once the engine has its view: the tiles grow in and the border fades in,
 * then play starts. Run it from the UI thread after GameEngine.registerMainView.
 */
public class MakeMatrixAppearTask {
	private static final int APPEAR_TIME = 600;
	
	// The border exists only after the matrix painter's first draw, so it is looked for this often.
	private static final int BORDER_CHECK_TIME = 50;

	private GameEngine engine;
	
	public MakeMatrixAppearTask(GameEngine engine) {
		this.engine = engine;
	}
	
	/**
	 * Puts the engine in APPEARING and lets its thread tick; the animations are queued before the
	 * thread runs, so they are not added while it updates them.
	 */
	public void execute() {
		this.engine.phase = GamePhase.APPEARING;
		
		List<Tile> tiles = new ArrayList<Tile>();
		for (Tile[] row : this.engine.gameStatus.matrix.tiles) {
			for (Tile t : row) {
				if (t != null) {
					tiles.add(t);
				}
			}
		}
		
		Animator.makeTilesAppear(tiles, APPEAR_TIME, new MatrixAppearedCallback(this));
		this.makeBorderAppear();
		
		Sound.playSound(SoundEvent.MATRIX_DID_APPEAR);
		
		this.engine.resume();
	}
	
	private void makeBorderAppear() {
		MatrixPainter painter = (MatrixPainter) this.engine.painters.matrixPainter;
		
		if (painter.path != null) {
			this.engine.makeBackgroundAppear();
		} else {
			Animator.addDelay(BORDER_CHECK_TIME, new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if (type == TweenCallback.COMPLETE) {
						MakeMatrixAppearTask.this.makeBorderAppear();
					}
				}
			});
		}
	}
	
	/**
	 * Called by MatrixAppearedCallback when every tile is in: play begins.
	 */
	public void matrixDidAppear() {
		Sound.playSound(SoundEvent.START_GAME);
		this.engine.start();
	}
}
