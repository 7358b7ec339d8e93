package com.beldafen.fmf.engine.types.impl;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

/**
 * Timed mode whose clock is turned back at each stage. TimeRevolverHardGameDefinition and
 * TimeMatrixGameDefinition extend it and inherit every value they don't override.
 */
public class TimeRevolverGameDefinition extends FMFGameDefinition {

	private static final long serialVersionUID = 7749527672626590174L;

	public TimeRevolverGameDefinition() {
		super(GameType.TIME_REVOLVER);
	}

	/**
	 * Lets subclasses keep these settings under their own GameType.
	 */
	protected TimeRevolverGameDefinition(GameType gameType) {
		super(gameType);
	}

	@Override
	public String getName() {
		return "Time Revolver";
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
		return R.drawable.home_arcade1;
	}
	
	@Override
	public int getNumberOfInstructionSteps() {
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
	 * Base time, then the time the clock is turned back to at each stage: both 60999 ms, one
	 * minute plus 999.
	 */
	@Override
	public float[] getInitialReferenceValues() {
		return new float[] { Constants.Params.TIME_REVOLVER_BASE_TIME, 60999 };
	}

	/**
	 * No time is added per stage: the clock is turned back instead.
	 */
	@Override
	public float getBonusForLevel(int level) {
		return 0;
	}

	@Override
	public int getEndGameNameDrawableResource() {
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
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW };
	}

	/**
	 * A null shape throws in the switch. Unlisted shapes give 0.
	 */
	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		switch (specialShape) {
		case SPECIAL_TILE:
			return Constants.Probabilities.TIME_REVOLVER_SPECIAL_TILE_PROB;
		case UNIQUE_TILE:
			return Constants.Probabilities.TIME_REVOLVER_UNIQUE_TILE_PROB;
		case VERY_UNIQUE_TILE:
			return Constants.Probabilities.TIME_REVOLVER_VERY_UNIQUE_TILE_PROB;
		}
		
		return 0;
	}

	@Override
	public int getEndGameDrawable() {
		return R.drawable.end_game_splash_time;
	}
}
