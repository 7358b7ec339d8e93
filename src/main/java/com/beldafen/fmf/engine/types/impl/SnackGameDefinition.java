/*
 * Settings for the Snack mode: one base play time, no time added per stage, four tile colours and
 * non-zero odds only for SPECIAL_TILE and UNIQUE_TILE.
 */
package com.beldafen.fmf.engine.types.impl;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

/**
 * Short timed mode with a single stage: the clock is not extended.
 */
public class SnackGameDefinition extends FMFGameDefinition {

	private static final long serialVersionUID = 8458455771742284648L;

	public SnackGameDefinition() {
		super(GameType.SNACK);
	}

	@Override
	public String getName() {
		return "Snack";
	}

	@Override
	public String getDescription() {
		// No description text; callers get null.
		return null;
	}

	@Override
	public int getLockedGameBackground() {
		return R.drawable.home_unlock;
	}
	
	@Override
	public int getUnlockedGameBackground() {
		return R.drawable.home_relax;
	}
	
	@Override
	public int getNumberOfInstructionSteps() {
		// With zero steps, the two step getters below return 0 for any step.
		return 0;
	}

	@Override
	public int getInstructionStepsDescriptionResource(int step) {
		return 0;
	}

	@Override
	public int getInstructionStepsDrawableResource(int step) {
		return 0;
	}

	/**
	 * 60999 ms, one minute plus 999.
	 */
	@Override
	public float[] getInitialReferenceValues() {
		// Arcade1Engine.setupEngine reads index 0 as remainingTime on a new game; a loaded game
		// ignores it.
		return new float[] { Constants.Params.SNACK_BASE_TIME_MS };
	}

	/**
	 * Arcade1Engine.customChangeLevel adds this value to remainingTime, so 0 leaves the clock
	 * where it is.
	 */
	@Override
	public float getBonusForLevel(int level) {
		// No stages in snack, so no bonuses
		return 0;
	}

	@Override
	public int getEndGameNameDrawableResource() {
		// 0 stands for no resource.
		return 0;
	}

	@Override
	public int getChangeLevelDrawable() {
		return R.drawable.clear_m4_timerush;
	}

	@Override
	public int getRiskyTextResource() {
		return R.string.game_risk_1;
	}

	@Override
	public int getEndGameDescriptionStringResource() {
		return R.string.end_layout1_text_arcade1;
	}

	@Override
	public Color[] getAvailableColors() {
		// Time Revolver's set without PINK: four colours instead of five.
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.YELLOW };
	}

	/**
	 * A null shape throws in the switch. Unlisted shapes give 0.
	 */
	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		switch (specialShape) {
		case SPECIAL_TILE:
			return Constants.Probabilities.SNACK_SPECIAL_TILE_PROB;
		case UNIQUE_TILE:
			return Constants.Probabilities.SNACK_UNIQUE_TILE_PROB;
		}
		
		// VERY_UNIQUE_TILE gets no case above, so it lands here with 0.
		return 0;
	}

	@Override
	public int getEndGameDrawable() {
		return R.drawable.end_game_splash_time;
	}
}
