/*
 * On completion, while holding the game engine lock, plays sounds for special tiles in the groups,
 * then has the combo delegate score the groups with the multiplier level. It then starts the
 * dissolve animation, whose completion callback, obtained from the ComboEngine with the same
 * isLastStep, removes those tiles from the matrix.
 */
package com.beldafen.fmf.engine.callback;

import com.beldafen.fmf.anim.Animator;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.ComboEngine;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Sound;

import java.util.List;

public class DissolveGroupsCallback  extends Callback {

	boolean isLastStep = false;
	int multiplierLevel = 0;
	int comboStepCount = -1;
	List<Group> groups = null;
	
	public DissolveGroupsCallback(ComboEngine comboEngine, 
			List<Group> groups, int multiplierLevel, int comboStepCount, boolean isLastStep) {
		super(comboEngine);
		this.groups = groups;
		this.isLastStep = isLastStep;
		this.multiplierLevel = multiplierLevel;
		this.comboStepCount = comboStepCount;
	}

	@Override
	public void execute() {
		synchronized (comboEngine.engine) {
			// riproduce i suoni dei tiles speciali
			this.playSpecialTilesSounds();
			// effettua la verifica del punteggio
			comboEngine.delegate.handleGroupScores(groups, multiplierLevel);
			// effettua l'animazione
			Animator.dissolveTiles(groups, Constants.Time.DISSOLVE_DURATION, comboEngine.getRemoveTilesFromMatrixCallback(groups, isLastStep));
		} 
	}
	
	/**
	 * Scans the groups in order. The first row, column or diagonal remover plays one cut sound for
	 * the combo step and ends the whole scan, while each rock tile met before it plays its own
	 * sound; null tiles are skipped.
	 */
	private void playSpecialTilesSounds() {
		for (Group g : this.groups) {
			for (Tile t : g) {
				if (t != null && (
					   t.shape == Shape.COLUMN_REMOVER
					|| t.shape == Shape.ROW_REMOVER
					|| t.shape == Shape.DIAG_TOP_LEFT_REMOVER
					|| t.shape == Shape.DIAG_TOP_RIGHT_REMOVER)) {
					
					Sound.playCutSound(this.comboStepCount);
					return;
				} else if (t != null && (t.shape == Shape.SOFT_ROCK || t.shape == Shape.HARD_ROCK)) {
					Sound.playRockSound(t);
				}
			}
		}
	}

	@Override
	protected void innerCleanUp() {
		this.groups = null;
	}

}
