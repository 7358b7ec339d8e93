/*
 * Holds the mutable state of one game session: level, lives, score thresholds, timers, move count
 * and the board matrix, all as public fields that callers read and write directly. The constructor
 * seeds defaults from Score and Constants for the given type. toJSON and fromJSON turn the state
 * into a JSON object and back, and GameStatusAccessor uses the Params ids so a tween can animate
 * the score and the remaining time.
 */
package com.beldafen.fmf.logic.status;

import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Score;

import java.io.Serializable;

import org.json.JSONObject;

public class GameStatus implements Serializable
{
    private static final long serialVersionUID = 2403888672607477967L;
    
    /**
     * Tween type ids that GameStatusAccessor reads to pick which field a tween drives.
     */
    public interface Params {
        int SCORE = 0;
        int REMAINING_TIME = 1;
    }
    
    public int level = 1;
    public int lives;
    public int comboLevel = 0;
    public int score = 0;
    public int scoreToNextLevel;
    public int scoreToPreviousLevel;
    public float remainingTime;
    public int remainingMoves;
    public float totalPlayTime;
    public int delay;
    public GameType type;
    public Matrix matrix;
    
    public GameStatus(GameType type)    {
        // The target score is computed from the type argument at level 1, while the time and lives
        // below come from the same constants whatever the type.
        scoreToNextLevel = Score.getTargetScoreForStage(type, level);
        scoreToPreviousLevel = 0;
        remainingTime = Constants.Params.ARCADE1_BASE_TIME_MS;
        lives = Constants.Params.ARCADE2_BASE_LIVES_NUMBER;
        delay = -3;
        this.type = type;
    }
    
    public JSONObject toJSON() {
        JSONObject ret = new JSONObject();
        
        try
        {
            ret.put("level", level);
            ret.put("lives", lives);
            ret.put("comboLevel", comboLevel);
            ret.put("score", score);
            ret.put("scoreToNextLevel", scoreToNextLevel);
            ret.put("scoreToPreviousLevel", scoreToPreviousLevel);
            ret.put("remainingTime", remainingTime);
            ret.put("remainingMoves", remainingMoves);
            ret.put("totalPlayTime", totalPlayTime);
            ret.put("delay", delay);
            ret.put("type", type.toString());
            // matrix is put last, so when it is null the NullPointerException is swallowed and the
            // returned object still holds every other field.
            ret.put("matrix", matrix.toJSON());
        }
        catch(Exception e) {
        }
        
        return ret;
    }

    public static GameStatus fromJSON(JSONObject origin, GameType type)
    {
        GameStatus ret = new GameStatus(type);
        
        try
        {
            // Reading stops at the first missing key or bad value because the catch swallows it.
            // The matrix is read first, so if "lives" is missing, for example, the result keeps
            // the loaded matrix and level, and lives and every later field keep their constructor
            // values.
            JSONObject matrixOrigin = origin.getJSONObject("matrix");
            ret.matrix = Matrix.fromJSON(matrixOrigin);
            
            ret.level = origin.getInt("level");
            ret.lives = origin.getInt("lives");
            ret.comboLevel = origin.getInt("comboLevel");
            ret.score = origin.getInt("score");
            // The stored type replaces the argument, but scoreToNextLevel was derived from the
            // argument and changes only if the next line succeeds.
            ret.type = GameType.valueOf(origin.getString("type"));
            ret.scoreToNextLevel = origin.getInt("scoreToNextLevel");
            ret.scoreToPreviousLevel = origin.getInt("scoreToPreviousLevel");
            
            ret.remainingMoves = origin.getInt("remainingMoves");
            ret.remainingTime = (float) origin.getDouble("remainingTime");
            ret.totalPlayTime = (float) origin.getDouble("totalPlayTime");
            ret.delay = origin.getInt("delay");
        }
        catch(Exception e)  {
        }
        
        return ret;
    }
    
    /**
     * Requires type and matrix to be non-null; unlike toJSON, this method catches nothing.
     */
    public String toString() {
        String ret = "";
        
        String level = "level = " + this.level + "\n";
        String lives = "lives = " + this.lives + "\n";
        String combo = "comboLevel = " + this.comboLevel + "\n";
        String score = "score = " + this.score + "\n";
        String scoreNext = "scoreToNextLevel = " + this.scoreToNextLevel + "\n";
        String scorePrev = "scoreToPreviousLevel = " + this.scoreToPreviousLevel + "\n";
        String remMoves = "remainingMoves = " + this.remainingMoves + "\n";
        String remTime = "remainingTime = " + this.remainingTime + "\n";
        String playTime = "totalPlayTime = " + this.totalPlayTime + "\n";
        String delay = "delay = " + this.delay + "\n";
        String type = "type = " + this.type.toString() + "\n";
        String matrix = "matrix = " + this.matrix.toString() + "\n";

        ret = "[\n" + level + lives + combo + score + scoreNext + scorePrev + remMoves + remTime + playTime +
            delay + type + matrix + "]";
        
        return ret;
    }
}
