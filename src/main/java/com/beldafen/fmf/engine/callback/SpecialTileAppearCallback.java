package com.beldafen.fmf.engine.callback;

import com.beldafen.fmf.anim.Animator;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.ComboEngine;

import java.util.List;

/**
 * Shows the remover tiles just made out of the groups: each one bounces in its cell.
 */
public class SpecialTileAppearCallback extends Callback {
	private static final int APPEAR_TIME = 400;
	
	private List<Tile> specialTiles;

	public SpecialTileAppearCallback(ComboEngine comboEngine, List<Tile> specialTiles) {
		super(comboEngine);
		this.specialTiles = specialTiles;
	}

	@Override
	public void execute() {
		synchronized (comboEngine.engine) {
			for (Tile t : this.specialTiles) {
				Animator.bounce(t, APPEAR_TIME, 0);
			}
		}
	}

	@Override
	protected void innerCleanUp() {
		this.specialTiles = null;
	}

}
