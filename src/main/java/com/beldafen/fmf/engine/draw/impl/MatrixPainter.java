/*
 * Renders the game board onto a canvas inside the painter's target area. It draws a fading border
 * path, which is later baked with the background into one cached bitmap. On top of that it draws
 * the link images for the current selection, every tile with its own scale and alpha, floating
 * score texts, and animations tied to tiles or to the whole screen. Grid geometry (tile size,
 * offsets, border path) is set up on the first paint that finds tileSize unset. Scratch rectangles
 * are shared by the draw helpers, and the engine's sequence lists and text map are locked while
 * read.
 */
package com.beldafen.fmf.engine.draw.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.beldafen.candyninja.R;
import com.beldafen.common.graphic.AnimationObject;
import com.beldafen.common.utils.Font;
import com.beldafen.fmf.data.Text;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.GamePhase;
import com.beldafen.fmf.engine.draw.GamePainter;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Logic;
import com.beldafen.fmf.logic.path.BorderPath;
import com.beldafen.fmf.logic.path.PathMaker;

import java.util.LinkedList;
import java.util.Random;

/**
 * Draws the game matrix: the border path, the selected sequence, the tiles,
 * the texts over the tiles and the animations.
 */
public class MatrixPainter extends GamePainter
{
    /**
     * This font is used to write texts over the tiles.
     */
    private final Typeface SCORES_TYPEFACE, BOMBS_TYPEFACE;

    /**
     * The painters for all the drawable elements inside the game matrix
     */
    private Paint mainPaint, bombPaint, textPaint, textShadowPaint, pathPaint,
            pathFillPaint;

    //temporary values used during drawing
    private RectF floatTempBounds;
    /**
     * Scratch integer rectangle shared by drawTile, the text drawers and the animation drawers;
     * each overwrites it before use, so its contents only mean something within a single call.
     */
    private Rect intTempBounds;
    private RectF clipBounds;

    /**
     * The size of the grid tiles is dynamic, but it is always the same in a
     * certain game view session
     */
    private float tileSize;
    /**
     * The absolute coordinates of the top left point of the tile grid
     */
    private float xOffset, yOffset;
    /**
     * The sizes of the texts
     */
    private float normalTextSize, bigTextSize;

    /**
     * The border drawn around the tiles.
     */
    public BorderPath path;

    /**
     * Used to draw the link between the tiles in the sequence.
     */
    private Bitmap link;
    /**
     * Source rectangle for tile bitmaps, built from the first bitmap drawn and reused for every
     * later tile, so all tile bitmaps are drawn as if they had that first bitmap's dimensions.
     */
    private Rect tileBounds;
    /**
     * Offscreen image of the filled and stroked border, sized to targetArea and built once while
     * the path is fading in.
     */
    private Bitmap pathBitmap;
    /**
     * Background with the border composited on top, created once the path alpha reaches exactly 1;
     * from then on drawPath only blits this bitmap.
     */
    private Bitmap enhancedBackgroundBitmap;

