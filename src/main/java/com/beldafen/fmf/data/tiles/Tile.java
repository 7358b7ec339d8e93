/*
 * Represents one pooled play-field tile that can be serialized: grid cell i,j, pixel position x,y
 * plus tweened offsets, a color, and a shape with its state (locked, movesLeft, power). Callers
 * set the shape and then call init, and reinit clears the tile for reuse. Clone and fromJSON take
 * tiles from Pools, and toJSON and fromJSON convert the state to and from JSON. The animate
 * methods register the tile with GlobalThread, which steps its sprites one frame per
 * handleSpritesTimeLapse. Draw paints the current frames scaled about the target rect.
 */
package com.beldafen.fmf.data.tiles;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.beldafen.common.graphic.AnimationObject;
import com.beldafen.fmf.data.DrawableObject;
import com.beldafen.fmf.engine.GlobalThread;
import com.beldafen.fmf.engine.GlobalThreadDelegate;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.pool.Poolable;
import com.beldafen.fmf.pool.Pools;

import org.json.JSONObject;

/**
 * Serializable class representing a single tile in the play field.
 * 
 */
public class Tile extends DrawableObject implements GlobalThreadDelegate, Poolable {
    private static final long serialVersionUID = 6940802680166754724L;

    /**
     * These codes are the tween types that TileAccessor switches on, so each value must stay
     * distinct from the others and from the DrawableObjectAccessor codes it shares cases with.
     */
    public interface Params {
        int ALPHA = 4;
        int OFFSET_POSITION = 6;
        int POSITION = 1;
        int POSITION_X = 2;
        int POSITION_Y = 3;
        int SCALE = 5;
    }

    /**
     * Set through the OFFSET_POSITION, POSITION_X and POSITION_Y tweens, and set back to 0 by
     * reset.
     */
    public float offset_x;
    public float offset_y;

    public Color color;
    public Shape shape = Shape.NORMAL;
    public float x, y;
    public int i, j;
    /**
     * Starts at 3, and reinit puts it back to 3.
     */
    public int power = 3;

    public boolean locked = false,
            newBomb = true;
    /**
     * Transient, so these come back false after deserialization.
     */
    public transient boolean selected = false,
            registered = false;
    public int movesLeft;

    /**
     * Volatile, so a reference set or cleared by the animate or stop methods is seen by the code
     * that steps frames or draws.
     */
    transient private volatile AnimationObject sprite,
            loopingSprite;
    public transient int destI,
            destJ;

    public Tile() {
    }

    public Tile(int i, int j) {
        this.i = i;
        this.j = j;
    }

    /**
     * Sets up the tile state according to its shape and makes it fully transparent.
     */
    public void init() {

        // Only LOCK sets locked, and only BOMB sets movesLeft, to the arcade bomb timeout. Every
        // other shape clears both fields. A BOMB keeps whatever locked value it had, and a LOCK
        // keeps its movesLeft.
        switch (shape) {
        case LOCK:
            locked = true;
            break;
        case BOMB:
            movesLeft = Constants.Params.ARCADE2_BOMB_TIMEOUT;
            break;
        default:
            locked = false;
            movesLeft = 0;
            break;
        }

        // The tile always starts fully transparent after init.
        alpha = 0f;
    }

    @Override
    public void reinit() {
        // The tile is removed from GlobalThread before its fields are cleared. Color and movesLeft
        // are not cleared here, so a reused tile keeps them until a caller sets them again, as
        // TileFactory does through its color assignment and init.
        stopAnimations();
        reset();

        shape = Shape.NORMAL;
        i = j = 0;
        selected = false;
        locked = false;
        newBomb = true;
        destI = destJ = 0;
        sprite = loopingSprite = null;

        power = 3;
    }

    /**
     * Rocks, coins, special tiles and tiles with no color draw as WHITE. For example, a
     * SPECIAL_TILE whose color is RED still returns 0xFFFFFFFF.
     */
    public int getIntColor() {
        int result = Color.WHITE.intColor;

        if (shape == Shape.SOFT_ROCK || shape == Shape.HARD_ROCK || shape == Shape.COIN ||
                isSpecialTile() || color == null) {
        } else {
            result = color.intColor;
        }
        return result;
    }

    @Override
    public void reset() {
        super.reset();
        offset_x = offset_y = 0f;
    }

    /**
     * Checks if this tile is a special one.
     * 
     * @return True if it is a special tile, false otherwise
     */
    public boolean isSpecialTile() {
        return shape == Shape.SPECIAL_TILE || shape == Shape.UNIQUE_TILE || shape == Shape.VERY_UNIQUE_TILE;
    }

