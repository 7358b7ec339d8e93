package com.beldafen.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldafen.common.data.GameScores;
import com.beldafen.fmf.engine.booster.Booster;
import com.beldafen.fmf.logic.status.GameStatus;
import com.beldafen.fmf.logic.status.GameType;

import org.json.JSONObject;

/**
 * The game's stored data, on SharedPreferences: the saved game and the progress of each mode and
 * whether its instructions were seen, the boosters held and the sound switch. init must run once
 * before any other call.
 */
public class Prefs {
	private static final String PREFS_NAME = "fmf_prefs";
	private static final String STATUS_KEY = "status_";
	private static final String SCORES_KEY = "scores_";
	private static final String BOOSTER_KEY = "booster_";
	private static final String SOUND_KEY = "sound_mute";
	private static final String INSTRUCTIONS_KEY = "instructions_";

	/**
	 * Boosters held before any is used: a small stock, as no part of the game gives boosters.
	 */
	private static final int STARTING_BOOSTERS = 3;

	private static SharedPreferences preferences;

	private Prefs() {
	}

	public static void init(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The saved game of this mode, or null when there is none.
	 */
	public static GameStatus loadStatus(GameType type) {
		String json = preferences.getString(STATUS_KEY + type.name(), null);
		GameStatus result = null;

		if (json != null) {
			try {
				result = GameStatus.fromJSON(new JSONObject(json), type);
			}
			catch (Exception e) { }
		}

		return result;
	}

	/**
	 * Kept under the status's own type. Called from the engine's thread too: apply is safe there.
	 */
	public static void saveStatus(GameStatus status) {
		preferences.edit().putString(STATUS_KEY + status.type.name(), status.toJSON().toString()).apply();
	}

	public static void deleteStatus(GameType type) {
		preferences.edit().remove(STATUS_KEY + type.name()).apply();
	}

	/**
	 * A new GameScores when none is stored.
	 */
	public static GameScores getGameScores(GameType type) {
		String json = preferences.getString(SCORES_KEY + type.name(), null);
		GameScores result = null;

		if (json != null) {
			try {
				result = GameScores.fromJSON(new JSONObject(json));
			}
			catch (Exception e) { }
		}

		return result != null ? result : new GameScores();
	}

	public static void setGameScores(GameType type, GameScores scores) {
		preferences.edit().putString(SCORES_KEY + type.name(), scores.toJSON().toString()).apply();
	}

	public static int getBoosterCount(Booster booster) {
		return preferences.getInt(BOOSTER_KEY + booster.name(), STARTING_BOOSTERS);
	}

	/**
	 * One booster less.
	 */
	public static void registerBoosterUsage(Booster booster) {
		preferences.edit().putInt(BOOSTER_KEY + booster.name(), getBoosterCount(booster) - 1).apply();
	}

	/**
	 * True when the sound is off.
	 */
	public static boolean getSoundStatus() {
		return preferences.getBoolean(SOUND_KEY, false);
	}

	public static void saveSoundStatus(boolean mute) {
		preferences.edit().putBoolean(SOUND_KEY, mute).apply();
	}

	public static boolean haveInstructionsBeenSeen(GameType type) {
		return preferences.getBoolean(INSTRUCTIONS_KEY + type.name(), false);
	}

	public static void setInstructionsSeen(GameType type) {
		preferences.edit().putBoolean(INSTRUCTIONS_KEY + type.name(), true).apply();
	}
}
