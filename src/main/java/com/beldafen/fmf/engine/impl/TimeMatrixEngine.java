/*
 * Extends the time-revolver mode by giving new games a random valid matrix built from the
 * "test.shape" definition and the game's available colours. Saved games keep the matrix they were
 * restored with.
 */
package com.beldafen.fmf.engine.impl;

import com.beldafen.common.game.GameDefinition;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.matrix.MatrixFactory;
import com.beldafen.fmf.logic.Utils;

public class TimeMatrixEngine extends TimeRevolverEngine {
    private static final long serialVersionUID = -8498944805909304239L;

    public TimeMatrixEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
        super(gameDefinition, loadGameStatus, newMatrix);
    }
    
    @Override
    protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
        // The parent setup runs first, so the inherited time and revolution values are set before
        // the matrix is replaced.
        super.setupEngine(initialValues, loadGameStatus);
        if(!loadGameStatus) {
            gameStatus.matrix = MatrixFactory.getRandomValidMatrix(Utils.getMatrixDefinition("test.shape"), gameDefinition.getAvailableColors());
        }
       
    }
}
