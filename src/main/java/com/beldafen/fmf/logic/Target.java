/*
 * Holds one named score goal of a game type with its rank targetLevel; Score builds these from the
 * properties. toJSON and fromJSON carry name, score and targetLevel but not gameType, so a
 * restored Target has a null gameType. Both ignore errors and return whatever was filled.
 */
package com.beldafen.fmf.logic;

import com.beldafen.fmf.logic.status.GameType;

import org.json.JSONObject;

public class Target {
    public String name;
    public int score;
    public int targetLevel;

    public final GameType gameType;

    public Target(GameType gameType) {
        this.gameType = gameType;
    }

    @Override
    public String toString() {
        // For level 3, name X and score 500 this gives "[ 3] X (500)".
        return String.format("[%2d] %s (%d)", targetLevel, name, score);
    }

    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        try {
            result.put("name", name);
            result.put("score", score);
            result.put("targetLevel", targetLevel);
        }
        catch (Exception e) { }

        return result;
    }

    public static Target fromJSON(JSONObject origin) {
        Target result = new Target(null);
        try {
            result.name = origin.getString("name");
            result.score = origin.getInt("score");
            result.targetLevel = origin.getInt("targetLevel");
        }
        catch (Exception e) { }

        return result;
    }
}
