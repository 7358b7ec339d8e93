/*
 * Defines MOVES by extending Arcade1GameDefinition. It replaces the reference values with a base
 * move count and the moves per stage, and the bonus with one that starts counting at level 2. It
 * also uses a three-colour palette and the moves set of resources. The name "Arcade 1", null
 * description, end-game name and end-game description string are inherited unchanged. The public
 * GameType constructor lets MovesHardGameDefinition and Moves2GameDefinition reuse it.
 */
package com.beldafen.fmf.engine.types.impl;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

public class MovesGameDefinition extends Arcade1GameDefinition {

	private static final long serialVersionUID = -323300447950145518L;

	public MovesGameDefinition() {
		super(GameType.MOVES);
	}

	public MovesGameDefinition(GameType gameType) {
		super(gameType);
	}
	
	/**
	 * Index 0 holds the base move count and index 1 the moves added per stage, and subclasses keep
	 * this order.
	 */
	@Override
	public float[] getInitialReferenceValues() {
		return new float[] { Constants.Params.MOVES_BASE_MOVES_NUMBER, Constants.Params.MOVES_NEW_MOVES_PER_STAGE };
	}

	/**
	 * MOVES_BONUS_MOVES_PER_LEVEL is 0, so no level earns a bonus.
	 */
	@Override
	public float getBonusForLevel(int level) {
		// Subtracts 1 before scaling, so level 1 gives 0 and level 3 gives 2 ×
		// MOVES_BONUS_MOVES_PER_LEVEL.
		return (level - 1) * Constants.Bonuses.MOVES_BONUS_MOVES_PER_LEVEL;
	}

	@Override
	public int getLockedGameBackground() {
		return R.drawable.home_unlock;
	}

	@Override
	public int getUnlockedGameBackground() {
		return R.drawable.home_moves;
	}

	@Override
	public int getChangeLevelDrawable() {
		return R.drawable.clear_moves;
	}
	
	@Override
	public int getNumberOfInstructionSteps() {
		return 1;
	}

	@Override
	public int getInstructionStepsDescriptionResource(int step) {
		switch (step) {
		case 0:
			return R.string.instr_moves_step1;
		}
		
		return 0;
	}

	@Override
	public int getInstructionStepsDrawableResource(int step) {
		switch (step) {
		case 0:
			return R.drawable.instr_moves_1;
		}
		
		return 0;
	}

	@Override
	public int getRiskyTextResource() {
		return R.string.game_risk_moves;
	}

	@Override
	public Color[] getAvailableColors() {
		return new Color[] { Color.BROWN, Color.RED, Color.YELLOW };
	}

	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		// Only MOVES sets all three special shapes, and other shapes give 0f.
		switch (specialShape) {
		case SPECIAL_TILE:
			return Constants.Probabilities.MOVES_SPECIAL_TILE_PROB;
		case UNIQUE_TILE:
			return Constants.Probabilities.MOVES_UNIQUE_TILE_PROB;
		case VERY_UNIQUE_TILE:
			return Constants.Probabilities.MOVES_VERY_UNIQUE_TILE_PROB;
		}
		
		return 0f;
	}

	@Override
	public int getEndGameDrawable() {
		return R.drawable.end_game_splash_moves;
	}
}