    /**
     * Checks if this tile is a remover tile.
     * 
     * @return True if it is a remover tile, false otherwise
     */
    public boolean isRemoverTile() {
        return shape == Shape.BOMB_REMOVER || shape == Shape.COLOR_REMOVER ||
                shape == Shape.COLUMN_REMOVER || shape == Shape.CROSS_REMOVER ||
                shape == Shape.ROW_REMOVER || shape == Shape.DIAG_TOP_RIGHT_REMOVER ||
                shape == Shape.DIAG_TOP_LEFT_REMOVER;
    }

    public boolean isMoveableTile() {
        // Only special tiles and the two rock shapes are excluded, so coins, bombs and locks all
        // count as moveable here.
        return !isSpecialTile() && shape!= Shape.SOFT_ROCK && shape!= Shape.HARD_ROCK;
    }

    @Override
    public Tile clone() {
        // The copy comes from the pool rather than a new allocation. Only the saved state is
        // copied; alpha, scale, selection, sprites and destination cells are not.
        Tile result = Pools.obtain(Tile.class);

        result.i = i;
        result.j = j;
        result.offset_x = offset_x;
        result.offset_y = offset_y;
        result.color = color;
        result.shape = shape;
        result.x = x;
        result.y = y;
        result.locked = locked;
        result.movesLeft = movesLeft;
        result.newBomb = newBomb;

        result.power = power;

        return result;
    }

    /**
     * Adds a shape letter only for BOMB, STAR and HEART, then the cell, then a color letter. A red
     * bomb at 2,5 prints "B(2,5)R". The prefix and suffix positions tell bomb B apart from brown
     * B.
     */
    public String toString() {
        String type = "";
        switch (shape) {
        case BOMB:
            type = "B";
            break;
        case STAR:
            type = "S";
            break;
        case HEART:
            type = "H";
            break;
        default:
            break;
        }

        String colorStr = "";
        // A null color skips the switch, which would otherwise throw, and leaves the suffix empty.
        if (color != null)
        switch (color) {
        case RED:
            colorStr = "R";
            break;
        case BROWN:
            colorStr = "B";
            break;
        case ORANGE:
            colorStr = "O";
            break;
        case PINK:
            colorStr = "P";
            break;
        case YELLOW:
            colorStr = "Y";
            break;
        case WHITE:
            colorStr = "W";
            break;
        case GREEN:
            colorStr = "G";
            break;
        default:
            break;
        }

        return type + "(" + i + "," + j + ")" + colorStr;
    }

