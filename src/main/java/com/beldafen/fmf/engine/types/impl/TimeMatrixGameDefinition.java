/*
 * Time Revolver settings under the TIME_MATRIX type: the parent's clock values and colours are
 * kept, and only the name, unlocked background and treasure odds change.
 */
package com.beldafen.fmf.engine.types.impl;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

/**
 * Time Revolver on the board of assets/shapes/test.shape, with the same clock.
 */
public class TimeMatrixGameDefinition extends TimeRevolverGameDefinition {

	private static final long serialVersionUID = 2150968622041409367L;

	public TimeMatrixGameDefinition() {
		// The parent's protected constructor puts TIME_MATRIX in place of TIME_REVOLVER.
		super(GameType.TIME_MATRIX);
	}

	@Override
	public String getName() {
		return "Time Matrix";
	}

	@Override
	public int getUnlockedGameBackground() {
		return R.drawable.home_arcade2;
	}

	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		switch (specialShape) {
		case SPECIAL_TILE:
			return Constants.Probabilities.TIME_MATRIX_SPECIAL_TILE_PROB;
		case UNIQUE_TILE:
			return Constants.Probabilities.TIME_MATRIX_UNIQUE_TILE_PROB;
		}
		
		// VERY_UNIQUE_TILE falls through to 0 here, unlike in the parent.
		return 0;
	}
}
