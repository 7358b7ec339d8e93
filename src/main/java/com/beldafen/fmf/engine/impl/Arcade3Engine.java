/*
 * Runs an arcade mode in which a bar of colour tags creeps forward over time and clearing tiles
 * removes tags from its front. The bar's progress is the travelled distance, from elapsed time and
 * speed, minus gameStatus.delay, measured in tags. Each finished tag fade adds one to delay and
 * appends a fresh tag, so the list keeps its size. The game ends when progress reaches visibleTags
 * + 3 while idle. All access to colors is synchronized on the list itself, including the tween
 * completion callback.
 */
package com.beldafen.fmf.engine.impl;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.beldafen.common.game.GameDefinition;
import com.beldafen.fmf.anim.Animator;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.ColorTag;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Probability;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.ComboEngine;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.GamePhase;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Logic;
import com.beldafen.fmf.logic.Score;
import com.beldafen.fmf.logic.SoundEvent;

import java.util.LinkedList;
import java.util.List;

public class Arcade3Engine extends GameEngine {
    private static final long serialVersionUID = -1636049973681845728L;

    /**
     * Read from initialValues[0]. It only enters the speed formula multiplied by zero.
     */
    private float bonus_speed_decrement = -1.0f;
    private float acceleration;
    private float speedLimit;
    /**
     * Milliseconds during which the bar does not advance; level changes add to it and each time
     * lapse drains it.
     */
    public long pause = 0;
    
    public int visibleTags = Constants.Params.ARCADE3_NUMERO_SEGMENTI;
    public float speed;
    
    public LinkedList<ColorTag> colors = new LinkedList<ColorTag>();
    
