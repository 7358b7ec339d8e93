package com.beldafen.fmf.engine.impl;

import com.beldafen.common.game.GameDefinition;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.ComboEngine;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.GamePhase;
import com.beldafen.fmf.data.tiles.Probability;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Logic;
import com.beldafen.fmf.logic.Score;
import com.beldafen.fmf.logic.SoundEvent;

import java.util.List;

/**
 * Timed mode. remainingTime runs down while the board is played and the game ends when it reaches
 * 0; each stage reached adds the stage's time bonus. Moves, Relax, Snack and Time Revolver build on
 * it.
 */
public class Arcade1Engine extends GameEngine {
    private static final long serialVersionUID = 1572113832705663294L;

    /**
     * Time left, in ms, under which the game is risky.
     */
    private static final float RISKY_TIME = 10000f;

    public Arcade1Engine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
        super(gameDefinition, loadGameStatus, newMatrix);
    }

    @Override
    protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
        // A loaded game keeps the time it was saved with.
        if(!loadGameStatus) {
            gameStatus.remainingTime = initialValues[0];
        }
    }

    @Override
    protected void handleCustomTimeLapse(float elapsedTimeInMillis) {
        // The clock stops at 0, it never goes negative.
        gameStatus.remainingTime = Math.max(0, gameStatus.remainingTime - elapsedTimeInMillis);
    }

    @Override
    protected Probability getTileProbability(int i, int j) {
        // Empty, so that the definition's treasure weights are reached; NORMAL is the fallback.
        return new Probability();
    }

    @Override
    public boolean isGameFinished() {
        // Only checked while the board is idle, so a combo running when the time is up ends first.
        return phase == GamePhase.IDLE && gameStatus.remainingTime <= 0;
    }

    @Override
    public boolean isRisky() {
        return gameStatus.remainingTime <= RISKY_TIME;
    }

    @Override
    protected SoundEvent getRiskySoundEvent() {
        return SoundEvent.RISCHIO_FINE_TEMPO;
    }

    @Override
    protected boolean shouldRiskySoundEventBeLooped() {
        return true;
    }

    @Override
    public boolean willChangeLevel() {
        // Only the score earned since the last stage change counts.
        return gameStatus.score - gameStatus.scoreToPreviousLevel >= gameStatus.scoreToNextLevel;
    }

    @Override
    public void customChangeLevel() {
        gameStatus.level++;
        gameStatus.scoreToPreviousLevel = gameStatus.score;
        gameStatus.scoreToNextLevel = Score.getTargetScoreForStage(gameDefinition.getGameType(), gameStatus.level);
        // The bonus of the stage just reached is added to the time left.
        gameStatus.remainingTime += gameDefinition.getBonusForLevel(gameStatus.level);
    }

    @Override
    protected void handleCustomComboEnd() {
        // Each move counts the locked tiles down.
        Logic.decreaseMovesLeft(gameStatus.matrix);
    }

    @Override
    protected void handleCustomComboStepEnd() {
    }

    @Override
    public void computeTilesBonuses(List<Group> groups) {
        for(Group g : groups) {
            for(Tile t : g) {
                if(t != null && t.shape == Shape.WATCH) {
                    gameStatus.remainingTime += Constants.Bonuses.ARCADE1_TIME_BONUS_PER_WATCH;
                }
            }
        }
    }

    @Override
    public void handleWrongMove() {
    }

    @Override
    public void handleGameEnd() {
    }

    @Override
    /** All moves are valid in arcade1 */
    protected boolean isValidMove(Tile tileA, Tile tileB, Logic.Direction dir) {
        return true;
    }

    @Override
    public boolean comboEngineShouldRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
        // Treasure tiles are collected once they reach the last row.
        return specialTile.j == gameStatus.matrix.rows - 1;
    }

    @Override
    public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
        switch (specialTile.shape) {
            case SPECIAL_TILE:
                addScore(specialTile, Constants.Scores.ARCADE1_SPECIAL_TILE_SCORE);
                break;
            case UNIQUE_TILE:
                addScore(specialTile, Constants.Scores.ARCADE1_UNIQUE_TILE_SCORE);
                break;
            case VERY_UNIQUE_TILE:
                addScore(specialTile, Constants.Scores.ARCADE1_VERY_UNIQUE_TILE_SCORE);
                break;
            default:
                break;
        }
    }
}
