package com.beldafen.fmf.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beldafen.candyninja.R;
import com.beldafen.common.data.GameScores;
import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.data.matrix.MatrixFactory;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.logic.status.GameStatus;
import com.beldafen.fmf.logic.status.GameType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Prefs.init(context);
		Score.init(context);
	}

	/** Ends a game of this mode with this score, recorded as the game screen does. */
	private static void play(GameType type, int score) {
		FMFGameDefinition definition = (FMFGameDefinition) type.getGameDefinition();
		GameStatus status = new GameStatus(type);
		status.score = score;
		status.level = 2;
		status.totalPlayTime = 1000;
		definition.completeGame(status);
		if (definition.willChangeTarget(status))
			definition.changeTarget(status);
		if (definition.willChangeLevel(status))
			definition.changeLevel(status);
		for (GameType t : GameType.values()) {
			if (t.getGameDefinition().isUnlocked() && !t.getGameScores().unlocked)
				t.unlock(false);
		}
	}

	@Test
	public void endedGameRaisesScoresLevelProgressAndPassesTarget() {
		GameType type = GameType.ARCADE_1;
		int first = Score.getTargetScore(type, 1);
		play(type, first);
		play(type, first / 2);

		GameScores scores = type.getGameScores();
		assertEquals(first + first / 2, scores.totalScore);
		assertEquals(first / 2, scores.lastScore);
		assertEquals(first, scores.bestScore);
		assertEquals(2, scores.bestStage);
		assertEquals(2000f, scores.totalTime, 0.01f);
		assertEquals((float) scores.totalScore / Score.getTargetScoreForGameLevel(type, 1), scores.levelProgress, 1e-4f);
		// The first game reached target 1, the second stayed below target 2.
		assertEquals(1, scores.passedTarget.targetLevel);
		assertEquals(2, scores.nextTarget.targetLevel);
		assertEquals(Score.getTargetScore(type, 2), scores.nextTarget.score);
	}

	@Test
	public void lockedModeOpensWhenTotalOfAllModesReachesItsUnlockScore() {
		assertTrue(GameType.ARCADE_1.getGameDefinition().isUnlocked());
		FMFGameDefinition revolver = (FMFGameDefinition) GameType.TIME_REVOLVER.getGameDefinition();
		int needed = (int) Score.getTargetForGameTypeUnlock(GameType.TIME_REVOLVER);
		assertFalse(revolver.isUnlocked());

		play(GameType.ARCADE_1, needed / 2);
		assertFalse(revolver.isUnlocked());
		assertEquals(0.5f, revolver.getUnlockPercentage(), 1e-4f);
		play(GameType.ARCADE_1_HARD, needed - needed / 2);

		assertTrue(revolver.isUnlocked());
		assertTrue(GameType.TIME_REVOLVER.getGameScores().unlocked);
		assertTrue(GameType.TIME_REVOLVER.getGameScores().justUnlocked);
		assertFalse(GameType.TIME_MATRIX.getGameDefinition().isUnlocked());
	}

	@Test
	public void savedGameComesBackAndFinishedGameCannotBeContinued() {
		GameType type = GameType.MOVES;
		FMFGameDefinition definition = (FMFGameDefinition) type.getGameDefinition();
		GameStatus status = new GameStatus(type);
		status.matrix = MatrixFactory.getRandomValidMatrix(6, 6, definition.getAvailableColors());
		status.score = 4321;
		status.level = 3;
		status.remainingMoves = 17;
		status.remainingTime = 4567.5f;
		Prefs.saveStatus(status);

		GameStatus back = type.getGameStatus();
		assertEquals(4321, back.score);
		assertEquals(3, back.level);
		assertEquals(17, back.remainingMoves);
		assertEquals(4567.5f, back.remainingTime, 0.01f);
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				assertEquals(status.matrix.tiles[i][j].color, back.matrix.tiles[i][j].color);
				assertEquals(status.matrix.tiles[i][j].shape, back.matrix.tiles[i][j].shape);
			}
		}
		assertNull(GameType.RELAX.getGameStatus());

		definition.completeGame(back);
		assertNull(type.getGameStatus());
	}

	@Test
	public void targetsRunThroughTheTableThenOneAboveTheBest() {
		GameType type = GameType.MOVES2;
		int count = Score.getTargets(type).length;
		for (int n = 1; n <= count; n++) {
			play(type, Score.getTargetScore(type, n));
			assertEquals(n, type.getGameScores().passedTarget.targetLevel);
		}
		GameScores scores = type.getGameScores();
		assertEquals(count + 1, scores.nextTarget.targetLevel);
		assertEquals(scores.bestScore + 1, scores.nextTarget.score);
		assertEquals(context.getString(R.string.end_company_name), scores.nextTarget.name);

		// A score below the next target passes nothing.
		play(type, scores.bestScore);
		assertEquals(count, type.getGameScores().passedTarget.targetLevel);
	}

	@Test
	public void levelRisesOnceItsTotalIsCoveredAndStopsAtNine() {
		GameType type = GameType.ARCADE_2;
		int level1 = Score.getTargetScoreForGameLevel(type, 1);
		int level2 = Score.getTargetScoreForGameLevel(type, 2);
		play(type, level1 + (level2 - level1) / 4);

		GameScores scores = type.getGameScores();
		assertEquals(2, scores.level);
		assertEquals(0.25f, scores.levelProgress, 1e-3f);
		assertEquals(2f / 9f, type.getGameDefinition().getCompletionPercentage(), 1e-4f);

		scores.level = 9;
		scores.levelProgress = 2f;
		Prefs.setGameScores(type, scores);
		assertFalse(type.getGameDefinition().willChangeLevel(null));
	}

	@Test
	public void unlockWithoutPopupLeavesNoJustUnlockedMark() {
		GameType.SNACK.unlock(true);
		assertTrue(GameType.SNACK.getGameScores().unlocked);
		assertFalse(GameType.SNACK.getGameScores().justUnlocked);

		GameType.RELAX.unlock(false);
		assertTrue(GameType.RELAX.getGameScores().justUnlocked);
		GameType.RELAX.unlock(false);
		assertFalse(GameType.RELAX.getGameScores().justUnlocked);
	}
}
