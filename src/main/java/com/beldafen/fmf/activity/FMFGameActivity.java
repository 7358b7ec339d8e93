/*
 * Runs one mode's game screen, chosen by the GameType name in the launching intent. When no saved
 * game exists and the mode's instructions are unseen, onCreate walks the instruction popups first.
 * startWhenSized then waits for the surface view's first layout, and startGame builds the engine
 * with this activity as its delegate. The engine calls pause, winGame, loseGame and
 * popupForBoosters, some from its own thread, so their view work is posted to the UI thread. The
 * popup field holds the one popup on screen, and the ended flag keeps onPause and onDestroy from
 * saving or stopping a finished game.
 */
package com.beldafen.fmf.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beldafen.candyninja.R;
import com.beldafen.common.Button;
import com.beldafen.common.TextView;
import com.beldafen.common.game.GameDefinition;
import com.beldafen.common.layout.PopupLayout;
import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.activity.task.MakeMatrixAppearTask;
import com.beldafen.fmf.engine.AnalyticsEngine;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.GameEngineDelegate;
import com.beldafen.fmf.engine.GameEngineFactory;
import com.beldafen.fmf.engine.booster.Booster;
import com.beldafen.fmf.engine.booster.BoosterEngine;
import com.beldafen.fmf.engine.draw.impl.MatrixPainter;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Rating;
import com.beldafen.fmf.logic.Sound;
import com.beldafen.fmf.logic.SoundEvent;
import com.beldafen.fmf.logic.status.GameStatus;
import com.beldafen.fmf.logic.status.GameType;
import com.beldafen.fmf.view.GameSurfaceView;
import com.beldafen.iapplibrary.IAppActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The game screen of one mode (extra EXTRA_GAME_TYPE, a GameType name). It continues the mode's
 * saved game when there is one, else shows the mode's instructions the first time and starts a new
 * game. At the end it records the game and shows the end screen.
 */
public class FMFGameActivity extends IAppActivity implements GameEngineDelegate {

	/**
	 * Read back with GameType.valueOf in onCreate, which throws when the extra is missing or is
	 * not a GameType name.
	 */
	public static final String EXTRA_GAME_TYPE = "game_type";

	/**
	 * Milliseconds that the time booster adds.
	 */
	public static final float TIME_BOOSTER_MILLIS = 10000f;

	public GameEngine engine;

	private GameDefinition definition;

	private GameSurfaceView view;

	private ViewGroup content;

	/**
	 * The dimmed cover of the popup on screen, or null; closePopup removes it, and pause and
	 * showBoosters close any old one first.
	 */
	private ViewGroup popup;

	private MediaPlayer music;

	/**
	 * Set on the engine's thread in endGame and read on the UI thread, hence volatile.
	 */
	private volatile boolean ended = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Prefs, Font and the other statics are used below and by the inflated views; initStatics
		// skips the work when the home screen already did it for this application.
		FMFHomeActivity.initStatics(this);

		this.definition = GameType.valueOf(getIntent().getStringExtra(EXTRA_GAME_TYPE)).getGameDefinition();

		setContentView(R.layout.game);
		this.view = (GameSurfaceView) findViewById(R.id.game_view);
		this.content = (ViewGroup) findViewById(android.R.id.content);

		final boolean resume = Prefs.loadStatus(this.definition.getGameType()) != null;

