/*
 * Defines ARCADE_3. Its reference array has four slots: a leading 0, then the base speed, the
 * speed increase per minute and the speed limit from Constants, in that order. The bonus scales a
 * per-level speed-decrement constant by the level. It has two instruction steps and its own
 * special and unique tile chances, and its colours come from FMFGameDefinition. The public
 * GameType constructor is how Arcade3HardGameDefinition reuses these defaults.
 */
package com.beldafen.fmf.engine.types.impl;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

public class Arcade3GameDefinition extends FMFGameDefinition {

	private static final long serialVersionUID = -2158898983707365595L;

	public Arcade3GameDefinition() {
		super(GameType.ARCADE_3);
	}

	/**
	 * Used by Arcade3HardGameDefinition to pass ARCADE_3_HARD while keeping this class's lookups.
	 */
	public Arcade3GameDefinition(GameType gameType) {
		super(gameType);
	}

	@Override
	public String getName() {
		return "Arcade 3";
	}

	@Override
	public String getDescription() {
		return null;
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
	public int getNumberOfInstructionSteps() {
		return 2;
	}

	@Override
	public int getInstructionStepsDescriptionResource(int step) {
		// Steps 0 and 1 map to resources, and any other index returns 0, in line with the count of
		// 2.
		switch (step) {
		case 0:
			return R.string.instr_arcade3_step1;
		case 1:
			return R.string.instr_arcade3_step2;
		}
		
		return 0;
	}

	@Override
	public int getInstructionStepsDrawableResource(int step) {
		switch (step) {
		case 0:
			return R.drawable.instr_arcade3_1;
		case 1:
			return R.drawable.instr_arcade3_2;
		}
		
		return 0;
	}

	/**
	 * Returns the slots as 0, base speed, increase per minute, speed limit.
	 * Arcade3HardGameDefinition keeps the same order with its own constants.
	 */
	@Override
	public float[] getInitialReferenceValues() {
		// % to destroy, remaining move fruits, remaining change fruits, moves before falling fruits
		return new float[] { 0, Constants.Params.ARCADE3_BASE_SPEED, Constants.Params.ARCADE3_SPEED_INCREASE_PER_MINUTE, Constants.Params.ARCADE3_SPEED_LIMIT };
	}

	/**
	 * Linear in level: level 4 gives 4 × ARCADE3_SPEED_DECREMENT_PERCENTAGE_BONUS_PER_LEVEL.
	 */
	@Override
	public float getBonusForLevel(int level) {
		// By default addition of 5% per level
		return Constants.Bonuses.ARCADE3_SPEED_DECREMENT_PERCENTAGE_BONUS_PER_LEVEL * level;
	}

	@Override
	public int getEndGameNameDrawableResource() {
		return 0;
	}

	@Override
	public int getChangeLevelDrawable() {
		return R.drawable.clear_m3;
	}

	@Override
	public int getRiskyTextResource() {
		return R.string.game_risk_3;
	}

	@Override
	public int getEndGameDescriptionStringResource() {
		return R.string.end_layout1_text_arcade3;  
	}

	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		
		// SPECIAL_TILE and UNIQUE_TILE take ARCADE_3 constants, and other shapes give 0.
		switch (specialShape) {
		case SPECIAL_TILE:
			return Constants.Probabilities.ARCADE_3_SPECIAL_TILE_PROB;
		case UNIQUE_TILE:
			return Constants.Probabilities.ARCADE_3_UNIQUE_TILE_PROB;
		}
		
		return 0;
	}

	@Override
	public int getEndGameDrawable() {
		// Shares the game-over splash with ARCADE_2.
		return R.drawable.end_game_splash_game_over;
	}



}
