package com.beldafen.fmf.engine.callback;

import com.beldafen.common.graphic.AnimationObject;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.ComboEngine;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Sound;

import java.util.List;

/**
 * The remover tiles that fire play their animation on the matrix painter, and their sounds.
 */
public class SpecialAnimationCallback extends Callback {
	private List<Tile> specialTiles;

	public SpecialAnimationCallback(ComboEngine comboEngine, List<Tile> specialTiles) {
		super(comboEngine);
		this.specialTiles = specialTiles;
	}

	@Override
	public void execute() {
		synchronized (comboEngine.engine) {
			// Shapes without an animation come back as null and are skipped.
			for (AnimationObject anim : Graphic.getSpecialAnimations(this.specialTiles)) {
				if (anim != null) {
					comboEngine.engine.painters.matrixPainter.addAnimation(anim, true);
				}
			}
			
			Sound.playSpecialTilesSounds(this.specialTiles);
		}
	}

	@Override
	protected void innerCleanUp() {
		this.specialTiles = null;
	}

}