    public int totalSpace;
    /**
     * Width of one tag: screen width divided by visibleTags, e.g. 480 / 8 = 60.0.
     */
    public double tagSize;

    
    public Arcade3Engine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
        super(gameDefinition, loadGameStatus, newMatrix);
        initTopBar();
        totalSpace = Graphic.getScreenWidth();
        tagSize = ((double)totalSpace)/visibleTags;
    }

    @Override
    protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
        // initialValues holds, in order: bonus speed decrement, starting speed, acceleration and
        // speed limit.
        bonus_speed_decrement = initialValues[0];
        speed = initialValues[1];
        acceleration = initialValues[2];
        speedLimit = initialValues[3];

        if(!loadGameStatus) {
            // Here remainingTime counts elapsed milliseconds upward from zero, so new games start
            // it at 0.
            gameStatus.remainingTime = 0;
        }
    }
    
    private void initTopBar() {
        // The inclusive bound creates visibleTags + 4 tags, one more than the visibleTags + 3 that
        // ends the game.
        for(int i = 0; i <= visibleTags + 3; i++) {
            addNewColorTag();
        }
    }
    
    @Override
    public void comboEngineDidRemoveGroups(ComboEngine comboEngine, List<Group> groups) {
        super.comboEngineDidRemoveGroups(comboEngine, groups);

        synchronized (colors) {
            // At most one tag goes per call: the first group whose first tile matches the leading
            // tag's colour, or any group when that tag is a star, removes it and the loop stops.
            for(Group group : groups) {
                Tile t = group.get(0);
                ColorTag first = getFirstTag();
                if(first.isStar || t.color == first.color) {
                    removeColorTag(first);
                    break;
                }
            }
        }
    }

    private void removeColorTag(final ColorTag colorTag) {
        // Marking the tag as dissolving at once makes getFirstTag skip it, even though the tag
        // stays in the list until its fade completes.
        colorTag.isDissolving = true;
        Animator.growAndFade(colorTag, Constants.Time.TAG_FADING_DURATION, 1.5f, getTagFadingCallback(colorTag));
    }

    private TweenCallback getTagFadingCallback(final ColorTag colorTag) {
        return new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                if(type == TweenCallback.COMPLETE) {
                    synchronized (colors) {
                        // Runs only when the fade completes; bumping delay moves the bar back one
                        // tag width, and the replacement tag keeps the list length constant.
                        gameStatus.delay++;
                        colors.remove(colorTag);
                        addNewColorTag();
                    }
                }
            }
        };
    }
    
    private void addNewColorTag() {
        // About one tag in ten is a star, which matches any colour. Otherwise a colour is picked
        // uniformly, since (int)(random * max) falls in 0..max-1.
        if(Math.random() <= 0.10d) {
            colors.add(new ColorTag(true));
        } else {
            int max = Color.values().length;
            Color[] cols = Color.values();
            Color rand = cols[(int)(Math.random()*max)];
            colors.add(new ColorTag(rand));
        }
    }

    @Override
    public void handleComboEnd() {
        super.handleComboEnd();
    }

    @Override
    public boolean willChangeLevel() {
        // Compares only the score earned since the previous level with scoreToNextLevel.
        return gameStatus.score - gameStatus.scoreToPreviousLevel >= gameStatus.scoreToNextLevel;
    }

    @Override
    protected void handleCustomComboEnd() {
        // getTags() equals dist / size - delay, so each decrement raises it by one. The loop stops
        // as soon as the count is positive.
        while(getTags() <= 0) {
            gameStatus.delay--;
        }
    }
    
    @Override
    protected void handleCustomComboStepEnd() {
    }
    
    @Override
    protected void handleCustomTimeLapse(float elapsedTimeInMillis) {
        if(phase != GamePhase.ENDING) {
            // While a pause is active, elapsed time is not counted, so the bar and its speed
            // freeze. The pause is clamped at zero.
            if(pause > 0) {
                pause = (long) Math.max(0, pause-elapsedTimeInMillis);
            } else {
                
                // handle movement & acceleration
                gameStatus.remainingTime += elapsedTimeInMillis;
                // The first term is always zero, so speed is elapsed minutes times acceleration.
                // For example, 120000 ms with acceleration 30 gives 2 * 30 = 60, then capped at
                // speedLimit.
                speed = 0 * (1-bonus_speed_decrement) + gameStatus.remainingTime/60.0f/1000.0f * acceleration;
                speed = Math.min(speed, speedLimit);
            }
        }
    }
    
    @Override
    public void computeTilesBonuses(List<Group> groups) {
        
    }
    
    @Override
    public void handleWrongMove() {
    }

    @Override
    public void handleGameEnd() {
    }

    @Override
    public void customChangeLevel() {
        gameStatus.level++;
        gameStatus.scoreToPreviousLevel = gameStatus.score;
        gameStatus.scoreToNextLevel = Score.getTargetScoreForStage(gameDefinition.getGameType(), gameStatus.level);
        // Gives the player a pause in which the bar does not advance.
        pause += Constants.Bonuses.ARCADE3_CHANGE_LEVEL_TIME_BONUS;
    }
    
    private double getTags() {
        int width = painters.topPainter.targetArea.width();
        int size = (int)tagSize;
        
        // this is the absolute offset
        double dist = gameStatus.remainingTime*speed/1000.0;
        int totalSpace = width - (int)dist;
        // this add a "step"
        int realOrigin = totalSpace + gameStatus.delay*size;
        
        // Returns how many tag widths the bar has advanced past the tags already removed. The
        // result can be fractional or negative.
        return (double)(width - realOrigin)/size;
    }

    @Override
    public boolean isGameFinished() {
        double tags = getTags();
        // Only checked in the IDLE phase, so a game does not end in the middle of a combo.
        return phase == GamePhase.IDLE && tags >= visibleTags + 3;
    }

    @Override
    protected Probability getTileProbability(int i, int j) {
        Probability prob = new Probability();
        prob.put(0.005f    , Shape.COLOR_REMOVER);
        return prob;
    }
    
    
    @Override
    public boolean isRisky() {
        double tags = getTags();
        // Risky once the bar is within 2.5 tags of the visible width, e.g. 5.5 tags with
        // visibleTags 8.
        return visibleTags-tags <= 2.5;
    }

    @Override
    protected boolean shouldRiskySoundEventBeLooped() {
        return true;
    }
    
    @Override
    protected SoundEvent getRiskySoundEvent() {
        return SoundEvent.RISCHIO_BARRA_VICINA;
    }

    
    @Override
    /** All moves are valid in arcade3 */
    protected boolean isValidMove(Tile tileA, Tile tileB, Logic.Direction dir) {
        return true;
    }

    @Override
    public boolean comboEngineShouldRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
        // Special tiles are removed only when they sit on the bottom row of the matrix.
        return specialTile.j == gameStatus.matrix.rows-1;
    }
    
    @Override
    public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
        synchronized (colors) {
            int tilesNumber;
            if(specialTile.shape == Shape.SPECIAL_TILE) {
                tilesNumber =  Constants.Bonuses.ARCADE3_SPECIAL_TILE_BLOCKS_BONUS;
            } else {
                tilesNumber =  Constants.Bonuses.ARCADE3_UNIQUE_TILE_BLOCKS_BONUS;
            }
    
            // Each removeColorTag marks its tag as dissolving at once, so each pass gets the next
            // tag in line and the bonus clears that many consecutive tags.
            for (int i = 0; i < tilesNumber; i++) {
                ColorTag c = getFirstTag();
                removeColorTag(c);
            }
        }
    }

    protected ColorTag getFirstTag() {
        synchronized (colors) {
            // Returns the first tag not yet fading, or null when every tag is dissolving or the
            // list is empty.
            ColorTag res = null;
            for(ColorTag tag : colors) {
                if(!tag.isDissolving) {
                    res = tag;
                    break;
                }
            }
            return res;
        }
    }
}
