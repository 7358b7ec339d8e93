package com.beldafen.fmf.logic;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.beldafen.candyninja.R;
import com.beldafen.common.data.GameScores;
import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.logic.status.GameStatus;
import com.beldafen.fmf.logic.status.GameType;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class Score {
    private static Properties properties;
    private static Context context;

    /**
     * Must run first: the target getters dereference properties and getDefaultTarget uses context.
     * If open fails, properties keeps its previous value, which is null on first use. If load
     * fails, properties is left empty.
     */
    public static void init(Context context) {
        Resources resources = context.getResources();
        AssetManager assetManager = resources.getAssets();
        Score.context = context;

        try (InputStream inputStream = assetManager.open("scores.properties")) {
            properties = new Properties();
            properties.load(inputStream);
        } catch (Exception e) {
            Log.e("SCORES", "Failed to load properties: " + e.getLocalizedMessage());
        }
    }

    public static int[][] getScores(List<Group> groups, int multiplierLevel, GameStatus gameStatus) {
        // One row per group and one entry per tile, in the list's order.
        int[][] scores = new int[groups.size()][];
        int groupIndex = 0;
        // The multiplier is multiplierLevel+1 capped at 4. Example: baseScore 10, combo 2,
        // multiplierLevel 1 gives 10*2*2=40 per tile.
        int mult = Math.min(multiplierLevel + 1, 4);
        for (Group group : groups) {
            scores[groupIndex] = new int[group.size()];
            for (int j = 0; j < group.size(); j++) {
                scores[groupIndex][j] = getScoreForGroupTile(group.get(j), gameStatus.level, gameStatus.comboLevel) * mult;
            }
            groupIndex++;
        }

        return scores;
    }

    private static int getScoreForGroupTile(Tile tile, int level, int comboLevel) {
        return tile.shape.baseScore * comboLevel;
    }

    public static int getScoreForGroup(Group group, int level, int comboLevel) {
        int score = comboLevel * 100;
        return score;
    }

    /**
     * Level 0 always has target 0.
     */
    public static int getTargetScoreForStage(GameType gameType, int level) {
        int targetScore;
        if (level == 0) {
            targetScore = 0;
        }
        else if (gameType.isHard()) {
            int numeroCombo = getComboTargetNumber(gameType);
            float mult = getScoreMultiplier(gameType);
            // A type reaching this branch but not listed in getComboTargetLimit gets limit 0, so
            // its target is 0.
            int limit = getComboTargetLimit(gameType);
            // Grows linearly per level, then caps. Example MOVES_HARD level 3: 120*(1+0.3*2)=192,
            // capped to 150, giving 15000.
            int numero = (int)(numeroCombo * (1 + mult * (level-1)));
            targetScore = Math.min(numero, limit) * 100;
        }
        else {
            int numeroCombo = getComboTargetNumber(gameType);
            float mantissa = getScoreMantissa(gameType);
            // Geometric growth, truncated to int. Example ARCADE_2 level 3: 1.4^2*60*100 is about
            // 11759.99, which truncates to 11759.
            int score = (int)(Math.pow(mantissa, level-1) * numeroCombo * 100);
            // Rounds to the nearest 10: 11759 becomes 11760.
            targetScore = Math.round(score / 10.0f) * 10;
        }

        return targetScore;
    }

    private static float getScoreMultiplier(GameType gameType) {
        float multiplier = 0.2f;
        switch (gameType) {
            case MOVES2_HARD:
                multiplier = 0.2f;
                break;
            case MOVES_HARD:
                multiplier = 0.3f;
                break;
            case TIME_REVOLVER_HARD:
                multiplier = 0.25f;
                break;
            case ARCADE_1_HARD:
                multiplier = 0.2f;
                break;
            case ARCADE_3_HARD:
                multiplier = 0.2f;
                break;
            default:
                multiplier = 1.0f;
                break;
        }

        return multiplier;
    }

    private static int getComboTargetLimit(GameType gameType) {
        int limit = 120;
        switch (gameType) {
            case MOVES2_HARD:
                limit = 120;
                break;
            case MOVES_HARD:
                limit = 150;
                break;
            case TIME_REVOLVER_HARD:
                limit = 300;
                break;
            case ARCADE_1_HARD:
                limit = 120;
                break;
            case ARCADE_3_HARD:
                limit = 160;
                break;
            default:
                limit = 0;
                break;
        }

        return limit;
    }

    private static int getComboTargetNumber(GameType gameType) {
        int number = 60;
        switch (gameType) {
            case MOVES2:
                number = 90;
                break;
            case MOVES:
                number = 300;
                break;
            case MOVES2_HARD:
                number = 60;
                break;
            case MOVES_HARD:
                number = 120;
                break;
            case ARCADE_1:
                number = 180;
                break;
            case ARCADE_1_HARD:
                number = 60;
                break;
            case TIME_MATRIX:
            case TIME_REVOLVER:
                number = 78;
                break;
            case TIME_REVOLVER_HARD:
                number = 72;
                break;
            case ARCADE_3:
                number = 120;
                break;
            case ARCADE_3_HARD:
                number = 120;
                break;
            case SNACK:
                number = 60;
                break;
            case RELAX:
                number = 60;
                break;
            case ARCADE_2:
                number = 60;
                break;
            default:
                number = 0;
                break;
        }

        return number;
    }

    /**
     * Unlisted types get mantissa 0, so only level 1 yields a nonzero target (0^0 is 1).
     */
    private static float getScoreMantissa(GameType gameType) {
        float mantissa = 1.1f;
        switch (gameType) {
            case MOVES:
                mantissa = 1.1f;
                break;
            case ARCADE_1:
                mantissa = 1.1f;
                break;
            case ARCADE_2:
                mantissa = 1.4f;
                break;
            case ARCADE_3:
                mantissa = 1.3f;
                break;
            case RELAX:
                mantissa = 1.3f;
                break;
            case SNACK:
                mantissa = 1.3f;
                break;
            case MOVES2:
                mantissa = 1.17f;
                break;
            case TIME_REVOLVER:
                mantissa = 1.1f;
                break;
            case TIME_MATRIX:
                mantissa = 1.1f;
                break;
            default:
                mantissa = 0.0f;
                break;
        }

        return mantissa;
    }

    /**
     * Target keys are 1-based: "<TYPE>_target_score_<i>" and "..._name". A missing count key gives
     * an empty array. A non-numeric count is not caught here.
     */
    public static Target[] getTargets(GameType gameType) {
        // Leggo il numero di target logici previsti per questa modalita'
        int totalTargets = Integer.parseInt(properties.getProperty(String.format("%s_target_scores", gameType.name()), "0").trim());
        Target[] result = new Target[totalTargets];

        // Creo il record per ogni target logico
        for (int i=1; i<=totalTargets; i++) {
            Target target = new Target(gameType);
            target.targetLevel = i;

            // Leggo Score e nome per ogni target logico
            try {
                String key = String.format("%s_target_score_%d", gameType.name(), i);
                target.score = Integer.parseInt(properties.getProperty(key).trim());
                key = String.format("%s_target_score_%d_name", gameType.name(), i);
                target.name = properties.getProperty(key).trim();
            }
            catch (Exception e) { }

            result[i-1] = target;
        }

        return result;
    }

    public static Target getDefaultTarget(GameType gameType) {
        GameScores scores = Prefs.getGameScores(gameType);

        Target defaultTarget = new Target(gameType);
        // One above the stored best, so this target is always above the player's best. Its level
        // follows the last configured target.
        defaultTarget.score = scores.bestScore + 1;
        defaultTarget.name = context.getString(R.string.end_company_name);
        defaultTarget.targetLevel = getTargets(gameType).length + 1;

        return defaultTarget;
    }

    public static int getTargetScoreForGameLevel(GameType gameType, int currentLevel) {
        int targetScore = 0;
        if (currentLevel == 0) {
            targetScore = 0;
        }
        else if (currentLevel == 9) {
            // Questo e' l'ultimo livello: non c'e' target!
            targetScore = -1;
        }
        else {
            // Leggo configurazione per questo target scores, dal file 'scores.properties'
            String key = String.format("%s_target_level_score_%d", gameType.name(), currentLevel);
            try {
                String prop = properties.getProperty(key, null).trim();
                targetScore = Integer.parseInt(prop);
            }
            catch (Exception e) {
                Log.e("SCORES", "Error reading '" + key + "' in the properties file: " + e.getLocalizedMessage());
                // Fallback when the key is missing or unparsable. Example level 3: 2000+3*1000*4/2
                // = 8000.
                targetScore = 2000 + (currentLevel*1000 * (currentLevel+1) / 2);
            }
        }

        return targetScore;
    }

    public static String getTargetScoreDescription(GameType gameType, Context context, int targetLevel) {
        // Leggo il numero di target logici previsti per questa modalita'
        int totalTargets = Integer.parseInt(properties.getProperty(String.format("%s_target_scores", gameType.name()), "0").trim());
        // Used as the name when targetLevel exceeds the configured count or the lookup fails.
        String result = context.getString(R.string.end_company_name);

        if (targetLevel <= totalTargets) {
            try {
                String key = String.format("%s_target_score_%d_name", gameType.name(), targetLevel);
                result = properties.getProperty(key).trim();
            }
            catch (Exception e) { }
        }

        return result;
    }

    public static int getTargetScore(GameType gameType, int targetLevel) {
        // Leggo il numero di target logici previsti per questa modalita'
        int totalTargets = Integer.parseInt(properties.getProperty(String.format("%s_target_scores", gameType.name()), "0").trim());
        // -1 when targetLevel is beyond the configured count or its entry is missing or
        // unparsable.
        int result = -1;

        if (targetLevel <= totalTargets) {
            try {
                String key = String.format("%s_target_score_%d", gameType.name(), targetLevel);
                result = Integer.parseInt(properties.getProperty(key).trim());
            }
            catch (Exception e) { }
        }

        return result;
    }

    /*
      ======================================================================
      GESTIONE SBLOCCO NUOVE MODALITA'
      ======================================================================
      */

    public static float getTotalScores() {
        int totalScore = 0;
        for (GameType gameType : GameType.values()) {
            GameScores scores = Prefs.getGameScores(gameType);
            totalScore += scores.totalScore;
        }

        return totalScore;
    }

    public static float getTargetForGameTypeUnlock(GameType gameType) {
        int target = 0;
        try {
            String key = String.format("%s_unlock_target_total_score", gameType.name());
            // A missing key means 0. An unparsable value is logged and also gives 0.
            target = Integer.parseInt(properties.getProperty(key, "0").trim());
        }
        catch (Exception e) {
            Log.e("SCORE", "Impossibile leggere valore target per sblocco: " + e.getLocalizedMessage());
        }

        return target;
    }
}
