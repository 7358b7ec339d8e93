/*
 * Tests of the home and game activities under Robolectric, built on Start's helpers: each test
 * builds activities by hand, presses buttons as a user would, and checks what is shown together
 * with what Prefs stores, what the shadowed SoundPool played, which hits EasyTracker's tracker
 * got, and which toasts appeared. The tracker's event list grows within a test, so hit checks take
 * its size before the action and look only at what came after it (tracked). Several tests rest on
 * the game's own numbers, such as first targets, unlock totals and booster stocks, noted beside
 * them. dropEngines runs after every test, passing or failing.
 */
package com.beldafen.fmf.activity;

import static com.beldafen.fmf.Start.card;
import static com.beldafen.fmf.Start.find;
import static com.beldafen.fmf.Start.idle;
import static com.beldafen.fmf.Start.play;
import static com.beldafen.fmf.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldafen.candyninja.R;
import com.beldafen.common.data.GameScores;
import com.beldafen.common.game.GameDefinition;
import com.beldafen.common.layout.home.HomeGameTypeLayout;
import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.GamePhase;
import com.beldafen.fmf.engine.GlobalThread;
import com.beldafen.fmf.engine.booster.Booster;
import com.beldafen.fmf.engine.booster.BoosterEngine;
import com.beldafen.fmf.engine.callback.Callback;
import com.beldafen.fmf.home.FMFHomeLockedGameLayout;
import com.beldafen.fmf.home.FMFHomeUnlockedGameLayout;
import com.beldafen.fmf.home.impl.AdsHomeGameTypeLayout;
import com.beldafen.fmf.logic.Sound;
import com.beldafen.fmf.logic.status.GameType;
import com.beldafen.iapplibrary.managers.RatingDataManager;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FMFActivitiesTest {

	@After
	public void dropEngines() {
		// Activities left undestroyed would keep their engines ticking in later tests.
		GlobalThread.clearListeners();
	}

	private FMFHomeActivity home() {
		// setup takes the activity through create, start, resume and visible, so its views are
		// ready to click.
		return Robolectric.buildActivity(FMFHomeActivity.class).setup().get();
	}

	@Test
	public void homeListsEveryModeWithItsLockState() {
		FMFHomeActivity home = home();
		boolean locked = false;

		for (GameType type : GameType.values()) {
			HomeGameTypeLayout card = card(home, type);
			// A card's kind and whether it has a select button must both agree with isUnlocked;
			// the ADS card's class is fixed, but its button must match too.
			boolean open = type.getGameDefinition().isUnlocked();
			locked |= !open;
			assertTrue(type.name(), type == GameType.ADS ? card instanceof AdsHomeGameTypeLayout
					: open ? card instanceof FMFHomeUnlockedGameLayout : card instanceof FMFHomeLockedGameLayout);
			assertEquals(type.name(), open, card.selectButton != null);
		}
		// At least one mode must start locked, so the locked branch is checked as well.
		assertTrue(locked);
	}

	@Test
	public void arcade1BringsInTreasureAtTheTop() {
		GameEngine engine = play(home(), GameType.ARCADE_1).engine;
		// Pausing keeps the engine from changing the matrix while the test empties and refills its
		// top row.
		engine.pause();
		Matrix matrix = engine.gameStatus.matrix;
		boolean treasure = false;
		// Each of the top row's 4 middle tiles is a treasure with a weight of .2.
		for (int fill = 0; fill < 40 && !treasure; fill++) {
			for (int i = 0; i < matrix.columns; i++) {
				// Emptying row 0 before each call gives createNewTiles a whole top row to fill;
				// the loop stops at the first treasure or after 40 refills.
				matrix.tiles[i][0] = null;
			}
			for (Tile t : engine.createNewTiles(matrix)) {
				// Only special tiles in the top row (j == 0) count.
				treasure |= t.isSpecialTile() && t.j == 0;
			}
		}
		assertTrue(treasure);
	}

	@Test
	public void instructionsComeBeforeTheFirstGameOfAModeOnly() {
		// This first home activity is built only so Prefs can be used; the second is built after
		// the score is stored, so its cards see Arcade 2 open.
		home();
		// Arcade 2, which has three steps, opens at a total score of 80000.
		GameScores scores = Prefs.getGameScores(GameType.ARCADE_1);
		scores.totalScore = 80000;
		Prefs.setGameScores(GameType.ARCADE_1, scores);
		FMFHomeActivity home = home();
		GameDefinition definition = GameType.ARCADE_2.getGameDefinition();
		int from = EasyTracker.getTracker().events.size();

		card(home, GameType.ARCADE_2).selectButton.performClick();
		final FMFGameActivity game = Robolectric.buildActivity(FMFGameActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		View screen = game.getWindow().getDecorView();
		for (int step = 0; step < definition.getNumberOfInstructionSteps(); step++) {
			idle();
			// No engine exists while an instruction step is shown.
			assertNull(game.engine);
			// The step's text sits in a box whose first child is the step's image, which must come
			// from the step's drawable resource.
			ViewGroup box = (ViewGroup) find(screen, game.getString(definition.getInstructionStepsDescriptionResource(step))).getParent();
			assertEquals(definition.getInstructionStepsDrawableResource(step), shadowOf(((ImageView) box.getChildAt(0)).getDrawable()).getCreatedFromResId());
			find(screen, game.getString(R.string.instr_next)).performClick();
		}
		waitFor(() -> game.engine != null && game.engine.phase == GamePhase.IDLE);
		// The new-game hit is sent once the board is in play.
		assertTrue(tracked(from, "game/nuova_partita/ARCADE_2/null"));

		card(home, GameType.ARCADE_2).selectButton.performClick();
		final FMFGameActivity again = Robolectric.buildActivity(FMFGameActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// Checked right after setup: a second game of the mode shows no instruction step.
		assertNull(find(again.getWindow().getDecorView(), game.getString(R.string.instr_next)));
		waitFor(() -> again.engine != null && again.engine.phase == GamePhase.IDLE);
	}

	@Test
	public void pauseQuitAndContinueBringBackTheSameBoardAndScore() {
		FMFHomeActivity home = home();
		FMFGameActivity game = play(home, GameType.ARCADE_1);
		// A score no fresh game has lets the stored status be told apart.
		game.engine.gameStatus.score = 1234;
		String board = game.engine.gameStatus.matrix.toString();

		pauseButton(game).performClick();
		find(game.getWindow().getDecorView(), game.getString(R.string.pause_quit)).performClick();
		assertTrue(game.isFinishing());
		// The stored status is not checked at once but awaited, for up to 10 s, until it carries
		// 1234.
		waitFor(() -> Prefs.loadStatus(GameType.ARCADE_1) != null && Prefs.loadStatus(GameType.ARCADE_1).score == 1234);

		FMFGameActivity again = play(home, GameType.ARCADE_1);
		assertEquals(1234, again.engine.gameStatus.score);
		// Boards are compared through their text form.
		assertEquals(board, again.engine.gameStatus.matrix.toString());
	}

	@Test
	public void finishedGameIsRecordedAndShowsTheEndScreen() {
		ActivityController<FMFHomeActivity> home = Robolectric.buildActivity(FMFHomeActivity.class).setup();
		final FMFGameActivity game = play(home.get(), GameType.ARCADE_1);
		int rated = RatingDataManager.getInstance().getRatingData().getNumAction();
		// Passes Arcade 1's first target (10000) and opens Time Revolver (a total of 20000).
		game.engine.gameStatus.score = 20000;
		// No time left ends the game without play; waitFor then gives the engine time to reach the
		// end screen.
		game.engine.gameStatus.remainingTime = 0;
		int from = EasyTracker.getTracker().events.size();

		waitFor(() -> game.findViewById(R.id.end_score) != null);
		assertEquals(game.getString(R.string.end_score, 20000), ((TextView) game.findViewById(R.id.end_score)).getText().toString());
		assertEquals(20000, Prefs.getGameScores(GameType.ARCADE_1).bestScore);
		assertEquals(20000, Prefs.getGameScores(GameType.ARCADE_1).totalScore);
		// A finished game leaves no stored status, so there is nothing to continue.
		assertNull(Prefs.loadStatus(GameType.ARCADE_1));
		assertTrue(tracked(from, "game/sblocco_target/ARCADE_1/1"));
		assertTrue(tracked(from, "game/sblocco_modalita/TIME_REVOLVER/null"));
		// Arcade 1 and its hard mode were open from the start.
		assertFalse(tracked(from, "game/sblocco_modalita/ARCADE_1/null"));
		assertFalse(tracked(from, "game/sblocco_modalita/ARCADE_1_HARD/null"));
		assertTrue(played(R.raw.finalefail));
		// A finished game counts as exactly one rating action.
		assertEquals(rated + 1, RatingDataManager.getInstance().getRatingData().getNumAction());

		game.findViewById(R.id.end_home).performClick();
		assertTrue(game.isFinishing());

		// The unlock toast and its sound come on the home activity's resume; the second resume
		// below shows no further toast, so the count stays at 1.
		home.pause().resume();
		assertEquals(home.get().getString(R.string.home_unlocked, GameType.TIME_REVOLVER.getGameDefinition().getName()), ShadowToast.getTextOfLatestToast());
		assertTrue(played(R.raw.nuovamodalita));
		home.pause().resume();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void playButtonAndTheStartOfPlaySoundOnce() {
		play(home(), GameType.ARCADE_1);
		assertTrue(played(R.raw.goccia2));
		assertTrue(played(R.raw.iniziopartita));
		// Pressing play sounds only goccia2, not pulsantesceltamodalita.
		assertFalse(played(R.raw.pulsantesceltamodalita));
	}

	@Test
	public void soundOffStaysOffAfterARestart() {
		int from = EasyTracker.getTracker().events.size();
		ActivityController<FMFHomeActivity> first = Robolectric.buildActivity(FMFHomeActivity.class).setup();
		first.get().findViewById(R.id.home_sound).performClick();
		assertTrue(Sound.isMute);
		// Taking the first activity all the way to destroy is what sends the stop hit checked
		// below.
		first.pause().stop().destroy();
		assertTrue(tracked(from, "activityStart/FMFHomeActivity"));
		assertTrue(tracked(from, "activityStop/FMFHomeActivity"));

		// A new process: the statics are set up again from what is stored.
		FMFHomeActivity.staticsContext = null;
		// Clearing both statics leaves only the stored setting to turn mute back on when the next
		// home activity is built.
		Sound.isMute = false;
		FMFHomeActivity home = home();
		assertTrue(Sound.isMute);
		assertEquals(home.getString(R.string.home_sound_off), ((TextView) home.findViewById(R.id.home_sound)).getText().toString());
	}

	@Test
	public void boostersFromThePausePopupAreUsedWhileHeldOnly() {
		FMFGameActivity game = play(home(), GameType.ARCADE_1);
		View screen = game.getWindow().getDecorView();
		pauseButton(game).performClick();
		find(screen, game.getString(R.string.boosters_title)).performClick();
		idle();
		// Both start with a stock of 3: the first is the simple booster, which waits 1 s.
		find(screen, game.getString(R.string.booster_count, 3)).performClick();
		// The stock falls from 3 to 2 as the booster starts, and the engine stays in BOOSTING
		// until it ends.
		assertEquals(2, Prefs.getBoosterCount(Booster.SIMPLE_BOOSTER));
		assertEquals(GamePhase.BOOSTING, game.engine.phase);
		waitFor(() -> game.engine.phase == GamePhase.IDLE);

		// A caller's chain of two callbacks runs whole, and then the booster ends.
		int[] ran = new int[1];
		// Called directly, outside the popup; it must return true and run both links before the
		// phase is IDLE again.
		assertTrue(new BoosterEngine(game.engine).activateBooster(Booster.TIME_BOOSTER, link(ran, link(ran, null)), 5000f));
		assertEquals(2, ran[0]);
		assertEquals(GamePhase.IDLE, game.engine.phase);

		// Empties the time booster's stock straight in the store Prefs reads; commit writes at
		// once, so the popup opened next already shows 0.
		game.getSharedPreferences("fmf_prefs", Context.MODE_PRIVATE).edit().putInt("booster_TIME_BOOSTER", 0).commit();
		pauseButton(game).performClick();
		find(screen, game.getString(R.string.boosters_title)).performClick();
		idle();
		find(screen, game.getString(R.string.booster_count, 0)).performClick();
		assertEquals(game.getString(R.string.booster_none), ShadowToast.getTextOfLatestToast());
		// Pressing an empty booster only shows a toast; the stock stays at 0 rather than going
		// below.
		assertEquals(0, Prefs.getBoosterCount(Booster.TIME_BOOSTER));
	}

	@Test
	public void adsCardLoadsMoreGamesAndLogsIt() {
		final List<Intent> sent = new ArrayList<Intent>();
		FMFHomeActivity home = home();
		// Registered before the click so the local broadcast with action "moregames_event" is
		// caught.
		LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(intent);
			}
		}, new IntentFilter("moregames_event"));

		card(home, GameType.ADS).selectButton.performClick();
		idle();
		// Exactly one broadcast per press.
		assertEquals(1, sent.size());
		assertTrue(EasyTracker.getTracker().events.contains("marketing/more_games/null/null"));
	}

	/** A caller's callback that counts its runs in ran, followed by next. */
	private static Callback link(final int[] ran, Callback next) {
		// next is handed on as the callback that runs after this one; innerCleanUp has nothing to
		// release.
		return new Callback(null, next) {
			@Override
			public void execute() {
				ran[0]++;
			}

			@Override
			protected void innerCleanUp() {
			}
		};
	}

	/** The pause button that the engine adds beside the board. */
	private static View pauseButton(FMFGameActivity game) {
		ViewGroup root = game.findViewById(R.id.game_root);
		// Relies on the layout order: the pause button is the first child of the game root's last
		// child.
		return ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0);
	}

	/** Whether the game's sounds played the resource. */
	private static boolean played(int sound) {
		// The private static soundPool is read by reflection; its shadow remembers each resource
		// played.
		return shadowOf((SoundPool) ReflectionHelpers.getStaticField(Sound.class, "soundPool")).wasResourcePlayed(sound);
	}

	/** Whether the tracker was sent the hit after it held `from` hits. */
	private static boolean tracked(int from, String hit) {
		List<String> events = EasyTracker.getTracker().events;
		// subList drops the hits from before the count, so only hits sent after it are found; from
		// must not exceed the list's size.
		return events.subList(from, events.size()).contains(hit);
	}
}
