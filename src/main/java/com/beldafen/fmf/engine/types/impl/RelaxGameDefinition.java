/*
 * Defines RELAX as a mode without levels. Completion always reports 1.0, canChangeLevel is false,
 * the bonus is 0 for every level, and the single reference value starts at 0. It has two
 * instruction steps, five colours, chances for all three special shapes, and a per-cell table with
 * SOFT_ROCK and HARD_ROCK entries. The risk text and end-game drawable are 0, while the
 * change-level drawable and end-game description string still name resources.
 */
package com.beldafen.fmf.engine.types.impl;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Probability;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

public class RelaxGameDefinition extends FMFGameDefinition {

	private static final long serialVersionUID = 3336837024107426364L;

	public RelaxGameDefinition() {
		super(GameType.RELAX);
	}

	private RelaxGameDefinition(GameType gameType) {
		super(gameType);
	}

	/**
	 * Fixed at 1.0 whatever the progress, the same as the ADS entry.
	 */
	@Override
	public float getCompletionPercentage() {
		return 1.0f;
	}

	@Override
	public String getName() {
		return "Relax";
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
		return R.drawable.home_relax;
	}
	
	@Override
	public int getNumberOfInstructionSteps() {
		return 2;
	}

	@Override
	public int getInstructionStepsDescriptionResource(int step) {
		// Steps 0 and 1 map to strings, and any other index gives 0, matching the count of 2.
		switch (step) {
		case 0:
			return R.string.instr_relax_step1;
		case 1:
			return R.string.instr_relax_step2;
		}
		
		return 0;
	}

	@Override
	public int getInstructionStepsDrawableResource(int step) {
		switch (step) {
		case 0:
			return R.drawable.instr_relax_1;
		case 1:
			return R.drawable.instr_relax_2;
		}
		
		return 0;
	}

	/**
	 * A new one-element array holding 0.
	 */
	@Override
	public float[] getInitialReferenceValues() {
		return new float[] { 0 };
	}

	@Override
	public float getBonusForLevel(int level) {
		// In relax there aren't levels, so no bonuses!
		return 0;
	}

	@Override
	public boolean canChangeLevel() {
		return false;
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
		// Cannot fail in this mode!
		return 0;
	}

	@Override
	public int getEndGameDescriptionStringResource() {
		return R.string.end_layout1_text_relax;
	}

	@Override
	public Color[] getAvailableColors() {
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW };
	}

	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		// All three special shapes get RELAX constants, and other shapes give 0f.
		switch (specialShape) {
		case SPECIAL_TILE:
			return Constants.Probabilities.RELAX_SPECIAL_TILE_PROB;
		case UNIQUE_TILE:
			return Constants.Probabilities.RELAX_UNIQUE_TILE_PROB;
		case VERY_UNIQUE_TILE:
			return Constants.Probabilities.RELAX_VERY_UNIQUE_TILE_PROB;
		}
		
		return 0f;
	}

	@Override
	public int getEndGameDrawable() {
		// Returns 0, unlike the arcade and moves definitions, which name a splash drawable.
		return 0;
	}
	
	@Override
	public Probability getTileProbability(int i, int j) {
		
		// Both rock entries are put with the same value. The table is rebuilt on each call and
		// ignores i and j.
		Probability prob = new Probability();
		prob.put(0.01f, Shape.SOFT_ROCK);
		prob.put(0.01f, Shape.HARD_ROCK);
		
		return prob;
	}
}
