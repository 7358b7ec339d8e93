/*
 * Defines ARCADE_2. Its single reference value is ARCADE2_BASE_LIVES_NUMBER, and its bonus scales
 * ARCADE2_LIVES_BONUS_PER_LEVEL by the level. It reports three instruction steps, indexed 0 to 2,
 * each mapped to a matching string and drawable. Special tiles are switched off by returning 0 for
 * every shape. The colours are not overridden, so they come from FMFGameDefinition.
 */
package com.beldafen.fmf.engine.types.impl;

import com.beldafen.candyninja.R;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

public class Arcade2GameDefinition extends FMFGameDefinition {

	private static final long serialVersionUID = -6978607037760568528L;

	public Arcade2GameDefinition() {
		super(GameType.ARCADE_2);
	}

	private Arcade2GameDefinition(GameType gameType) {
		super(gameType);
	}

	@Override
	public String getName() {
		return "Arcade 2";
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
		return R.drawable.home_arcade2;
	}
	
	@Override
	public int getNumberOfInstructionSteps() {
		return 3;
	}

	@Override
	public int getInstructionStepsDescriptionResource(int step) {
		// Step indices outside 0–2 return 0. Keep these cases and the drawable switch in step with
		// the count of 3 above.
		switch (step) {
		case 0:
			return R.string.instr_arcade2_step1;
		case 1:
			return R.string.instr_arcade2_step2;
		case 2:
			return R.string.instr_arcade2_step3;
		}
		
		return 0;
	}

	@Override
	public int getInstructionStepsDrawableResource(int step) {
		switch (step) {
		case 0:
			return R.drawable.instr_arcade2_1;
		case 1:
			return R.drawable.instr_arcade2_2;
		case 2:
			return R.drawable.instr_arcade2_3;
		}
		
		return 0;
	}

	@Override
	public float[] getInitialReferenceValues() {
		return new float[] { Constants.Params.ARCADE2_BASE_LIVES_NUMBER };
	}

	@Override
	public float getBonusForLevel(int level) {
		// For example, level 2 gives 2 × ARCADE2_LIVES_BONUS_PER_LEVEL.
		return level * Constants.Bonuses.ARCADE2_LIVES_BONUS_PER_LEVEL;
	}

	@Override
	public int getEndGameNameDrawableResource() {
		return 0;
	}

	@Override
	public int getChangeLevelDrawable() {
		return R.drawable.clear_m2;
	}

	@Override
	public int getRiskyTextResource() {
		return R.string.game_risk_2;
	}

	@Override
	public int getEndGameDescriptionStringResource() {
		return R.string.end_layout1_text_arcade2;  
	}

	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		// Returns 0 without switching on the shape, so even a null shape is accepted.
		return 0;
	}

	@Override
	public int getEndGameDrawable() {
		return R.drawable.end_game_splash_game_over;
	}
}
