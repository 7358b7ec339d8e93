package com.beldafen.fmf.engine.impl;

import com.beldafen.common.game.GameDefinition;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.tiles.Probability;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.ComboEngine;

/**
 * Moves mode with no extra tile probabilities, so only the base generation applies.
 */
public class Moves2Engine extends MovesEngine {

    private static final long serialVersionUID = 4393835101680995001L;

    private boolean noMoreMoves = false;

    public Moves2Engine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
        super(gameDefinition, loadGameStatus, newMatrix);
    }
    
    @Override
    protected Probability getTileProbability(int i, int j) {
        Probability prob = new Probability();
        return prob;
    }
    
    @Override
    public boolean isGameFinished() {
        // Ends on an exact count of zero.
        return noMoreMoves || gameStatus.remainingMoves == 0;
    }
    
    @Override
    public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
        // Same bonus table as MovesEngine: 1500 for a special tile, 3000 for both unique shapes.
        switch (specialTile.shape) {
            case SPECIAL_TILE:
                addScore(specialTile, 1500);
                break;
            case UNIQUE_TILE:
                addScore(specialTile, 3000);
                break;
            case VERY_UNIQUE_TILE:
                addScore(specialTile, 3000);
                break;
            default:
                break;
        }
    }

}
