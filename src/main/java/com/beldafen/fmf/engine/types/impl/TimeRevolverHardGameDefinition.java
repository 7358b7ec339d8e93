/*
 * Hard variant of Time Revolver under its own GameType. It takes every setting from the parent
 * except the special-tile odds, which come from the hard constants.
 */
package com.beldafen.fmf.engine.types.impl;

import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

/**
 * Same clock and settings as Time Revolver; VERY_UNIQUE_TILE drops from .2 to 0.
 */
public class TimeRevolverHardGameDefinition extends TimeRevolverGameDefinition {

	private static final long serialVersionUID = 7325949790544415156L;

	public TimeRevolverHardGameDefinition() {
		super(GameType.TIME_REVOLVER_HARD);
	}

	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		switch (specialShape) {
		case SPECIAL_TILE:
			return Constants.Probabilities.TIME_REVOLVER_HARD_SPECIAL_TILE_PROB;
		case UNIQUE_TILE:
			return Constants.Probabilities.TIME_REVOLVER_HARD_UNIQUE_TILE_PROB;
		}
		
		// VERY_UNIQUE_TILE and every other unlisted shape get 0 here.
		return 0;
	}
}
