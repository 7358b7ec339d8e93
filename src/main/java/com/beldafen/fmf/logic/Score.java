/*
 * Turns matched tiles into points and works out the score goals for each game type. init must run
 * first: it keeps the context and loads scores.properties from the assets, and every method that
 * reads properties or context depends on it. Per-stage goals come from formulas fed by the
 * per-type values in Constants. Named targets, per-level goals and unlock thresholds are read from
 * the properties by keys built from the game type's enum name, and missing keys mostly fall back
 * to a default value rather than failing.
 */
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
    /**
     * Null until init runs; if loading fails the error is only logged, so this may stay null or
     * hold a partly loaded set.
     */
    private static Properties properties;
    private static Context context;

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

    /**
     * Builds a ragged array with one row per group and one entry per tile, in list order, so
     * scores[g][t] belongs to groups.get(g).get(t).
     */
    public static int[][] getScores(List<Group> groups, int multiplierLevel, GameStatus gameStatus) {
        int[][] scores = new int[groups.size()][];
        int groupIndex = 0;
        // The multiplier is one above multiplierLevel and capped at MAX_MULTIPLIER: level 0 gives
        // 1, and level 2 gives 3 unless the cap is lower.
        int mult = Math.min(multiplierLevel + 1, Constants.Scores.MAX_MULTIPLIER);
        for (Group group : groups) {
            scores[groupIndex] = new int[group.size()];
            for (int j = 0; j < group.size(); j++) {
                // Each tile earns its shape's base score times the combo level times the
                // multiplier, e.g. base 10, combo 2, multiplier 3 gives 60.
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
        return comboLevel * Constants.Scores.BASE_SCORE;
    }

    /**
     * Stage 0 has no goal. Hard types grow linearly from the first-stage combo count and are
     * capped, while the other types grow geometrically by their mantissa per stage; both results
     * are scaled to points by BASE_SCORE.
     */
    public static int getTargetScoreForStage(GameType gameType, int level) {
        int targetScore;
        if (level == 0) {
            targetScore = 0;
        }
        else if (gameType.isHard()) {
            int numeroCombo = getComboTargetNumber(gameType);
            float mult = getScoreMultiplier(gameType);
            int limit = getComboTargetLimit(gameType);
            // Linear growth in combos, truncated to int: 10 combos, multiplier 0.5 and stage 3
            // give 10 * (1 + 0.5 * 2) = 20.
            int numero = (int)(numeroCombo * (1 + mult * (level-1)));
            // The cap applies to the combo count before it is scaled to points; a hard type
            // missing from getComboTargetLimit gets limit 0 and hence a goal of 0.
            targetScore = Math.min(numero, limit) * Constants.Scores.BASE_SCORE;
        }
        else {
            int numeroCombo = getComboTargetNumber(gameType);
            float mantissa = getScoreMantissa(gameType);
            // Stage 1 uses mantissa^0 = 1, so its goal is just the first-stage combos in points,
            // and each later stage multiplies by the mantissa again. A type missing from
            // getScoreMantissa has mantissa 0, so its goal drops to 0 after stage 1.
            int score = (int)(Math.pow(mantissa, level-1) * numeroCombo * Constants.Scores.BASE_SCORE);
            // Rounds to the nearest 10 after the cast has already truncated: 1234.9 becomes 1234,
            // then 123.4 rounds to 123, giving 1230.
            targetScore = Math.round(score / 10.0f) * 10;
        }

        return targetScore;
    }

    /**
     * Only the five hard types have a configured per-stage growth; every other type gets 1.0 from
     * the default branch.
     */
    private static float getScoreMultiplier(GameType gameType) {
        float multiplier = 0.2f;
        switch (gameType) {
            case MOVES2_HARD:
                multiplier = Constants.Scores.MOVES2_HARD_SCORE_MULTIPLIER;
                break;
            case MOVES_HARD:
                multiplier = Constants.Scores.MOVES_HARD_SCORE_MULTIPLIER;
                break;
            case TIME_REVOLVER_HARD:
                multiplier = Constants.Scores.TIME_REVOLVER_HARD_SCORE_MULTIPLIER;
                break;
            case ARCADE_1_HARD:
                multiplier = Constants.Scores.ARCADE1_HARD_SCORE_MULTIPLIER;
                break;
            case ARCADE_3_HARD:
                multiplier = Constants.Scores.ARCADE3_HARD_SCORE_MULTIPLIER;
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
                limit = Constants.Scores.MOVES2_HARD_SCORE_LIMIT;
                break;
            case MOVES_HARD:
                limit = Constants.Scores.MOVES_HARD_SCORE_LIMIT;
                break;
            case TIME_REVOLVER_HARD:
                limit = Constants.Scores.TIME_REVOLVER_HARD_SCORE_LIMIT;
                break;
            case ARCADE_1_HARD:
                limit = Constants.Scores.ARCADE1_HARD_SCORE_LIMIT;
                break;
            case ARCADE_3_HARD:
                limit = Constants.Scores.ARCADE3_HARD_SCORE_LIMIT;
                break;
            default:
                limit = 0;
                break;
        }

        return limit;
    }

    /**
     * First-stage combo count per type; TIME_MATRIX shares TIME_REVOLVER's value, and unlisted
     * types get 0.
     */
    private static int getComboTargetNumber(GameType gameType) {
        int number = 60;
        switch (gameType) {
            case MOVES2:
                number = Constants.Scores.MOVES2_FIRST_STAGE_COMBO_TARGET_NUMBER;
                break;
            case MOVES:
                number = Constants.Scores.MOVES_FIRST_STAGE_COMBO_TARGET_NUMBER;
                break;
            case MOVES2_HARD:
                number = Constants.Scores.MOVES2_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER;
                break;
            case MOVES_HARD:
                number = Constants.Scores.MOVES_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER;
                break;
            case ARCADE_1:
                number = Constants.Scores.ARCADE1_FIRST_STAGE_COMBO_TARGET_NUMBER;
                break;
            case ARCADE_1_HARD:
                number = Constants.Scores.ARCADE1_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER;
                break;
            case TIME_MATRIX:
            case TIME_REVOLVER:
                number = Constants.Scores.TIME_REVOLVER_FIRST_STAGE_COMBO_TARGET_NUMBER;
                break;
            case TIME_REVOLVER_HARD:
                number = Constants.Scores.TIME_REVOLVER_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER;
                break;
            case ARCADE_3:
                number = Constants.Scores.ARCADE3_FIRST_STAGE_COMBO_TARGET_NUMBER;
                break;
            case ARCADE_3_HARD:
                number = Constants.Scores.ARCADE3_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER;
                break;
            case SNACK:
                number = Constants.Scores.SNACK_FIRST_STAGE_COMBO_TARGET_NUMBER;
                break;
            case RELAX:
                number = Constants.Scores.RELAX_FIRST_STAGE_COMBO_TARGET_NUMBER;
                break;
            case ARCADE_2:
                number = Constants.Scores.ARCADE2_FIRST_STAGE_COMBO_TARGET_NUMBER;
                break;
            default:
                number = 0;
                break;
        }

        return number;
    }

    /**
     * Growth factor for the non-hard formula; TIME_MATRIX uses a literal 1.1 instead of a
     * Constants entry, and unlisted types get 0.
     */
    private static float getScoreMantissa(GameType gameType) {
        float mantissa = 1.1f;
        switch (gameType) {
            case MOVES:
                mantissa = Constants.Scores.MOVES_SCORE_MANTISSA;
                break;
            case ARCADE_1:
                mantissa = Constants.Scores.ARCADE1_SCORE_MANTISSA;
                break;
            case ARCADE_2:
                mantissa = Constants.Scores.ARCADE2_SCORE_MANTISSA;
                break;
            case ARCADE_3:
                mantissa = Constants.Scores.ARCADE3_SCORE_MANTISSA;
                break;
            case RELAX:
                mantissa = Constants.Scores.RELAX_SCORE_MANTISSA;
                break;
            case SNACK:
                mantissa = Constants.Scores.SNACK_SCORE_MANTISSA;
                break;
            case MOVES2:
                mantissa = Constants.Scores.MOVES2_SCORE_MANTISSA;
                break;
            case TIME_REVOLVER:
                mantissa = Constants.Scores.TIME_REVOLVER_SCORE_MANTISSA;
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

    public static Target[] getTargets(GameType gameType) {
        // Leggo il numero di target logici previsti per questa modalita'
        int totalTargets = Integer.parseInt(properties.getProperty(String.format("%s_target_scores", gameType.name()), "0").trim());
        // The count comes from <TYPE>_target_scores, so a missing key yields an empty array, while
        // a value that is not a number throws NumberFormatException out of this method.
        Target[] result = new Target[totalTargets];

        // Creo il record per ogni target logico
        for (int i=1; i<=totalTargets; i++) {
            Target target = new Target(gameType);
            target.targetLevel = i;

            // Leggo Score e nome per ogni target logico
            try {
                String key = String.format("%s_target_score_%d", gameType.name(), i);
                // A missing or bad score key is swallowed by the empty catch, leaving score 0 and
                // name null; if only the name is missing, the parsed score is kept.
                target.score = Integer.parseInt(properties.getProperty(key).trim());
                key = String.format("%s_target_score_%d_name", gameType.name(), i);
                target.name = properties.getProperty(key).trim();
            }
            catch (Exception e) { }

            result[i-1] = target;
        }

        return result;
    }

    /**
     * Builds the goal that follows all configured targets: one point above the stored best score,
     * so it is reached only by beating that best. It is named from the end_company_name string and
     * ranked one past the last configured level, a count that getTargets supplies.
     */
    public static Target getDefaultTarget(GameType gameType) {
        GameScores scores = Prefs.getGameScores(gameType);

        Target defaultTarget = new Target(gameType);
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
        else if (currentLevel == Constants.MAX_GAME_LEVEL) {
            // Questo e' l'ultimo livello: non c'e' target!
            targetScore = -1;
        }
        else {
            // Leggo configurazione per questo target scores, dal file 'scores.properties'
            String key = String.format("%s_target_level_score_%d", gameType.name(), currentLevel);
            try {
                // A missing key gives null here, so trim throws and control reaches the fallback
                // in the catch; a value that is not a number ends up there too.
                String prop = properties.getProperty(key, null).trim();
                targetScore = Integer.parseInt(prop);
            }
            catch (Exception e) {
                Log.e("SCORES", "Error reading '" + key + "' in the properties file: " + e.getLocalizedMessage());
                // The fallback grows with the level's triangular number: level 1 gives 2000 + 1000
                // = 3000, and level 3 gives 2000 + 3000 * 4 / 2 = 8000.
                targetScore = 2000 + (currentLevel*1000 * (currentLevel+1) / 2);
            }
        }

        return targetScore;
    }

    /**
     * Name of the given target, or the end_company_name string when the level is above the
     * configured count or its name key is missing.
     */
    public static String getTargetScoreDescription(GameType gameType, Context context, int targetLevel) {
        // Leggo il numero di target logici previsti per questa modalita'
        int totalTargets = Integer.parseInt(properties.getProperty(String.format("%s_target_scores", gameType.name()), "0").trim());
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

    /**
     * Score of the given target, or -1 when the level is above the configured count or its key is
     * missing or not a number.
     */
    public static int getTargetScore(GameType gameType, int targetLevel) {
        // Leggo il numero di target logici previsti per questa modalita'
        int totalTargets = Integer.parseInt(properties.getProperty(String.format("%s_target_scores", gameType.name()), "0").trim());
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
        // Sums the lifetime totalScore stored in Prefs for every game type as an int, then widens
        // it to float on return.
        int totalScore = 0;
        for (GameType gameType : GameType.values()) {
            GameScores scores = Prefs.getGameScores(gameType);
            totalScore += scores.totalScore;
        }

        return totalScore;
    }

    /**
     * Total score needed across all types to unlock this type, read from
     * <TYPE>_unlock_target_total_score. A missing key means 0, and a value that is not a number is
     * logged and also gives 0.
     */
    public static float getTargetForGameTypeUnlock(GameType gameType) {
        int target = 0;
        try {
            String key = String.format("%s_unlock_target_total_score", gameType.name());
            target = Integer.parseInt(properties.getProperty(key, "0").trim());
        }
        catch (Exception e) {
            Log.e("SCORE", "Impossibile leggere valore target per sblocco: " + e.getLocalizedMessage());
        }

        return target;
    }
}
