/*
 * A relaxed variant of Arcade1Engine. It never ends, never signals risk, adds no tile bonuses and
 * has no special tile probabilities. Each level change adds 500 points.
 */
package com.beldafen.fmf.engine.impl;

import com.beldafen.common.game.GameDefinition;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Probability;

import java.util.List;

public class RelaxEngine extends Arcade1Engine {
    private static final long serialVersionUID = 8734771662481439981L;
    
    public RelaxEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
        super(gameDefinition, loadGameStatus, newMatrix);
    }
    
    @Override
    public boolean isGameFinished() {
        return false;
    }

    @Override
    public void customChangeLevel() {
        // The 500 points are added before delegating, so anything the inherited level change reads
        // from score already includes them.
        gameStatus.score += 500;
        super.customChangeLevel();
    }

    @Override
    protected Probability getTileProbability(int i, int j) {
        return new Probability();
    }

    @Override
    public void computeTilesBonuses(List<Group> groups) {
    }
    
    @Override
    public boolean isRisky() {
        return false;
    }
}
