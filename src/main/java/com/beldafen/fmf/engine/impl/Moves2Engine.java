/*
 * Runs a move-limited mode with no special tile probabilities. It finishes when the noMoreMoves
 * flag is set or no moves remain. Removing special, unique or very unique tiles adds that shape's
 * score constant for this mode.
 */
package com.beldafen.fmf.engine.impl;

import com.beldafen.common.game.GameDefinition;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.tiles.Probability;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.ComboEngine;
import com.beldafen.fmf.logic.Constants;

public class Moves2Engine extends MovesEngine {

    private static final long serialVersionUID = 4393835101680995001L;

    private boolean noMoreMoves = false;

    public Moves2Engine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
        super(gameDefinition, loadGameStatus, newMatrix);
    }
    
    @Override
    protected Probability getTileProbability(int i, int j) {
        // An empty Probability, with no shape entries for any cell.
        return new Probability();
    }
    
    @Override
    public boolean isGameFinished() {
        // The count must reach exactly zero; a negative remainingMoves would not end the game.
        return noMoreMoves || gameStatus.remainingMoves == 0;
    }
    
    @Override
    public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
        switch (specialTile.shape) {
            case SPECIAL_TILE:
                addScore(specialTile, Constants.Scores.MOVES2_SPECIAL_TILE_SCORE);
                break;
            case UNIQUE_TILE:
                addScore(specialTile, Constants.Scores.MOVES2_UNIQUE_TILE_SCORE);
                break;
            case VERY_UNIQUE_TILE:
                addScore(specialTile, Constants.Scores.MOVES2_VERY_UNIQUE_TILE_SCORE);
                break;
            // Any other shape earns nothing here.
            default:
                break;
        }
    }

}
