/*
 * Shows one card for each GameType, rebuilt on every resume so scores and unlocks are current,
 * plus a sound switch and looping title music. initStatics sets up the shared helpers once for
 * each application, and the game screen calls it too. A card's play button opens the game screen
 * for its mode, or the more-games list for ADS, and a toast names the modes that a finished game
 * has just unlocked. Analytics and the social engine are forwarded the lifecycle calls.
 */
package com.beldafen.fmf.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.beldafen.candyninja.R;
import com.beldafen.common.Button;
import com.beldafen.common.layout.home.HomeGameTypeLayout;
import com.beldafen.common.utils.Font;
import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.engine.AnalyticsEngine;
import com.beldafen.fmf.engine.SocialEngine;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Score;
import com.beldafen.fmf.logic.Sound;
import com.beldafen.fmf.logic.SoundEvent;
import com.beldafen.fmf.logic.Utils;
import com.beldafen.fmf.logic.status.GameType;
import com.beldafen.iapplibrary.IAppHPActivity;

/**
 * The launcher: one card a GameType, the sound switch and the title music. An unlocked card opens
 * the game screen of its mode; the ADS card opens the more-games list.
 */
public class FMFHomeActivity extends IAppHPActivity {

	/**
	 * The application the statics were set up for: one a process.
	 */
	static Context staticsContext;

	private ViewGroup cards;

	private Button soundButton;

	private MediaPlayer music;

	/**
	 * Sets up, once a process, what the game's static helpers need.
	 */
	public static void initStatics(Context context) {
		Context app = context.getApplicationContext();

		// Compared by identity: repeated calls for the same application skip the setup, while a
		// new application object, as in a new process, runs it again.
		if (staticsContext != app) {
			Prefs.init(app);
			Font.init(app);
			Graphic.initGraphics(app);
			Utils.init(app);
			Score.init(app);
			Sound.initSounds(app);
			staticsContext = app;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, because the layout's common Button reads its typeface from
		// Font in its constructor.
		initStatics(this);

		setContentView(R.layout.home);
		this.cards = (ViewGroup) findViewById(R.id.home_cards);
		this.soundButton = (Button) findViewById(R.id.home_sound);
		this.soundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sound.toggleSound(FMFHomeActivity.this.music);
				showSoundStatus();
			}
		});

		SocialEngine.init(savedInstanceState, this, null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsEngine.start(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocialEngine.onResume();

		showCards();
		showSoundStatus();
		showUnlocks();

		// Only one title loop at a time; onPause releases it, so each return to the screen starts
		// a new player.
		if (this.music == null) {
			this.music = Sound.playComplexSound(R.raw.main_title_loop, true);
		}
	}

	@Override
	protected void onPause() {
		SocialEngine.onPause();

		if (this.music != null) {
			this.music.release();
			this.music = null;
		}

		super.onPause();
	}

	@Override
	protected void onStop() {
		AnalyticsEngine.stop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		SocialEngine.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SocialEngine.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SocialEngine.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds the cards again, so that scores and unlocks are up to date.
	 */
	private void showCards() {
		// Cleared first, since this runs on every resume and would otherwise stack a second set of
		// cards.
		this.cards.removeAllViews();

		for (final GameType type : GameType.values()) {
			HomeGameTypeLayout card = type.getGameDefinition().getGameLayout(this);

			// A card with no play button gets no listener.
			if (card.selectButton != null) {
				card.selectButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openGame(type);
					}
				});
			}

			this.cards.addView(card);
		}
	}

	private void openGame(GameType type) {
		if (type == GameType.ADS) {
			Sound.playSound(SoundEvent.BUTTON_CLICK);
			loadMoregamesHP();
			AnalyticsEngine.logEvent(AnalyticsEngine.AnalyticEvent.SHOW_MORE_GAMES, null, null);
		} else {
			Sound.playSound(SoundEvent.PLAY_BUTTON_CLICK);
			startActivity(new Intent(this, FMFGameActivity.class).putExtra(FMFGameActivity.EXTRA_GAME_TYPE, type.name()));
		}
	}

	/**
	 * Names, once, the modes that a game has just unlocked: unlock() again clears their flag.
	 */
	private void showUnlocks() {
		StringBuilder names = new StringBuilder();

		for (GameType type : GameType.values()) {
			// With two such modes the toast names both, joined by a comma, and the unlock sound
			// plays once.
			if (type.getGameScores().justUnlocked) {
				type.unlock();
				names.append(names.length() > 0 ? ", " : "").append(type.getGameDefinition().getName());
			}
		}

		if (names.length() > 0) {
			Sound.playSound(SoundEvent.SBLOCCO_MODALITA);
			Toast.makeText(this, getString(R.string.home_unlocked, names), Toast.LENGTH_LONG).show();
		}
	}

	private void showSoundStatus() {
		// The label follows Sound.isMute, which toggleSound changes.
		this.soundButton.setText(Sound.isMute ? R.string.home_sound_off : R.string.home_sound_on);
	}
}
