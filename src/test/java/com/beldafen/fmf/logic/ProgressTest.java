/*
 * Checks how finished games update the per-mode GameScores kept through Prefs: total, best and
 * last score, play time, level progress, passed and next targets, and the unlocking of modes by
 * combined score. play() opens the game screen for a mode, pauses its engine and waits until the
 * shared thread blocks. It then sets the score and zero remaining time, saves the status, and
 * ticks the engine until the end-score view appears, which records the game. Each test reads the
 * results back through GameType.getGameScores.
 */
package com.beldafen.fmf.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldafen.candyninja.R;
import com.beldafen.common.data.GameScores;
import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.Start;
import com.beldafen.fmf.activity.FMFGameActivity;
import com.beldafen.fmf.activity.FMFHomeActivity;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.GlobalThread;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.logic.status.GameStatus;
import com.beldafen.fmf.logic.status.GameType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
	private FMFHomeActivity home;

	@Before
	public void setUp() {
		// A new home activity for each test, which play() starts game screens from.
		home = Robolectric.buildActivity(FMFHomeActivity.class).setup().get();
	}

	@After
	public void dropEngines() {
		GlobalThread.clearListeners();
	}

	/**
	 * Plays a game of this time mode on its game screen, saved as at the end of a move, and ends it
	 * with this score: its engine, ticked as its stopped thread would, tells the game screen.
	 */
	private GameStatus play(GameType type, int score) {
		FMFGameActivity game = Start.play(home, type);
		GameEngine engine = game.engine;
		engine.pause();
		// Once the shared thread blocks, it no longer ticks the engine alongside the ticks made by
		// the test.
		Start.waitFor(() -> GlobalThread.sharedInstance().getState() == Thread.State.WAITING);
		engine.gameStatus.score = score;
		// With no time left, the next tick ends this time-mode game.
		engine.gameStatus.remainingTime = 0;
		Prefs.saveStatus(engine.gameStatus);
		// Up to ten one-second lapses are given for the end screen to appear.
		for (int k = 0; k < 10 && game.findViewById(R.id.end_score) == null; k++) {
			engine.handleGraphicTimeLapse(1000);
		}
		assertNotNull(game.findViewById(R.id.end_score));
		return engine.gameStatus;
	}

	@Test
	public void endedGameRaisesScoresLevelProgressAndPassesTarget() {
		GameType type = GameType.ARCADE_1;
		int first = Score.getTargetScore(type, 1);
		// The first game scores exactly target 1 and the second half of it; their play times are
		// summed for the total.
		float time = play(type, first).totalPlayTime + play(type, first / 2).totalPlayTime;

		GameScores scores = type.getGameScores();
		assertEquals(first + first / 2, scores.totalScore);
		assertEquals(first / 2, scores.lastScore);
		assertEquals(first, scores.bestScore);
		assertEquals(time, scores.totalTime, 0.01f);
		// Level progress is the total score divided by the level-1 total target.
		assertEquals((float) scores.totalScore / Score.getTargetScoreForGameLevel(type, 1), scores.levelProgress, 1e-4f);
		// The first game reached target 1, the second stayed below target 2.
		assertEquals(1, scores.passedTarget.targetLevel);
		assertEquals(2, scores.nextTarget.targetLevel);
		assertEquals(Score.getTargetScore(type, 2), scores.nextTarget.score);
		// A finished game cannot be continued.
		assertNull(Prefs.loadStatus(type));
	}

	@Test
	public void lockedModeOpensWhenTotalOfAllModesReachesItsUnlockScore() {
		assertTrue(GameType.ARCADE_1.getGameDefinition().isUnlocked());
		FMFGameDefinition revolver = (FMFGameDefinition) GameType.TIME_REVOLVER.getGameDefinition();
		// needed - needed / 2 below makes the two games add up to needed exactly, also when it is
		// odd: 7 splits into 3 and 4.
		int needed = (int) Score.getTargetForGameTypeUnlock(GameType.TIME_REVOLVER);
		assertFalse(revolver.isUnlocked());

		play(GameType.ARCADE_1, needed / 2);
		assertFalse(revolver.isUnlocked());
		// Half the needed score, made in one mode, gives an unlock percentage of 0.5.
		assertEquals(0.5f, revolver.getUnlockPercentage(), 1e-4f);
		play(GameType.ARCADE_1_HARD, needed - needed / 2);

		assertTrue(revolver.isUnlocked());
		assertTrue(GameType.TIME_REVOLVER.getGameScores().unlocked);
		assertTrue(GameType.TIME_REVOLVER.getGameScores().justUnlocked);
		// TIME_MATRIX stays locked at the same combined total.
		assertFalse(GameType.TIME_MATRIX.getGameDefinition().isUnlocked());
	}

	@Test
	public void pastTheLastTargetOfTheTableTheNextIsOneAboveTheBest() {
		GameType type = GameType.ARCADE_1;
		int count = Score.getTargets(type).length;
		GameScores scores = type.getGameScores();
		// The scores are set as though the next-to-last target of the table was passed and the
		// last is next.
		scores.passedTarget = type.getGameDefinition().getTargetForTargetLevel(count - 1);
		scores.nextTarget = type.getGameDefinition().getTargetForTargetLevel(count);
		Prefs.setGameScores(type, scores);

		play(type, Score.getTargetScore(type, count));
		scores = type.getGameScores();
		assertEquals(count, scores.passedTarget.targetLevel);
		assertEquals(count + 1, scores.nextTarget.targetLevel);
		// Past the table, the next target is one point above the best score and takes its name
		// from a string resource.
		assertEquals(scores.bestScore + 1, scores.nextTarget.score);
		assertEquals(home.getString(R.string.end_company_name), scores.nextTarget.name);
	}

	@Test
	public void levelRisesOnceItsTotalIsCoveredAndStopsAtNine() {
		GameType type = GameType.ARCADE_1;
		int level1 = Score.getTargetScoreForGameLevel(type, 1);
		int level2 = Score.getTargetScoreForGameLevel(type, 2);
		// The score covers level 1 plus a quarter of the gap to level 2, so it reaches level 2
		// with progress 0.25 and a completion of 2 of 9.
		play(type, level1 + (level2 - level1) / 4);

		GameScores scores = type.getGameScores();
		assertEquals(2, scores.level);
		assertEquals(0.25f, scores.levelProgress, 1e-3f);
		assertEquals(2f / 9f, type.getGameDefinition().getCompletionPercentage(), 1e-4f);

		// At level 9 even a progress of 2 does not change the level, so 9 is the cap.
		scores.level = 9;
		scores.levelProgress = 2f;
		Prefs.setGameScores(type, scores);
		assertFalse(type.getGameDefinition().willChangeLevel(null));
	}

	@Test
	public void unlockWithoutPopupLeavesNoJustUnlockedMark() {
		// unlock(true) unlocks without the mark; unlock(false) sets the mark the first time and
		// clears it when called again on a mode already unlocked.
		GameType.SNACK.unlock(true);
		assertTrue(GameType.SNACK.getGameScores().unlocked);
		assertFalse(GameType.SNACK.getGameScores().justUnlocked);

		GameType.RELAX.unlock(false);
		assertTrue(GameType.RELAX.getGameScores().justUnlocked);
		GameType.RELAX.unlock(false);
		assertFalse(GameType.RELAX.getGameScores().justUnlocked);
	}
}