    public JSONObject toJSON() {
        JSONObject result = new JSONObject();

        try {
            // In org.json, putting a null value removes the key, so a tile with no color is saved
            // without a "color" entry. This is the case that the has check in fromJSON reads back
            // as null.
            result.put("color", color != null ? color.toString() : null);
            result.put("shape", shape.toString());
            result.put("x", x);
            result.put("y", y);
            result.put("i", i);
            result.put("j", j);
            result.put("power", power);
            result.put("locked", locked);
            result.put("movesLeft", movesLeft);
        } catch (Exception e) {
            // A failure is only logged, and the object is returned with whatever keys were already
            // written.
            Log.e("JSON", "Error converting tile: " + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Takes the tile from the pool. Fields are read in this order; a missing key stops reading at
     * that point, but for the colour, which a tile may have none of.
     */
    public static Tile fromJSON(JSONObject origin) {
        Tile tile = null;

        try {
            tile = Pools.obtain(Tile.class);

            tile.i = origin.getInt("i");
            tile.j = origin.getInt("j");
            tile.power = origin.getInt("power");
            tile.x = (float) origin.getDouble("x");
            tile.y = (float) origin.getDouble("y");
            // The float x and y were saved as doubles and are narrowed back to float above.
            // Offsets, alpha and scale are not restored.
            tile.color = origin.has("color") ? Color.valueOf(origin.getString("color")) : null;
            tile.shape = Shape.valueOf(origin.getString("shape"));
            tile.locked = origin.getBoolean("locked");
            tile.movesLeft = origin.getInt("movesLeft");
        } catch (Exception ex) {
        }

        return tile;
    }

    @Override
    public void handleGraphicTimeLapse(float difference) {
        // Nop
    }

    @Override
    public void handleSpritesTimeLapse(float difference) {

        // Handle flashing effect for highlighted tile
        if (sprite != null) {
            // The highlight plays once. With 10 frames, the tenth call moves the index to 10,
            // which is not below 10, so the sprite is dropped.
            sprite.currentFrameIndex++;
            if (sprite.currentFrameIndex >= sprite.drawable.getNumberOfFrames()) {
                sprite = null;
            }
        }
        // Handle continuous round pulsing effect for special tiles
        if (loopingSprite != null) {
            // Unlike sprite, this one wraps back to frame 0, so it repeats until stopAnimations
            // clears it.
            loopingSprite.currentFrameIndex++;
            if (loopingSprite.currentFrameIndex >= loopingSprite.drawable.getNumberOfFrames()) {
                loopingSprite.currentFrameIndex = 0;
            }
        }
    }

    /**
     * Animates this tile with an highlighting animation.
     */
    public void animateHighlight() {
        // The tile is registered even when no drawable is returned. In that case any running
        // sprite is kept, and a new drawable replaces the old sprite.
        GlobalThread.registerDelegate(this);

        AnimationDrawable pathHighlightAnim = Graphic.getTileHighlightSprite();
        if (pathHighlightAnim != null) {
            sprite = new AnimationObject();
            sprite.drawable = pathHighlightAnim;
            sprite.referenceObject = new DrawableObject();
            // Draw paints this frame three times the target size, centred on it.
            sprite.referenceObject.scale = 3f;
        }
    }

    /**
     * Animates this tile with the end-of-highlight animation.
     */
    public void animateEnd() {
        GlobalThread.registerDelegate(this);

        AnimationDrawable pathHighlightAnim = Graphic.getTileHighlightEndSprite();
        if (pathHighlightAnim != null) {
            sprite = new AnimationObject();
            sprite.drawable = pathHighlightAnim;
            sprite.referenceObject = new DrawableObject();
            sprite.referenceObject.scale = 2f;
        }
    }

    public void animateSpecialTile() {
        GlobalThread.registerDelegate(this);

        // Only loopingSprite is set here, so a highlight sprite can play over it at the same time.
        AnimationDrawable specialTileAnim = Graphic.getSpecialTileHighlightSprite(this);
        if (specialTileAnim != null) {
            loopingSprite = new AnimationObject();
            loopingSprite.drawable = specialTileAnim;
            loopingSprite.referenceObject = new DrawableObject();
            loopingSprite.referenceObject.scale = 1.5f;
        }
    }

    /**
     * Stops all the currently running animations on this tile.
     */
    public void stopAnimations() {
        GlobalThread.removeDelegate(this);
        // Both references are cleared after the tile is removed from GlobalThread, so draw paints
        // nothing for it afterwards.
        sprite = loopingSprite = null;
    }

    /**
     * Draws the tile on a canvas using the specified Android rect for defining position and dimension.
     * 
     * @param canvas
     *        The canvas
     * @param target
     *        The rect
     */
    public void draw(Canvas canvas, Rect target) {
        if (sprite != null) {
            // The bounds are reset on every draw from the rect passed in, so the frame follows the
            // tile as it moves.
            Drawable frame = sprite.drawable.getFrame(sprite.currentFrameIndex);
            frame.setBounds(scaleRect(target,sprite.referenceObject.scale));
            frame.draw(canvas);
        }

        if (loopingSprite != null) {
            Drawable frame = loopingSprite.drawable.getFrame(loopingSprite.currentFrameIndex);
            frame.setBounds(scaleRect(target,loopingSprite.referenceObject.scale));
            frame.draw(canvas);
        }
    }

    /**
     * Returns a copy of the origin rect scaled by the specified factor around its center.
     * 
     * @param origin
     *        The rect to scale
     * @param scale
     *        The scale factor
     * @return The scaled copy
     */
    private Rect scaleRect(Rect origin, float scale) {
        // Grows the rect equally on each side. A 100-wide rect from 100 to 200 with scale 3
        // becomes 300 wide with offset 100, giving 0 to 300. The int casts truncate toward zero.
        Rect result = new Rect(origin);
        float width = (float) origin.width() * scale;
        float height = (float) origin.height() * scale;

        float offset_x = (width - origin.width()) / 2f;
        float offset_y = (height - origin.height()) / 2f;

        result.left = (int) (origin.left - offset_x);
        result.top = (int) (origin.top - offset_y);
        result.bottom = (int) (origin.bottom + offset_y);
        result.right = (int) (origin.right + offset_x);

        return result;
    }
}
