/*
 * A timed variant of Arcade1Engine whose board can spawn colour removers and hard rocks. Clearing
 * hard or soft rocks changes remainingTime by each rock type's bonus constant. Special, unique and
 * very unique tiles score per-shape constants. Its own level change resets the level baseline and
 * target, then animates the clock using timeRevolution, which setup reads from initialValues[1].
 */
package com.beldafen.fmf.engine.impl;

import com.beldafen.common.game.GameDefinition;
import com.beldafen.fmf.anim.Animator;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Probability;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.ComboEngine;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Score;

import java.util.List;

public class TimeRevolverEngine extends Arcade1Engine {
    private static final long serialVersionUID = 1314263020223148424L;
    
    private int timeRevolution;
    
    public TimeRevolverEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
        super(gameDefinition, loadGameStatus, newMatrix);
    }
    
    @Override
    protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
        super.setupEngine(initialValues, loadGameStatus);
        // The float is cast to int, truncating any fraction.
        timeRevolution = (int) initialValues[1];
    }

    @Override
    protected Probability getTileProbability(int i, int j) {
        Probability prob = new Probability();
        // Adds a 0.004 entry for COLOR_REMOVER and a 0.03 entry for HARD_ROCK.
        prob.put(0.004f     , Shape.COLOR_REMOVER);
        prob.put(0.03f      , Shape.HARD_ROCK);
        return prob;
    }
    
    @Override
    public void computeTilesBonuses(List<Group> groups) {
        // The inherited bonuses are applied first; rock adjustments are added on top.
        super.computeTilesBonuses(groups);
        for(Group g: groups){
            for (Tile t : g) {
                // Groups may contain null slots, which are skipped.
                if(t != null) {
                    if(t.shape == Shape.HARD_ROCK) {
                        // Adds the negated constant once per hard rock tile, so three rocks with a
                        // constant of 2000 change remainingTime by -6000.
                        gameStatus.remainingTime += -1 * Constants.Bonuses.TIME_REVOLVER_ROCK_TIME_BONUS;
                    }
                    if(t.shape == Shape.SOFT_ROCK) {
                        gameStatus.remainingTime += -1 * Constants.Bonuses.TIME_REVOLVER_SOFT_ROCK_TIME_BONUS;
                    }
                }
            }
        }
    }
    

    @Override
    public void customChangeLevel() {
        // This does not call the inherited level change. It sets the level, score baseline and
        // next target itself, as the Arcade3 mode does.
        gameStatus.level++;
        gameStatus.scoreToPreviousLevel = gameStatus.score;
        gameStatus.scoreToNextLevel = Score.getTargetScoreForStage(gameDefinition.getGameType(), gameStatus.level);
        // Adds 999 to remainingTime right before handing gameStatus, timeRevolution and a duration
        // of 1000 to Animator.animateTime with no completion callback.
        gameStatus.remainingTime += 999;
        Animator.animateTime(gameStatus, timeRevolution, 1000, null);
    }
    
    
    @Override
    public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
        switch (specialTile.shape) {
            case SPECIAL_TILE:
                addScore(specialTile, Constants.Scores.TIME_REVOLVER_SPECIAL_TILE_SCORE);
                break;
            case UNIQUE_TILE:
                addScore(specialTile, Constants.Scores.TIME_REVOLVER_UNIQUE_TILE_SCORE);
                break;
            case VERY_UNIQUE_TILE:
                addScore(specialTile, Constants.Scores.TIME_REVOLVER_VERY_UNIQUE_TILE_SCORE);
                break;
            // Other shapes add no score.
            default:
                break;
        }
    }
}