		if (!resume && !Prefs.haveInstructionsBeenSeen(this.definition.getGameType())) {
			// Marked as seen before the first step shows, so leaving during the instructions does
			// not show them again.
			Prefs.setInstructionsSeen(this.definition.getGameType());
			showInstructionStep(0);
		} else {
			startWhenSized(resume);
		}
	}

	private void showInstructionStep(final int step) {
		// Each Next click closes the popup and asks for the following step; with three steps,
		// steps 0, 1 and 2 show and step 3 starts a new game.
		if (step >= this.definition.getNumberOfInstructionSteps()) {
			startWhenSized(false);
			return;
		}

		PopupLayout box = new PopupLayout(this);

		ImageView image = new ImageView(this);
		image.setImageResource(this.definition.getInstructionStepsDrawableResource(step));
		box.addView(image);

		box.addView(popupText(this.definition.getInstructionStepsDescriptionResource(step)));

		box.addView(popupButton(R.string.instr_next, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopup();
				showInstructionStep(step + 1);
			}
		}));

		this.popup = com.beldafen.common.utils.Graphic.showPopupInView(box, this.content);
	}

	private void startWhenSized(final boolean resume) {
		// The layout rectangles come from the view's size, which is 0 until its first layout pass.
		if (this.view.getWidth() > 0) {
			startGame(resume);
		} else {
			this.view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (FMFGameActivity.this.view.getWidth() > 0) {
						// Removed at once so that later layout passes do not start a second game.
						FMFGameActivity.this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						startGame(resume);
					}
				}
			});
		}
	}

	/**
	 * Splits the view into the top bar, a square board and the bottom bar, then builds the engine
	 * and makes the board appear.
	 */
	private void startGame(boolean resume) {
		int width = this.view.getWidth();
		int height = this.view.getHeight();
		// The board takes the whole width, where the painter and the touch listener both start it.
		int side = Math.min(width, height);
		// For a 1080 by 1920 view, side is 1080 and top is 420: the top bar spans 0 to 420, the
		// board 420 to 1500 and the bottom bar 1500 to 1920.
		int top = (height - side) / 2;

		Rect topRect = new Rect(0, 0, width, top);
		Rect matrixRect = new Rect(0, top, width, top + side);
		Rect bottomRect = new Rect(0, top + side, width, height);

		this.engine = GameEngineFactory.createGameEngine(this.definition, resume, null);
		this.engine.delegate = this;

		MatrixPainter.initTileSize(this.engine.gameStatus.matrix, matrixRect);
		Graphic.resetCaches(this.definition.getAvailableColors());

		this.engine.registerMainView(this.view, topRect, bottomRect, matrixRect);

		new MakeMatrixAppearTask(this.engine).execute();

		// Only a new game is reported as started, so a continued one is not counted twice.
		if (!resume) {
			AnalyticsEngine.avviaPartita(this.definition);
		}

		this.music = Sound.playComplexSound(R.raw.main_music_loop, true);
	}

	@Override
	public void pause(final GameEngine gameEngine) {
		closePopup();

		PopupLayout box = new PopupLayout(this);
		box.addView(popupText(R.string.pause_title));

		box.addView(popupButton(R.string.pause_resume, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopup();
				gameEngine.resume();
			}
		}));

		box.addView(popupButton(R.string.boosters_title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopup();
				gameEngine.resume();
				popupForBoosters(gameEngine, Booster.values());
			}
		}));

		box.addView(popupButton(R.string.pause_quit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved before leaving, so that opening this mode again continues the game.
				gameEngine.saveStatus();
				finish();
			}
		}));

		this.popup = com.beldafen.common.utils.Graphic.showPopupInView(box, this.content);
	}

	@Override
	public void winGame(final GameEngine gameEngine) {
		endGame(gameEngine, SoundEvent.END_GAME_WIN);
	}

	@Override
	public void loseGame(final GameEngine gameEngine) {
		endGame(gameEngine, SoundEvent.END_GAME_LOSE);
	}

	/**
	 * Called from the engine's thread, after GameEngine.stop: the rest runs on the UI thread.
	 */
	private void endGame(final GameEngine gameEngine, final SoundEvent sound) {
		// Set before the Runnable is posted, so an onPause that comes first neither pauses nor
		// saves the finished game.
		this.ended = true;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stopMusic();
				closePopup();
				// Recording comes before the end screen, whose fill reads the stored scores.
				recordGame(gameEngine.gameStatus);
				showEndScreen(gameEngine.gameStatus);
				Sound.playSound(sound);
			}
		});
	}

	/**
	 * Records the game in the mode's progress, unlocks the modes that its score opens and lets the
	 * rating prompt count it.
	 */
	private void recordGame(GameStatus status) {
		// Throws ClassCastException unless the mode's definition is an FMFGameDefinition.
		FMFGameDefinition def = (FMFGameDefinition) this.definition;

		// Modes locked before this game; after the updates below, those now unlocked are the ones
		// this game opened.
		List<GameType> locked = new ArrayList<GameType>();
		for (GameType type : GameType.values()) {
			if (!type.getGameDefinition().isUnlocked()) {
				locked.add(type);
			}
		}

		// The progress is updated first, then the target and then the level may advance, in that
		// order.
		def.completeGame(status);

		if (def.willChangeTarget(status)) {
			def.changeTarget(status);
		}

		if (def.willChangeLevel(status)) {
			def.changeLevel(status);
		}

		for (GameType type : locked) {
			if (type.getGameDefinition().isUnlocked()) {
				// Each mode this game opened gets unlock(false); a mode that was already unlocked
				// is not in the list and is left alone.
				type.unlock(false);
			}
		}

		Rating.completeGame();
		checkRate();
	}

	private void showEndScreen(GameStatus status) {
		// Inflated with content as parent for its layout parameters but not attached; it is filled
		// and wired first, then added at the end.
		View end = getLayoutInflater().inflate(R.layout.end_game, this.content, false);
		this.definition.getEndGameDescription().fill(end, status);

		end.findViewById(R.id.end_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		end.findViewById(R.id.end_play_again).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FMFGameActivity.this, FMFGameActivity.class)
						.putExtra(EXTRA_GAME_TYPE, FMFGameActivity.this.definition.getGameType().name()));
				finish();
			}
		});

		this.content.addView(end);
	}

	@Override
	public void popupForBoosters(final GameEngine gameEngine, final Booster... boosters) {
		// The engine calls this from its own thread too, so the popup is built on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showBoosters(gameEngine, boosters);
			}
		});
	}

	private void showBoosters(GameEngine gameEngine, Booster... boosters) {
		closePopup();

		final BoosterEngine boosterEngine = new BoosterEngine(gameEngine);
		PopupLayout box = new PopupLayout(this);
		box.addView(popupText(R.string.boosters_title));

		for (final Booster booster : boosters) {
			LinearLayout row = new LinearLayout(this);

			ImageView image = new ImageView(this);
			image.setImageResource(booster.drawableId);
			row.addView(image, new LinearLayout.LayoutParams(Graphic.px(48), Graphic.px(48)));

			Button use = popupButton(0, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the time booster gets a parameter, the milliseconds it adds; the others
					// get none.
					Object[] params = booster == Booster.TIME_BOOSTER ? new Object[] { TIME_BOOSTER_MILLIS } : new Object[0];

					if (boosterEngine.activateBooster(booster, params)) {
						closePopup();
					} else {
						// On failure the popup stays open and a short toast says so.
						Toast.makeText(FMFGameActivity.this, R.string.booster_none, Toast.LENGTH_SHORT).show();
					}
				}
			});
			// The count is read when the popup is built and is not refreshed after a use.
			use.setText(getString(R.string.booster_count, Prefs.getBoosterCount(booster)));
			row.addView(use);

			box.addView(row);
		}

		box.addView(popupButton(R.string.boosters_close, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopup();
			}
		}));

		this.popup = com.beldafen.common.utils.Graphic.showPopupInView(box, this.content);
	}

	@Override
	public void muteMusic(GameEngine gameEngine) {
		stopMusic();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsEngine.start(this);
	}

	@Override
	protected void onStop() {
		AnalyticsEngine.stop(this);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sound.resumeSounds();

		if (this.music != null) {
			this.music.start();
		}
	}

	@Override
	protected void onPause() {
		// A game that has ended has no thread left to pause, and its status must not be saved.
		if (this.engine != null && !this.ended) {
			this.engine.pause();
			this.engine.saveStatus();
			// The pause popup is shown, so coming back finds the game paused with a choice to
			// resume.
			pause(this.engine);
		}

		if (this.music != null) {
			this.music.pause();
		}
		Sound.pauseSounds();

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		stopMusic();

		if (this.engine != null) {
			// An ended game was stopped before endGame ran, so only a running one is stopped here;
			// cleanUp runs either way.
			if (!this.ended) {
				this.engine.stop();
			}
			this.engine.cleanUp();
		}

		super.onDestroy();
	}

	private void stopMusic() {
		if (this.music != null) {
			this.music.release();
			this.music = null;
		}
	}

	private void closePopup() {
		if (this.popup != null) {
			this.content.removeView(this.popup);
			this.popup = null;
		}
	}

	private TextView popupText(int text) {
		TextView result = new TextView(this);
		result.setText(text);
		result.setTextColor(Color.BLACK);
		result.setTextSize(18);
		result.setPadding(Graphic.px(20), Graphic.px(10), Graphic.px(20), Graphic.px(10));
		return result;
	}

	private Button popupButton(int text, View.OnClickListener listener) {
		Button result = new Button(this);
		// A text of 0 leaves the button blank; the booster buttons pass 0 and set their count text
		// afterwards.
		if (text != 0) {
			result.setText(text);
		}
		result.setOnClickListener(listener);
		return result;
	}
}
