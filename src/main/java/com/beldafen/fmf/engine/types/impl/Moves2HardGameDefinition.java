/*
 * Hard variant of MOVES2. It swaps in the MOVES2_HARD move counts, adds PINK to the palette and
 * replaces the per-cell table with SOFT_ROCK and HARD_ROCK entries. Only VERY_UNIQUE_TILE keeps a
 * special-tile chance, so UNIQUE_TILE, which MOVES2 sets, drops to 0. It reports zero instruction
 * steps, though the inherited step-0 lookups still return MOVES2 resources.
 */
package com.beldafen.fmf.engine.types.impl;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Probability;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

public class Moves2HardGameDefinition extends Moves2GameDefinition {

	private static final long serialVersionUID = 4719341486452538040L;

	public Moves2HardGameDefinition() {
		super(GameType.MOVES2_HARD);
	}

	@Override
	public float[] getInitialReferenceValues() {
		return new float[] { Constants.Params.MOVES2_HARD_BASE_MOVES_NUMBER, Constants.Params.MOVES2_HARD_NEW_MOVES_PER_STAGE };
	}

	@Override
	public Color[] getAvailableColors() {
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW };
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
	public int getNumberOfInstructionSteps() {
		return 0;
	}

	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		// The switch has a single case, so every other shape returns 0, and a null shape throws
		// NullPointerException.
		switch (specialShape) {
		case VERY_UNIQUE_TILE:
			return Constants.Probabilities.MOVES2_HARD_VERY_UNIQUE_TILE_PROB;
		}
		
		return 0;
	}

	@Override
	public Probability getTileProbability(int i, int j) {
		
		// A new table on each call, the same for every i and j, with HARD_ROCK in place of the
		// parent's COLOR_REMOVER.
		Probability prob = new Probability();
		prob.put(0.03f, Shape.SOFT_ROCK);
		prob.put(0.005f, Shape.HARD_ROCK);
		
		return prob;
	}
}
