package com.beldafen.common.data;

import com.beldafen.fmf.logic.Target;

import org.json.JSONObject;

/**
 * Progress of one game mode: scores, times, stages, level, targets and lock state. Prefs keeps it
 * as JSON, with the targets through Target.toJSON and Target.fromJSON.
 */
public class GameScores {
	public int totalScore;
	public int lastScore;
	public int bestScore;
	public float bestTime;
	public int lastStage;
	public int bestStage;
	public float totalTime;
	public int level = 1;
	public float levelProgress;
	public Target passedTarget;
	public Target nextTarget;
	public boolean unlocked;
	public boolean justUnlocked;

	public JSONObject toJSON() {
		JSONObject result = new JSONObject();
		try {
			result.put("totalScore", totalScore);
			result.put("lastScore", lastScore);
			result.put("bestScore", bestScore);
			result.put("bestTime", (double) bestTime);
			result.put("lastStage", lastStage);
			result.put("bestStage", bestStage);
			result.put("totalTime", (double) totalTime);
			result.put("level", level);
			result.put("unlocked", unlocked);
			result.put("justUnlocked", justUnlocked);
			// A null target leaves its key out, and fromJSON then keeps it null.
			if (passedTarget != null)
				result.put("passedTarget", passedTarget.toJSON());
			if (nextTarget != null)
				result.put("nextTarget", nextTarget.toJSON());
			// Last, since JSON refuses a non-finite number and the puts stop there.
			result.put("levelProgress", (double) levelProgress);
		}
		catch (Exception e) { }

		return result;
	}

	/**
	 * Missing keys keep the values of a new GameScores.
	 */
	public static GameScores fromJSON(JSONObject origin) {
		GameScores result = new GameScores();
		result.totalScore = origin.optInt("totalScore", result.totalScore);
		result.lastScore = origin.optInt("lastScore", result.lastScore);
		result.bestScore = origin.optInt("bestScore", result.bestScore);
		result.bestTime = (float) origin.optDouble("bestTime", result.bestTime);
		result.lastStage = origin.optInt("lastStage", result.lastStage);
		result.bestStage = origin.optInt("bestStage", result.bestStage);
		result.totalTime = (float) origin.optDouble("totalTime", result.totalTime);
		result.level = origin.optInt("level", result.level);
		result.levelProgress = (float) origin.optDouble("levelProgress", result.levelProgress);
		result.unlocked = origin.optBoolean("unlocked", result.unlocked);
		result.justUnlocked = origin.optBoolean("justUnlocked", result.justUnlocked);
		JSONObject target = origin.optJSONObject("passedTarget");
		if (target != null)
			result.passedTarget = Target.fromJSON(target);
		target = origin.optJSONObject("nextTarget");
		if (target != null)
			result.nextTarget = Target.fromJSON(target);

		return result;
	}
}
