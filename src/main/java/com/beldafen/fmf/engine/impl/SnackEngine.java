/*
 * A variant of Arcade1Engine that starts new games with a fixed time taken from initialValues[0].
 * It produces only normal tiles and never signals a level change through willChangeLevel.
 */
package com.beldafen.fmf.engine.impl;

import com.beldafen.common.game.GameDefinition;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.tiles.Probability;
import com.beldafen.fmf.data.tiles.Shape;

public class SnackEngine extends Arcade1Engine {

    private static final long serialVersionUID = 8477518299364903635L;

    /**
     * The starting time, stored for both new and loaded games, so it stays available after a saved
     * game is restored.
     */
    private float baseTime;
    
    public SnackEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
        super(gameDefinition, loadGameStatus, newMatrix);
    }
    
    @Override
    protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
        // Only new games reset the clock. The int cast truncates, e.g. 60.9 becomes 60. The
        // inherited setupEngine is not called.
        if(!loadGameStatus)
            gameStatus.remainingTime = (int) initialValues[0];
        baseTime = initialValues[0];
    }
    
    public float getBaseTime() {
        return baseTime;
    }
    
    @Override
    public boolean willChangeLevel() {
        return false;
    }
    
    @Override
    public void customChangeLevel() {
        super.customChangeLevel();
        // The 500 points are added after the inherited level change runs, so that logic sees the
        // score without them.
        gameStatus.score += 500;
    }

    @Override
    protected Probability getTileProbability(int i, int j) {
        Probability prob = new Probability();
        // The only entry maps weight 1 to NORMAL.
        prob.put(  1f       , Shape.NORMAL);
        return prob;
    }
}
