/*
 * Defines the ARCADE_1 mode. It has one reference value seeded from ARCADE1_BASE_TIME_MS, a bonus
 * that grows with the level, four tile colours, and special and unique tile chances taken from
 * Constants. Its instruction, background, risk, change-level and end-game resources all point at
 * the arcade1 set. The protected constructor lets Arcade1HardGameDefinition and
 * MovesGameDefinition reuse these defaults under their own GameType and override only the parts
 * they change.
 */
package com.beldafen.fmf.engine.types.impl;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

public class Arcade1GameDefinition extends FMFGameDefinition {

	private static final long serialVersionUID = 2892720406952979032L;

	public Arcade1GameDefinition() {
		super(GameType.ARCADE_1);
	}

	/**
	 * Lets subclasses keep these defaults while registering their own GameType.
	 */
	protected Arcade1GameDefinition(GameType gameType) {
		super(gameType);
	}

	@Override
	public String getName() {
		return "Arcade 1";
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public int getLockedGameBackground() {
		return 0;
	}
	
	@Override
	public int getUnlockedGameBackground() {
		return R.drawable.home_arcade1;
	}
	
	@Override
	public int getNumberOfInstructionSteps() {
		return 1;
	}

	/**
	 * Ignores step, so any index, including ones past the single reported step, gets the same
	 * string and drawable.
	 */
	@Override
	public int getInstructionStepsDescriptionResource(int step) {
		return R.string.instr_arcade1_step1;
	}

	@Override 
	public int getInstructionStepsDrawableResource(int step) {
		return R.drawable.instr_arcade1_1;
	}
	
	@Override
	public float[] getInitialReferenceValues() {
		// ARCADE1_BASE_TIME_MS is 120999, which is two minutes in milliseconds plus 999.
		return new float[]{ Constants.Params.ARCADE1_BASE_TIME_MS }; // Start with 2 minutes
	}

	@Override
	public float getBonusForLevel(int level) {
		// Linear in level: level 3 gives 3 × ARCADE1_TIME_BONUS_PER_LEVEL, level 0 gives 0, and a
		// negative level gives a negative bonus.
		return level * Constants.Bonuses.ARCADE1_TIME_BONUS_PER_LEVEL;
	}

	@Override
	public int getEndGameNameDrawableResource() {
		return 0;
	}

	@Override
	public int getChangeLevelDrawable() {
		return R.drawable.clear_m1;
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
		// Returns a new array on each call, so a caller that changes it does not affect later
		// calls.
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.YELLOW };
	}

	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		// Only SPECIAL_TILE and UNIQUE_TILE get a nonzero chance, and every other shape falls
		// through to 0. A null shape throws NullPointerException when the enum switch runs.
		switch (specialShape) {
		case SPECIAL_TILE:
			return Constants.Probabilities.ARCADE_1_SPECIAL_TILE_PROB;
		case UNIQUE_TILE:
			return Constants.Probabilities.ARCADE_1_UNIQUE_TILE_PROB;
		}
		
		return 0;
	}

	@Override
	public int getEndGameDrawable() {
		return R.drawable.end_game_splash_time;
	}
}
