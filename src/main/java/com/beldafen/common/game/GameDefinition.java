package com.beldafen.common.game;

import android.content.Context;

import com.beldafen.common.activity.end.EndGameDescription;
import com.beldafen.common.data.GameScores;
import com.beldafen.common.layout.home.HomeGameTypeLayout;
import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.logic.Score;
import com.beldafen.fmf.logic.Target;
import com.beldafen.fmf.logic.status.GameStatus;
import com.beldafen.fmf.logic.status.GameType;

import java.io.Serializable;

/**
 * Base of every game mode: its type, what the home and end screens show for it, the values its
 * engine reads and its targets.
 */
public abstract class GameDefinition implements Serializable {

	private static final long serialVersionUID = -4370513436125496418L;

	protected GameType gameType;

	public GameDefinition(GameType gameType) {
		this.gameType = gameType;
	}

	public GameType getGameType() {
		return this.gameType;
	}

	/**
	 * The stored next target, or the level 1 target while none is stored.
	 */
	public Target getNextTarget() {
		GameScores scores = Prefs.getGameScores(gameType);
		Target result = scores.nextTarget;

		if (result == null) {
			result = getTargetForTargetLevel(1);
		}

		return result;
	}

	/**
	 * Levels are 1-based, as in scores.properties. Past the last configured target the default
	 * target of Score is given.
	 */
	public Target getTargetForTargetLevel(int level) {
		Target[] targets = Score.getTargets(gameType);

		if (level <= targets.length) {
			return targets[level - 1];
		}

		return Score.getDefaultTarget(gameType);
	}

	public abstract String getName();

	public abstract String getDescription();

	public abstract HomeGameTypeLayout getGameLayout(Context context);

	public abstract EndGameDescription getEndGameDescription();

	public abstract boolean isUnlocked();

	public abstract float getUnlockPercentage();

	public abstract float getCompletionPercentage();

	public abstract boolean canChangeLevel();

	public abstract boolean willChangeLevel(GameStatus status);

	public abstract void changeLevel(GameStatus status);

	public abstract void completeGame(GameStatus status);

	public abstract float getBonusForLevel(int level);

	public abstract Color[] getAvailableColors();

	public abstract float getSpecialTileProbability(Shape specialShape);

	public abstract int getNumberOfInstructionSteps();

	public abstract int getInstructionStepsDescriptionResource(int step);

	public abstract int getInstructionStepsDrawableResource(int step);

	public abstract int getEndGameNameDrawableResource();

	public abstract int getEndGameDescriptionStringResource();

	public abstract int getEndGameDrawable();

	public abstract int getChangeLevelDrawable();

	public abstract int getRiskyTextResource();
}
