/*
 * Defines MOVES2 on top of MovesGameDefinition. It has its own move counts, palette and single
 * instruction step, and it adds a per-cell tile table through getTileProbability. Special-tile
 * chances exist only for UNIQUE_TILE and VERY_UNIQUE_TILE. The risk text, change-level drawable
 * and end-game drawable come from MOVES, and the unlocked background reuses the arcade3 drawable.
 */
package com.beldafen.fmf.engine.types.impl;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Probability;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

public class Moves2GameDefinition extends MovesGameDefinition {

	private static final long serialVersionUID = -1185596114773033332L;

	public Moves2GameDefinition() {
		super(GameType.MOVES2);
	}

	public Moves2GameDefinition(GameType gameType) {
		super(gameType);
	}

	@Override
	public int getLockedGameBackground() {
		return R.drawable.home_unlock;
	}
	
	@Override
	public int getUnlockedGameBackground() {
		return R.drawable.home_arcade3;
	}

	@Override
	public float[] getInitialReferenceValues() {
		// Two values in the same order as MOVES: the base move count, then the moves added per
		// stage.
		return new float[] { Constants.Params.MOVES2_BASE_MOVES_NUMBER, Constants.Params.MOVES2_NEW_MOVES_PER_STAGE };
	}

	/**
	 * MOVES2_BONUS_MOVES_PER_LEVEL is 0, so no level earns a bonus.
	 */
	@Override
	public float getBonusForLevel(int level) {
		// Subtracts 1 before scaling, so level 1 gives 0 and level 5 gives 4 ×
		// MOVES2_BONUS_MOVES_PER_LEVEL.
		return (level - 1) * Constants.Bonuses.MOVES2_BONUS_MOVES_PER_LEVEL;
	}

	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		// SPECIAL_TILE, which MOVES sets, is not listed here, so it falls to 0 along with every
		// other unlisted shape.
		switch (specialShape) {
		case UNIQUE_TILE:
			return Constants.Probabilities.MOVES2_UNIQUE_TILE_PROB;
		case VERY_UNIQUE_TILE:
			return Constants.Probabilities.MOVES2_VERY_UNIQUE_TILE_PROB;
		}
		
		return 0;
	}

	@Override
	public Color[] getAvailableColors() {
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.YELLOW };
	}
	
	@Override
	public Probability getTileProbability(int i, int j) {
		
		// Builds a new Probability on every call with a SOFT_ROCK entry and a COLOR_REMOVER entry.
		// Row and column i, j are not read, so every cell gets the same table.
		Probability prob = new Probability();
		prob.put(0.3f, Shape.SOFT_ROCK);
		prob.put(0.004f, Shape.COLOR_REMOVER);
		
		return prob;
	}
	
	@Override
	public int getNumberOfInstructionSteps() {
		return 1;
	}

	@Override
	public int getInstructionStepsDescriptionResource(int step) {
		// Only step 0 maps to a resource, and any other step gives 0.
		switch (step) {
		case 0:
			return R.string.instr_moves2_step1;
		}
		
		return 0;
	}

	@Override
	public int getInstructionStepsDrawableResource(int step) {
		switch (step) {
		case 0:
			return R.drawable.instr_moves2_1;
		}
		
		return 0;
	}
}
