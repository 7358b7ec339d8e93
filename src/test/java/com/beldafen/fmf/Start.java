/*
 * Drives the home and game activities under Robolectric as one JUnit test. start builds the home
 * activity, prints each card's game type, lock state and texts, opens the mode named by the "mode"
 * system property through play, and draws the last window shown into a PNG. The static helpers are
 * shared with FMFActivitiesTest: play relies on card, find and waitFor, and waitFor calls idle
 * between checks so work posted to the main looper gets to run. CAN_DRAW is read once and decides
 * both the runner's graphics mode and whether a picture is attempted.
 */
package com.beldafen.fmf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldafen.candyninja.R;
import com.beldafen.common.layout.home.HomeGameTypeLayout;
import com.beldafen.fmf.activity.FMFGameActivity;
import com.beldafen.fmf.activity.FMFHomeActivity;
import com.beldafen.fmf.engine.GamePhase;
import com.beldafen.fmf.home.FMFHomeLockedGameLayout;
import com.beldafen.fmf.logic.status.GameType;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: `mvn -q test -Dtest=Start [-Dmode=ARCADE_1]`. It runs the home screen as a
 * user would, prints what it shows, can open a mode's game screen, and saves a picture of the
 * screen to target/screen.png where the machine can draw one (x86_64).
 */
@RunWith(Start.Runner.class)
public class Start {

	/**
	 * matches needs the whole property to fit, so "amd64" and "x86_64" pass while e.g. "aarch64"
	 * does not.
	 */
	static final boolean CAN_DRAW = System.getProperty("os.arch").matches("amd64|x86_64");

	/** Draws for real (native graphics) where the native runtime exists. */
	public static class Runner extends RobolectricTestRunner {
		static {
			// A static block runs when Runner is loaded, before any runner instance exists, so the
			// property is set by the time the runner starts.
			if (CAN_DRAW) {
				System.setProperty("robolectric.graphicsMode", "NATIVE");
			}
		}

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}
	}

	@Test
	public void start() throws Exception {
		FMFHomeActivity home = Robolectric.buildActivity(FMFHomeActivity.class).setup().get();
		// Runs the work queued during setup so the cards are in place before they are read.
		idle();
		ViewGroup cards = home.findViewById(R.id.home_cards);
		for (int i = 0; i < cards.getChildCount(); i++) {
			HomeGameTypeLayout card = (HomeGameTypeLayout) cards.getChildAt(i);
			// texts joins every non-empty text of the card with " | ".
			System.out.printf("%-18s %-7s %s%n", card.gameDefinition.getGameType(),
					card instanceof FMFHomeLockedGameLayout ? "locked" : "open", texts(card, new StringBuilder()));
		}
		View screen = home.getWindow().getDecorView();

		String mode = System.getProperty("mode");
		if (mode != null && !mode.isEmpty()) {
			GameType type = null;
			for (GameType t : GameType.values()) {
				// Comparison ignores underscores and case, so "arcade1" and "ARCADE_1" both select
				// ARCADE_1; on several matches the last one in values() order is kept.
				type = t.name().replace("_", "").equalsIgnoreCase(mode.replace("_", "")) ? t : type;
			}
			// type == null is tested first so card is never asked for a null type; the ADS card
			// and locked cards (no select button) have no game screen to open.
			if (type == null || type == GameType.ADS || card(home, type).selectButton == null) {
				System.out.println("No game screen for " + mode + (type == null ? ": no such mode" : ": not a playable open mode"));
			} else {
				FMFGameActivity game = play(home, type);
				System.out.printf("%s: score %d, stage %d%n%s%n", game.engine.type, game.engine.gameStatus.score,
						game.engine.gameStatus.level, game.engine.gameStatus.matrix);
				// From here on the picture shows the game screen instead of the home screen.
				screen = game.getWindow().getDecorView();
			}
		}

		if (CAN_DRAW) {
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				// The bitmap takes the laid-out size of the window's root view.
				Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
				screen.draw(new Canvas(picture));
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
				System.out.println("Screen saved to target/screen.png");
			} catch (Throwable e) {
				System.out.println("No picture: " + e);
			}
		} else {
			System.out.println("No picture: this machine has no native graphics runtime");
		}
	}

	/**
	 * Presses the mode's play button on the home screen and returns its game screen once the
	 * board is in play (instructions read).
	 */
	public static FMFGameActivity play(FMFHomeActivity home, GameType type) {
		// Robolectric records the intent the home activity starts instead of launching it;
		// getNextStartedActivity takes it and the game activity is built from it by hand.
		card(home, type).selectButton.performClick();
		final FMFGameActivity game = Robolectric.buildActivity(FMFGameActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		View ok;
		// Each click on the shown "next" button moves one instruction step; for a mode already
		// played no such button exists and the loop does not run.
		while ((ok = find(game.getWindow().getDecorView(), game.getString(R.string.instr_next))) != null) {
			ok.performClick();
		}
		// The game is in play only once the engine exists and its phase is IDLE.
		waitFor(() -> game.engine != null && game.engine.phase == GamePhase.IDLE);
		return game;
	}

	public static HomeGameTypeLayout card(FMFHomeActivity home, GameType type) {
		ViewGroup cards = home.findViewById(R.id.home_cards);
		for (int i = 0; i < cards.getChildCount(); i++) {
			HomeGameTypeLayout card = (HomeGameTypeLayout) cards.getChildAt(i);
			if (card.gameDefinition.getGameType() == type) {
				return card;
			}
		}
		return null;
	}

	/** The shown view whose text is the given one, or null. */
	public static View find(View view, String text) {
		// contentEquals compares a String with the CharSequence from getText; isShown skips views
		// that are hidden or sit under a hidden parent.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
			return view;
		}
		View result = null;
		// Depth-first, stopping at the first match.
		for (int i = 0; view instanceof ViewGroup && result == null && i < ((ViewGroup) view).getChildCount(); i++) {
			result = find(((ViewGroup) view).getChildAt(i), text);
		}
		return result;
	}

	/** Lets the game's thread run, with the main looper idled, until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		// At most 200 rounds of 50 ms, 10 s in all; the condition is tested before each sleep, so
		// one that already holds returns at once.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interruption ends the wait early; the assertion below still decides the
				// outcome.
				break;
			}
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	public static void idle() {
		// Runs every task queued on the main looper that is due now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static StringBuilder texts(View view, StringBuilder out) {
		// Empty texts are skipped so they leave no blank " | " pieces.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(" | ");
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}
}