    /**
     * Only the background and the paints are prepared here; tile size, offsets and the border path
     * depend on targetArea and are set up later by initPainter.
     */
    public MatrixPainter(GameEngine engine)
    {
        super(engine);
        // Fills the background field inherited from GamePainter, which drawPath later stretches
        // into the cached composite.
        this.chooseBackground();

        SCORES_TYPEFACE = Font.getTypeface(Font.FontName.MR_BUBBLE);
        BOMBS_TYPEFACE = Font.getTypeface(Font.FontName.SUNDAY_COMICS_BOLD);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(SCORES_TYPEFACE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(Graphic.ipx(5));

        // Copies every setting of textPaint (typeface, alignment, anti-aliasing, style), so it
        // must come after textPaint is configured; only the dark grey colour differs.
        textShadowPaint = new Paint(textPaint);
        textShadowPaint.setColor(0xff333333);

        bombPaint = new Paint();
        bombPaint.setColor(0xff404040);
        bombPaint.setTextAlign(Paint.Align.CENTER);
        bombPaint.setTextSize(Graphic.px(20));
        bombPaint.setAntiAlias(true);
        bombPaint.setTypeface(BOMBS_TYPEFACE);

        mainPaint = new Paint();
        mainPaint.setColor(Color.WHITE);
        mainPaint.setAntiAlias(true);

        // The stroke width 4 is in raw pixels, unlike the other sizes here, which go through
        // Graphic scaling.
        pathPaint = new Paint()
        {{
            setStyle(Paint.Style.STROKE);
            setStrokeCap(Paint.Cap.ROUND);
            setStrokeWidth(4);
            setAntiAlias(true);
            setColor(Constants.Colors.MATRIX_BORDER_COLOR);
        }};

        // Inherits cap, width and anti-aliasing from pathPaint; FILL_AND_STROKE in the background
        // colour paints the area enclosed by the border before the border line is stroked over it.
        pathFillPaint = new Paint(pathPaint)
        {{
            setStyle(Paint.Style.FILL_AND_STROKE);
            setColor(Constants.Colors.MATRIX_BACKGROUND_COLOR);
        }};

        // Allocated once so the per-frame drawing code can reuse them instead of allocating.
        floatTempBounds = new RectF();
        intTempBounds = new Rect();
        clipBounds = new RectF();
    }

    /**
     * Choose randomly between the background images for the matrix.
     */
    private void chooseBackground() {
        // Each listed resource is equally likely, since nextInt(ids.length) returns an index from
        // 0 to length-1.
        int ids[] = {
                R.drawable.bg_gameview_1,
                R.drawable.bg_gameview_2,
                R.drawable.bg_gameview_4,
                R.drawable.bg_gameview_5,
                R.drawable.bg_gameview_6,
        };

        Random ran = new Random();

        int index = ran.nextInt(ids.length);
        background = Graphic.getBitmap(ids[index]);
    }

    @Override
    public void paint(Canvas c)
    {
        // The base painter runs first, and everything below is drawn on top of it.
        super.paint(c);

        // tileSize stays 0 until initPainter reads a positive size from Graphic, so setup runs on
        // the first frame, and again on each later frame for as long as the size is still 0.
        if(tileSize <= 0)
            initPainter();

        // While tiles are moving, the bounds cover exactly the grid; in other phases they span
        // three grid widths and heights, starting one grid to the left of and above the origin.
        if(engine.phase == GamePhase.MOVING)
        {
            clipBounds.left = 0;
            clipBounds.top = 0;
            clipBounds.right = tileSize * status.matrix.columns;
            clipBounds.bottom = tileSize * status.matrix.rows;
        } else {
            clipBounds.left = - tileSize * status.matrix.columns;
            clipBounds.top = - tileSize * status.matrix.rows;
            clipBounds.right = tileSize * 2 * status.matrix.columns;
            clipBounds.bottom = tileSize * 2 * status.matrix.rows;
        }

        // The bounds above are then replaced by a new RectF copied from targetArea on every frame.
        clipBounds = new RectF(targetArea.left, targetArea.top,
                targetArea.right, targetArea.bottom);

        //draw async path
        drawPath(c);

        //draw alredy selected items
        drawSequenceTiles(c);

        //then, what's inside the grid
        for(Tile[] tt : status.matrix.tiles)
            for(Tile t : tt)
                drawTile(t, c, mainPaint);

        //the text over the tiles (scores, moves, etc)
        if(engine.texts != null && engine.texts.size() > 0)
            drawTexts(c);
    }

    /**
     * Calculates the size of the tiles.
     * @return The tile size
     */
    public static float initTileSize(Matrix matrix, Rect targetArea)
    {
        // Padding is removed from both sides of each dimension. For example, a 1080x1500 area with
        // 20 px of padding leaves 1040x1460 for Graphic to fit the matrix into. The method is
        // static, so the size can be computed before any painter exists.
        float padding = Graphic.dipx(Constants.MATRIX_PADDING);
        float max_height = targetArea.height() - padding * 2;
        float max_width = targetArea.width() - padding * 2;
        return Graphic.initTilesAndGetSize(matrix, max_width, max_height);
    }

    /**
     * This init is called only when entering the game.
     */
    private void initPainter()
    {
        // The tile size is read from Graphic, so Graphic must already hold the size (for example
        // via initTileSize) for the grid to be placed.
        float padding = Graphic.dipx(Constants.MATRIX_PADDING);
        tileSize = Graphic.getTileSize();
        // Only the width is needed: the grid is centred horizontally and anchored to the top
        // vertically. For example, with width 1080 and padding 20, max_width is 1040; eight 120 px
        // columns take 960, so xOffset = (1040 - 960) / 2 + 20 = 60.
        float max_width = targetArea.width() - padding * 2;

        Log.d("MATRIX PAINTER", "Tile size: " + tileSize);
        normalTextSize = Graphic.px(Constants.Graphic.SCORE_TEXT_SIZE);
        bigTextSize = Graphic.px(Constants.Graphic.BIGGER_TEXT_SIZE);

        //those offset are used by tiles to know where to move on screen
        xOffset = (max_width - tileSize * status.matrix.columns) / 2 + padding;
        // yOffset includes targetArea.top, while the xOffset computed just above does not add
        // targetArea.left.
        yOffset = targetArea.top + padding;

        link = Graphic.getBitmap(R.drawable.link);

        PathMaker maker = new PathMaker(status.matrix);
        // Both arguments passed to PathMaker are a fifth of the tile size.
        path = maker.getPath(tileSize / 5, tileSize / 5);
        // The border is shifted by the same padding as the grid, in coordinates local to
        // targetArea, because pathBitmap is later drawn at the targetArea origin.
        path.getPath().offset(padding, padding);
        // Starting at 0 makes drawPath begin the fade-in invisible; the border is cached into the
        // background only once this alpha is set to exactly 1.
        path.alpha = 0;
    }

    private void drawSequenceTiles(Canvas c)
    {
        // Either list may be null, in which case no selection is drawn this frame.
        LinkedList<Tile> tiles = engine.getSequenceTiles();
        LinkedList<Logic.Direction> dirs = engine.getSequenceDirections();

        if(tiles == null || dirs == null)
            return;

        // Both lists are locked, always tiles first and then directions; any other code that locks
        // both needs the same order to avoid a deadlock.
        synchronized(tiles)
        {
            synchronized(dirs)
            {
                drawSequence(c, tiles, dirs);
            }
        }
    }

    private void drawSequence(Canvas c, LinkedList<Tile> tiles, LinkedList<Logic.Direction> dirs)
    {
        // Step i draws a link from tile i toward direction i, so tiles must hold at least as many
        // entries as dirs; tiles beyond the last direction get no link.
        for(int i = 0; i < dirs.size(); ++i)
        {
            Tile t = tiles.get(i);
            Logic.Direction d = dirs.get(i);

            // Null entries are skipped, so a missing tile or direction leaves a gap in the chain
            // without stopping the loop.
            if(d == null || t == null)
                continue;

            // Each step translates and rotates the canvas, so save and restore keep those
            // transforms from piling up across steps.
            c.save();
            drawSequenceStep(c, t, d);
            c.restore();
        }
    }

    private void drawSequenceStep(Canvas c, Tile t, Logic.Direction d)
    {
        // Moves the origin to the centre of the tile, so the rotation that follows pivots there.
        c.translate(xOffset + t.x + tileSize / 2, yOffset + t.y + tileSize / 2);
        // The angle is negated because Canvas.rotate turns clockwise on screen, while
        // getSequenceRotation counts counter-clockwise; NORTH gives 90, so the canvas turns -90
        // and its x axis points up.
        float rotation = -getSequenceRotation(d);
        c.rotate(rotation);

        //this puts the link on the correct position
        c.translate(rotation % 90 == 0 ? 0 : tileSize * 1.4142f / 4,
                -tileSize / 2.75f);

        // Before this, the origin was moved along the rotated axes. Diagonal links, whose rotation
        // is not a multiple of 90, move tileSize·√2/4 forward, and every link moves tileSize/2.75
        // to the side. With tileSize 120 that is about 42.4 and 43.6 px.
        c.drawBitmap(link, 0, 0, mainPaint);
    }

    /**
     * Maps each direction to degrees counter-clockwise from east in 45° steps; EAST and any
     * unlisted value give 0.
     */
    private float getSequenceRotation(Logic.Direction d)
    {
        float result = 0;
        switch(d)
        {
            case NORTH:
                result = 90;
                break;
            case NORTH_EAST:
                result = 45;
                break;
            case EAST:
                break;
            case SOUTH_EAST:
                result = -45;
                break;
            case SOUTH:
                result = -90;
                break;
            case SOUTH_WEST:
                result = -135;
                break;
            case WEST:
                result = 180;
                break;
            case NORTH_WEST:
                result = 135;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Draws the border path fading in; once fully visible, it is merged with
     * the background into a single cached bitmap.
     * @param c The canvas where the path is drawn
     */
    private void drawPath(Canvas c)
    {
        if(path == null)
            return;

        // There are three states: fading (pathBitmap drawn with alpha), the single frame where
        // alpha is exactly 1 and the composite is built, and cached (the composite blitted every
        // frame).
        if(enhancedBackgroundBitmap == null)
        {
            // The comparison is exact, so the composite is built only if whatever animates
            // path.alpha lands on exactly 1.0f.
            if(path.alpha != 1.0f)
            {
                if(pathBitmap == null)
                {
                    // ARGB_4444 keeps transparency outside the border at half the per-pixel memory
                    // of ARGB_8888.
                    Bitmap.Config conf = Bitmap.Config.ARGB_4444;
                    pathBitmap = Bitmap.createBitmap(targetArea.width(),
                            targetArea.height(), conf);
                    Canvas temp = new Canvas(pathBitmap);
                    temp.drawPath(path.getPath(), pathFillPaint);
                    temp.drawPath(path.getPath(), pathPaint);
                }

                // Maps alpha from 0..1 to 0..255 (0.5 gives 127). mainPaint keeps this alpha
                // afterwards, and drawTile sets its own alpha per tile.
                mainPaint.setAlpha((int)(path.alpha * 255));
                c.drawBitmap(pathBitmap, targetArea.left, targetArea.top, mainPaint);
            } else {
                mainPaint.setAlpha(255);
                // RGB_565 has no alpha channel, which works here because the stretched background
                // covers every pixel of the composite.
                Bitmap.Config conf = Bitmap.Config.RGB_565;
                enhancedBackgroundBitmap = Bitmap.createBitmap(targetArea.width(), targetArea.height(), conf);
                Canvas temp = new Canvas(enhancedBackgroundBitmap);

                temp.drawBitmap(background, null, new Rect(0, 0, targetArea.width(), targetArea.height()), mainPaint);
                // Relies on pathBitmap having been created during an earlier frame in which alpha
                // was below 1.
                temp.drawBitmap(pathBitmap, 0, 0, mainPaint);
                c.drawBitmap(enhancedBackgroundBitmap, targetArea.left, targetArea.top, mainPaint);
            }
        } else {
            mainPaint.setAlpha(255);
            // The destination is targetArea, which matches the bitmap's size, so the composite is
            // drawn without scaling.
            c.drawBitmap(enhancedBackgroundBitmap, null, targetArea, mainPaint);
        }
    }

    /**
     * Draws a single object on the screen.
     *
     * @param t The object to draw
     */
    private void drawTile(Tile t, Canvas c, Paint p)
    {
        // Null entries in the matrix are empty cells and are skipped.
        if(t == null)
            return;

        drawTile(t, c, p, 0, 0);
    }

    /**
     * Draws a single object on the screen.
     *
     * @param t The object to draw
     */
    private void drawTile(Tile t, Canvas c, Paint p, int pos_x, int pos_y)
    {
        // pos_x and pos_y move the tile by whole grid widths and heights (8 columns of 120 px with
        // pos_x 1 adds 960); the three-argument overload passes 0, 0.
        float x = xOffset + t.x + status.matrix.columns * pos_x * tileSize;
        float y = yOffset + t.y + status.matrix.rows * pos_y * tileSize;
        float size = tileSize;

        // This integer rectangle keeps the unscaled cell bounds for t.draw, while floatTempBounds
        // below receives the scaled size for the bitmap.
        intTempBounds.left = (int)x;
        intTempBounds.top = (int)y;
        intTempBounds.right = (int)(tileSize + x);
        intTempBounds.bottom = (int)(tileSize + y);

        p.setAlpha((int)(t.alpha * 255));

        // Scaling is centred on the cell: with tileSize 120 and scale 1.5, size becomes 180 and x
        // and y move back by 30.
        if(t.scale != 1.0f)
        {
            size = tileSize * t.scale;
            x -= (size - tileSize) / 2;
            y -= (size - tileSize) / 2;
        }

        Bitmap bit = Graphic.getBitmapForTile(t);
        floatTempBounds.left = x;
        floatTempBounds.right = x + size;
        floatTempBounds.top = y;
        floatTempBounds.bottom = y + size;

        // Created on the first drawn tile only; see the field comment.
        if(tileBounds == null)
            tileBounds = new Rect(0, 0, bit.getWidth(), bit.getHeight());

        // An exception while drawing this tile is caught and ignored, so the bomb counter below is
        // still drawn.
        try
        {
            c.drawBitmap(bit, tileBounds, floatTempBounds, p);
            t.draw(c, intTempBounds);
        } catch(Exception e)
        {
        }
        // Bomb tiles show their remaining move count over the bitmap.
        if(t.shape == Shape.BOMB)
            drawBombText(t, c, bombPaint);
    }

    /**
     * The texts, during the game, are the scores when the tiles
     * are removed. The texts are stored into a map
     * @param canvas The canvas where the tiles will be drawn
     */
    private void drawTexts(Canvas canvas)
    {
        // The map is locked while its keys are iterated; code that changes it must hold the same
        // lock to avoid a ConcurrentModificationException.
        synchronized(engine.texts)
        {
            for(Tile tile : engine.texts.keySet())
            {
                Text text = engine.texts.get(tile);
                if(text != null) {
                    drawText(tile, text, canvas);
                }
            }
        }
    }

    /**
     * Draws the text relative to a valid {@link com.beldafen.fmf.data.tiles.Tile}
     * @param t The tile we are referring to.
     * @param text A simple text fields, with the text, size and scale.
     * @param canvas The canvas where this text is drawn
     */
    private void drawText(Tile t, Text text, Canvas canvas)
    {
        // The text takes its tile's colour; the shadow keeps its grey but shares the text's alpha.
        textPaint.setColor(getTextColorForTile(t));
        textPaint.setAlpha((int)(text.alpha * 255));
        textShadowPaint.setAlpha((int)(text.alpha * 255));
        if(text.size == Text.Size.BIG)
        {
            textPaint.setTextSize(bigTextSize);
            textShadowPaint.setTextSize(bigTextSize);
        } else {
            textPaint.setTextSize(normalTextSize);
            textShadowPaint.setTextSize(normalTextSize);
        }
        float scale = text.scale;
        // The horizontal end point is a fraction of the screen width, capped at the full width;
        // the vertical end point is 0.
        float horizontalTarget = Math.min(text.horizontal_offset * Graphic.getScreenWidth(),
                Graphic.getScreenWidth());
        float verticalTarget = 0;

        // The scale is applied about the canvas origin, not the text position, which is why the
        // coordinates are divided by scale below.
        if(scale != 1.0f)
        {
            canvas.save();
            android.graphics.Matrix m = new android.graphics.Matrix();
            m.postScale(scale, scale);
            canvas.concat(m);
        }

        // vertical_offset blends from the tile centre (at 0) toward the target point (at 1). For
        // example, at 0.5 with the tile centre at x 300 and a target of 540, x is 420 before
        // xOffset is added.
        float xPos = (t.x + tileSize / 2) * (1f - text.vertical_offset)
                + horizontalTarget * text.vertical_offset + xOffset;
        float yPos = (t.y + tileSize / 2) * (1f - text.vertical_offset)
                + verticalTarget * text.vertical_offset + yOffset;

        // Undoes the origin-based scale: with scale 2, a position of 400 is drawn at 200, which
        // the scaled canvas maps back to 400.
        xPos /= scale;
        yPos /= scale;

        float shadow_offset = Graphic.ipx(2);

        // getTextBounds returns a negative top (above the baseline), so subtracting top/2 lowers
        // the baseline by half the text height and centres the glyphs vertically on yPos.
        textShadowPaint.getTextBounds(text.text, 0, text.text.length(),
                intTempBounds);
        canvas.drawText(text.text, xPos + shadow_offset,
                yPos + shadow_offset - intTempBounds.top / 2, textShadowPaint);

        textPaint.getTextBounds(text.text, 0, text.text.length(),
                intTempBounds);
        canvas.drawText(text.text, xPos, yPos - intTempBounds.top / 2, textPaint);

        if(scale != 1.0f)
        {
            canvas.restore();
        }
    }

    /**
     * Uses the same origin-scale trick as drawText and places the count an eighth of a tile above
     * the cell centre.
     */
    private void drawBombText(Tile t, Canvas canvas, Paint paint)
    {
        paint.setAlpha((int)(t.alpha * 255));
        float scale = t.scale;

        if(scale != 1.0f)
        {
            canvas.save();
            android.graphics.Matrix m = new android.graphics.Matrix();
            m.postScale(scale, scale);
            canvas.concat(m);
        }

        String text = Integer.toString(t.movesLeft);
        paint.getTextBounds(text, 0, text.length(), intTempBounds);
        // Both coordinates are divided by the tile's scale, so the number stays in place while its
        // size follows the tile's scale.
        canvas.drawText(text, (t.x + tileSize / 2 + xOffset) / scale,
                (t.y + tileSize / 2 - tileSize / 8 + yOffset) / scale - intTempBounds.top / 2, paint);

        if(scale != 1.0f)
            canvas.restore();
    }

    /**
     * Nothing is cleared here; cached bitmaps, the path and the tile geometry persist.
     */
    @Override
    public void reset()
    {}

    private int getTextColorForTile(Tile t)
    {
        return t.getIntColor();
    }

    /**
     * Animations with no reference object are not drawn; tile-bound ones take the tile path, and
     * any other reference object gets the full-screen drawing.
     */
    @Override
    protected void drawAnimationFrame(Canvas canvas, AnimationObject anim)
    {
        if(anim.referenceObject != null)
        {
            if(anim.referenceObject instanceof Tile)
                drawAnimationForTile(canvas, anim);
            else
                drawMainScreenAnimation(canvas, anim);
        }
    }

    /**
     * Draws frame 0 at the full target width, centred vertically; as vertical_offset rises from 0
     * to 1, it slides toward the top of the target area.
     */
    private void drawMainScreenAnimation(Canvas canvas, AnimationObject anim)
    {
        Paint paint = new Paint();
        paint.setAlpha((int)(255 * anim.referenceObject.alpha));
        Drawable d = anim.drawable.getFrame(0);
        // Height-to-width ratio of the frame: a 400x200 drawable gives 0.5, so with a width of
        // 1000 the height becomes 500.
        float drawableScale = (float)d.getIntrinsicHeight() / d.getIntrinsicWidth();

        int width = targetArea.width();
        int height = (int)(width * drawableScale);

        float offset = anim.referenceObject.vertical_offset;

        intTempBounds = new Rect(0, 0, width, height);
        // Half the free vertical space, then scaled by 1 - offset: with a target height of 1500
        // and height 500, top is 500; at offset 0.4 it becomes 300 (int arithmetic).
        intTempBounds.top = (targetArea.height() - intTempBounds.height()) / 2;
        intTempBounds.top *= 1.0f - offset;
        // The rectangle still spans 0..width at this point, so left becomes 0 and the frame covers
        // the whole target width.
        intTempBounds.left = (width - intTempBounds.width()) / 2;
        intTempBounds.bottom = intTempBounds.top + height;
        intTempBounds.right = intTempBounds.left + width;

        float scale = anim.referenceObject.scale;

        if(scale != 1.0f)
        {
            canvas.save();
            android.graphics.Matrix m = new android.graphics.Matrix();
            m.postScale(scale, scale);
            canvas.concat(m);

            // Moves the box up and left by the extra size the scale adds: with height 500 and
            // scale 1.2, top moves back by 100.
            intTempBounds.top -= (int)(height * (scale - 1));
            intTempBounds.left -= (int)(width * (scale - 1));
        }

        // Converts the local box to absolute coordinates by adding the targetArea origin.
        intTempBounds.top += targetArea.top;
        intTempBounds.bottom += targetArea.top;
        intTempBounds.left += targetArea.left;
        intTempBounds.right += targetArea.left;

        d.setBounds(intTempBounds);
        d.setAlpha((int)(anim.referenceObject.alpha * 255));
        d.draw(canvas);
        anim.currentFrameIndex = -1;

        if(scale != 1.0f)
            canvas.restore();
    }

    private void drawAnimationForTile(Canvas canvas, AnimationObject anim)
    {
        // With 0.75, the bounds extend three quarters of a tile past every side, so a 120 px tile
        // gets a 300 px square frame.
        drawAnimationForTile(canvas, anim, 0.75f);
    }

    /**
     * This is called by this Class itself.
     * @param canvas The canvas where the animation will be played
     * @param anim The animation
     * @param tile_max_scale The scale of the tile.
     */
    private void drawAnimationForTile(Canvas canvas, AnimationObject anim, float tile_max_scale)
    {
        Tile t = (Tile)(anim.referenceObject);
        // Remover tiles use shape-specific drawing; all other tiles draw the current frame over
        // the enlarged square around the cell.
        if(t.isRemoverTile())
            drawAnimationForRemoverTile(canvas, anim);
        else
        {
            intTempBounds.left = (int)(t.x + xOffset - tileSize * tile_max_scale);
            intTempBounds.top = (int)(t.y + yOffset - tileSize * tile_max_scale);
            intTempBounds.right = (int)(t.x + xOffset + tileSize + tileSize * tile_max_scale);
            intTempBounds.bottom = (int)(t.y + yOffset + tileSize + tileSize * tile_max_scale);
            Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
            d.setBounds(intTempBounds);
            d.draw(canvas);
        }
    }

    private void drawAnimationForRemoverTile(Canvas canvas, AnimationObject anim)
    {
        Tile t = (Tile)(anim.referenceObject);

        // Shapes not listed here draw no animation.
        switch(t.shape)
        {
            case COLOR_REMOVER:
                drawColorRemoverAnimation(canvas, anim);
                break;
            case CROSS_REMOVER:
                drawCrossRemoverAnimation(canvas, anim);
                break;
            case COLUMN_REMOVER:
                drawColumnRemoverAnimation(canvas, anim);
                break;
            case ROW_REMOVER:
                drawRowRemoverAnimation(canvas, anim);
                break;
            case DIAG_TOP_LEFT_REMOVER:
                drawDiagTlRemoverAnimation(canvas, anim);
                break;
            case DIAG_TOP_RIGHT_REMOVER:
                drawDiagTrRemoverAnimation(canvas, anim);
                break;
            case BOMB_REMOVER:
                drawBombRemoverAnimation(canvas, anim);
                break;
            default:
                break;
        }
    }

    private void drawColorRemoverAnimation(Canvas canvas, AnimationObject anim)
    {

    }

    /**
     * Same as the row animation, but the canvas is rotated 90°, so the horizontal strip of frames
     * runs vertically through the tile.
     */
    private void drawColumnRemoverAnimation(Canvas canvas, AnimationObject anim)
    {
        Tile tile = (Tile)anim.referenceObject;
        float startX = tile.x + Graphic.getTileSize() / 2 + xOffset;
        float startY = tile.y + Graphic.getTileSize() / 2 + yOffset;
        // Each frame is placed two tiles long and one tile tall, centred on the local x axis (top
        // -tile/2, bottom +tile/2).
        float dim = Graphic.getTileSize() * 2;

        intTempBounds.left = 0;
        intTempBounds.top = -(int)(Graphic.getTileSize() / 2);
        intTempBounds.right = (int)dim;
        intTempBounds.bottom = -intTempBounds.top;

        Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
        d.setBounds(intTempBounds);

        //draw the lines from the starting point
        canvas.save();
        // Clipping to targetArea keeps frames that run past the grid from being drawn outside the
        // game area.
        canvas.clipRect(targetArea);
        canvas.translate(startX, startY);
        canvas.rotate(90.0f);
        drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.EAST);
        drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.WEST);
        canvas.restore();
    }

    private void drawDiagTlRemoverAnimation(Canvas canvas, AnimationObject anim)
    {
        Tile tile = (Tile)anim.referenceObject;
        float startX = tile.x + Graphic.getTileSize() / 2 + xOffset;
        float startY = tile.y + Graphic.getTileSize() / 2 + yOffset;
        float dim = Graphic.getTileSize() * 2;

        intTempBounds.left = 0;
        intTempBounds.top = -(int)(Graphic.getTileSize() / 2);
        intTempBounds.right = (int)dim;
        intTempBounds.bottom = -intTempBounds.top;

        Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
        d.setBounds(intTempBounds);

        //draw the lines from the starting point
        canvas.save();
        canvas.clipRect(targetArea);
        canvas.translate(startX, startY);
        // A positive rotation turns clockwise on screen, so the strip runs from top-left to
        // bottom-right through the tile.
        canvas.rotate(45.0f);
        drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.EAST);
        drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.WEST);
        canvas.restore();
    }

    private void drawDiagTrRemoverAnimation(Canvas canvas, AnimationObject anim)
    {
        Tile tile = (Tile)anim.referenceObject;
        float startX = tile.x + Graphic.getTileSize() / 2 + xOffset;
        float startY = tile.y + Graphic.getTileSize() / 2 + yOffset;
        float dim = Graphic.getTileSize() * 2;

        intTempBounds.left = 0;
        intTempBounds.top = -(int)(Graphic.getTileSize() / 2);
        intTempBounds.right = (int)dim;
        intTempBounds.bottom = -intTempBounds.top;

        Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
        d.setBounds(intTempBounds);

        //draw the lines from the starting point
        canvas.save();
        canvas.clipRect(targetArea);
        canvas.translate(startX, startY);
        // A rotation of -45° points the strip up-right, giving the top-right to bottom-left
        // diagonal.
        canvas.rotate(-45.0f);
        drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.EAST);
        drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.WEST);
        canvas.restore();
    }

    private void drawRowRemoverAnimation(Canvas canvas, AnimationObject anim)
    {
        Tile tile = (Tile)anim.referenceObject;
        float startX = tile.x + Graphic.getTileSize() / 2 + xOffset;
        float startY = tile.y + Graphic.getTileSize() / 2 + yOffset;
        float dim = Graphic.getTileSize() * 2;

        intTempBounds.left = 0;
        intTempBounds.top = -(int)(Graphic.getTileSize() / 2);
        intTempBounds.right = (int)dim;
        intTempBounds.bottom = -intTempBounds.top;

        Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
        d.setBounds(intTempBounds);

        //draw the lines from the starting point
        canvas.save();
        canvas.clipRect(targetArea);
        canvas.translate(startX, startY);
        // No rotation is applied, so the strip runs horizontally along the tile's row.
        drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.EAST);
        drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.WEST);
        canvas.restore();
    }

    private void drawCrossRemoverAnimation(Canvas canvas, AnimationObject anim)
    {
        Tile tile = (Tile)anim.referenceObject;
        float startX = tile.x + Graphic.getTileSize() / 2 + xOffset;
        float startY = tile.y + Graphic.getTileSize() / 2 + yOffset;
        float dim = Graphic.getTileSize() * 2;

        intTempBounds.left = 0;
        intTempBounds.top = -(int)(Graphic.getTileSize() / 2);
        intTempBounds.right = (int)dim;
        intTempBounds.bottom = -intTempBounds.top;

        Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
        d.setBounds(intTempBounds);

        //draw the lines from the starting point
        canvas.save();
        canvas.clipRect(targetArea);
        canvas.translate(startX, startY);
        drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.EAST);
        drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.WEST);
        // The rotation comes after the first pair, so the second pair runs vertically and forms a
        // cross; the outer restore undoes it.
        canvas.rotate(90.0f);
        drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.EAST);
        drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.WEST);
        canvas.restore();
    }

    /**
     * This draws the components of the cross remover animation.
     */
    private void drawSubCrossRemoverAnimation(Canvas canvas, Drawable drawable,
            float dim, Logic.Direction d)
    {
        float realDim;
        if(d == Logic.Direction.EAST)
            realDim = dim;
        else
            realDim = -dim;

        canvas.save();

        // Each call draws five frames, each one dim apart. With dim 200, EAST covers 0..1000; WEST
        // also starts with a frame at 0..200 and then steps back, covering -800..200.
        for(int i = 0; i < 5; ++i)
        {
            drawable.draw(canvas);
            canvas.translate(realDim, 0);
        }

        canvas.restore();
    }

    /**
     * Draws the simple bomb remover animation
     * @param canvas Where to draw.
     * @param anim : shape: BOMB_REMOVER
     */
    private void drawBombRemoverAnimation(Canvas canvas, AnimationObject anim)
    {
        // The shape is changed to NORMAL on the object returned by tile.clone(), so the call below
        // takes the non-remover branch with a 1.5 margin, making a square four tiles wide.
        Tile tile = (Tile)anim.referenceObject;
        AnimationObject temp = anim.clone();
        Tile tempTile = tile.clone();
        tempTile.shape = Shape.NORMAL;
        temp.referenceObject = tempTile;
        this.drawAnimationForTile(canvas, temp, 1.5f);
    }

    @Override
    protected boolean canRemoveAnimation(AnimationObject animation)
    {
        // Only animations bound to a tile qualify; screen-wide animations and null animations
        // return false.
        return animation != null && animation.referenceObject instanceof Tile;
    }
}
