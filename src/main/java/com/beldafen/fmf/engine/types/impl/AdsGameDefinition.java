/*
 * Describes the ADS game type as an entry on the home screen that is never played. Completion and
 * unlock both report full, and the level and completion hooks do nothing. Name, description,
 * colours, reference values and end-game description are all null. The only working piece is the
 * home layout, an AdsHomeGameTypeLayout bound to this definition, shown over a play-store floor
 * drawable. The other integer resource getters return 0 in place of a resource id.
 */
package com.beldafen.fmf.engine.types.impl;

import android.content.Context;

import com.beldafen.candyninja.R;
import com.beldafen.common.activity.end.EndGameDescription;
import com.beldafen.common.layout.home.HomeGameTypeLayout;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.home.impl.AdsHomeGameTypeLayout;
import com.beldafen.fmf.logic.status.GameStatus;
import com.beldafen.fmf.logic.status.GameType;

public class AdsGameDefinition extends FMFGameDefinition {

	private static final long serialVersionUID = -1867288257150020139L;

	public AdsGameDefinition() {
		super(GameType.ADS);
	}
	
	/**
	 * Always 1.0 and always unlocked, whatever the stored progress, so this entry does not depend
	 * on progress kept in the base class.
	 */
	@Override
	public float getCompletionPercentage() {
		return 1.0f;
	}

	@Override
	public boolean isUnlocked() {
		return true;
	}

	@Override
	public float getUnlockPercentage() {
		return 1.0f;
	}
	
	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public Color[] getAvailableColors() {
		return null;
	}

	@Override
	public int getUnlockedGameBackground() {
		return R.drawable.home_play_store_floor;
	}

	@Override
	public float[] getInitialReferenceValues() {
		return null;
	}
	
	/**
	 * Both level checks return false for any status.
	 */
	@Override
	public boolean canChangeLevel() {
		return false;
	}

	@Override
	public boolean willChangeLevel(GameStatus gameStatus) {
		return false;
	}

	/**
	 * Empty bodies, so a GameStatus passed to changeLevel or completeGame is not touched here.
	 */
	@Override
	public void changeLevel(GameStatus gameStatus) {
	}

	@Override
	public void completeGame(GameStatus gameStatus) {
	}

	@Override
	public float getBonusForLevel(int level) {
		return 0.0f;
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

	@Override
	public int getEndGameNameDrawableResource() {
		return 0;
	}

	@Override
	public int getEndGameDescriptionStringResource() {
		return 0;
	}

	@Override
	public int getChangeLevelDrawable() {
		return 0;
	}

	@Override
	public int getRiskyTextResource() {
		return 0;
	}

	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		return 0;
	}
 
	@Override
	public int getLockedGameBackground() {
		// The unlockable games layout won't be displayed
		return 0;
	}

	@Override
	public int getEndGameDrawable() {
		return 0;
	}

	@Override
	public HomeGameTypeLayout getGameLayout(Context context) {
		// Builds a new layout on every call and passes this definition into it.
		return new AdsHomeGameTypeLayout(context, this);
	}

	/**
	 * Returns null, unlike the other definitions here, which inherit this method.
	 */
	@Override
	public EndGameDescription getEndGameDescription() {
		return null;
	}
}
