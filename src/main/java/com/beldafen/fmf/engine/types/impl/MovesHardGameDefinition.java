/*
 * Hard variant of MOVES with its own base move count and moves per stage, and the colours BROWN,
 * RED, GREEN and PINK. It sets tile chances only for SPECIAL_TILE and UNIQUE_TILE, so
 * VERY_UNIQUE_TILE, which MOVES sets, falls to 0 here. It reports zero instruction steps and
 * inherits the rest, including the level-minus-one bonus and the moves drawables.
 */
package com.beldafen.fmf.engine.types.impl;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

public class MovesHardGameDefinition extends MovesGameDefinition {

	private static final long serialVersionUID = -2481826684357924508L;

	public MovesHardGameDefinition() {
		super(GameType.MOVES_HARD);
	}

	@Override
	public float[] getInitialReferenceValues() {
		return new float[] { Constants.Params.MOVES_HARD_BASE_MOVES_NUMBER, Constants.Params.MOVES_HARD_NEW_MOVES_PER_STAGE };
	}

	@Override
	public int getLockedGameBackground() {
		return R.drawable.home_unlock;
	}
	
	@Override
	public int getUnlockedGameBackground() {
		return R.drawable.home_moves_hard;
	}
	
	@Override
	public int getNumberOfInstructionSteps() {
		return 0;
	}

	@Override
	public Color[] getAvailableColors() {
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.PINK };
	}
	
	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		// VERY_UNIQUE_TILE has no case and returns 0, like any other unlisted shape.
		switch (specialShape) {
		case SPECIAL_TILE:
			return Constants.Probabilities.MOVES_HARD_SPECIAL_TILE_PROB;
		case UNIQUE_TILE:
			return Constants.Probabilities.MOVES_HARD_UNIQUE_TILE_PROB;
		}
		
		return 0;
	}
}
