package com.beldafen.fmf.engine.impl;

import com.beldafen.common.game.GameDefinition;
import com.beldafen.common.graphic.AnimationObject;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.tiles.Probability;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Score;
import com.beldafen.fmf.logic.Sound;
import com.beldafen.fmf.logic.SoundEvent;

/**
 * Lives mode. Bombs fall in with the new tiles and every move counts them down; a bomb cleared in
 * a path is defused, one that reaches 0 explodes and costs a life. The game ends with no life
 * left, and each stage reached gives the stage's lives bonus.
 */
public class Arcade2Engine extends Arcade1Engine {
    private static final long serialVersionUID = 1654834473999312875L;

    public Arcade2Engine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
        super(gameDefinition, loadGameStatus, newMatrix);
    }

    @Override
    protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
        if(!loadGameStatus) {
            gameStatus.lives = (int) initialValues[0];
        }
    }

    @Override
    protected Probability getTileProbability(int i, int j) {
        Probability prob = new Probability();
        // Each new tile can be a bomb at 5%.
        prob.put(0.05f      , Shape.BOMB);
        return prob;
    }

    @Override
    protected void handleCustomComboEnd() {
        super.handleCustomComboEnd();
        for(Tile[] row : gameStatus.matrix.tiles) {
            for(Tile t : row) {
                if(t != null && t.shape == Shape.BOMB) {
                    // A bomb that fell in with this move starts counting from the next one.
                    if(t.newBomb) {
                        t.newBomb = false;
                    } else if(--t.movesLeft <= 0) {
                        explodeBomb(t);
                    }
                }
            }
        }
    }

    private void explodeBomb(Tile bomb) {
        gameStatus.lives--;

        AnimationObject anim = new AnimationObject();
        anim.drawable = Graphic.getBombExplosionAnimation();
        anim.referenceObject = bomb.clone();
        painters.matrixPainter.addAnimation(anim, true);
        Sound.playSound(SoundEvent.MATCH_BOMB_REMOVER);

        // What is left is a plain tile of the bomb's colour.
        bomb.shape = Shape.NORMAL;
        bomb.movesLeft = 0;
    }

    @Override
    public boolean isGameFinished() {
        return gameStatus.lives <= 0;
    }

    @Override
    public boolean isRisky() {
        return gameStatus.lives <= 1;
    }

    @Override
    protected SoundEvent getRiskySoundEvent() {
        return SoundEvent.RISCHIO_POCHE_VITE;
    }

    @Override
    public void customChangeLevel() {
        gameStatus.level++;
        gameStatus.scoreToPreviousLevel = gameStatus.score;
        gameStatus.scoreToNextLevel = Score.getTargetScoreForStage(gameDefinition.getGameType(), gameStatus.level);
        // Lives are added on top of those left.
        gameStatus.lives += (int) gameDefinition.getBonusForLevel(gameStatus.level);
    }
}
