/*
 * Hard variant of ARCADE_3. It keeps the four-slot reference layout of 0, base speed, per-minute
 * increase and limit, but fills it from the ARCADE3_HARD constants. It widens the palette to seven
 * colours and uses its own special and unique tile chances. It reports zero instruction steps but
 * inherits the parent's step lookups, name, bonus and end-game resources.
 */
package com.beldafen.fmf.engine.types.impl;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

public class Arcade3HardGameDefinition extends Arcade3GameDefinition {

	private static final long serialVersionUID = 3336360967496229765L;

	public Arcade3HardGameDefinition() {
		super(GameType.ARCADE_3_HARD);
	}

	@Override
	public float[] getInitialReferenceValues() {
		// The leading 0 stays in slot 0, and the three hard constants follow in the parent's
		// order.
		return new float[] { 0, Constants.Params.ARCADE3_HARD_BASE_SPEED, Constants.Params.ARCADE3_HARD_SPEED_INCREASE_PER_MINUTE, Constants.Params.ARCADE3_HARD_SPEED_LIMIT };
	}

	@Override
	public int getLockedGameBackground() {
		return R.drawable.home_unlock;
	}
	
	@Override
	public int getUnlockedGameBackground() {
		return R.drawable.home_arcade3_hard;
	}
	
	@Override
	public Color[] getAvailableColors() {
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW, Color.ORANGE, Color.WHITE };
	}

	@Override
	public int getNumberOfInstructionSteps() {
		return 0;
	}

	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		// Only the two hard-mode constants are returned, and any other shape falls through to 0.
		switch (specialShape) {
		case SPECIAL_TILE:
			return Constants.Probabilities.ARCADE_3_HARD_SPECIAL_TILE_PROB;
		case UNIQUE_TILE:
			return Constants.Probabilities.ARCADE_3_HARD_UNIQUE_TILE_PROB;
		}
		
		return 0;
	}

}
