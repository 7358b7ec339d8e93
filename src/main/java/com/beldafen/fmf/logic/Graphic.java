/*
 * A static, app-wide graphics helper for a tile board. It keeps the Resources and Context captured
 * by initGraphics and decodes drawable resources into Bitmaps scaled to the current tile size. It
 * caches those bitmaps in per-color and per-shape maps. Any bitmap getter needs the maps that
 * emptyCaches or resetCaches creates. initTilesAndGetSize should run before resetCaches so that
 * preloaded tiles are decoded at tile size rather than native size. getBitmapForTile turns a
 * Tile's shape, color and state into one of the cached bitmaps. The other helpers convert units,
 * place tiles in pixels, build progress-bar views and hand out AnimationDrawables.
 */
package com.beldafen.fmf.logic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beldafen.candyninja.R;
import com.beldafen.common.graphic.AnimationObject;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Graphic {
	private static final boolean 							USE_LOCAL_MAPS_FOR_BMPS = true;
	/**
	 * When true, each tile getter stores what it decoded in its map, so later calls reuse it and
	 * emptyCaches can recycle it. When false, every call decodes again.
	 */
	private static final boolean 							MAKE_MAPS_CLEANABLE = true;
	
	/**
	 * Side of a square tile in pixels. 0 means not yet computed, and getTileSizedBitmap then
	 * decodes at native size.
	 */
	private static float 									tileSize = 0F;
	private static HashMap<Color, Bitmap> 					bitmaps;
	/**
	 * Bitmaps for selected NORMAL tiles, decoded at native size rather than tile size.
	 */
	private static HashMap<Color, Bitmap> 					bitmapsAlt;
	private static HashMap<Color, Bitmap> 					bombBitmaps;
	private static HashMap<Color, Bitmap> 					heartBitmaps;
	private static HashMap<Color, Bitmap> 					watchBitmaps;
	private static HashMap<Color, Bitmap> 					crossBitmaps;
	private static HashMap<Color, Bitmap> 					explosionBitmaps;
	private static HashMap<Shape, Bitmap> 					locks;
	private static HashMap<Shape, Bitmap> 					redLocks;
	private static HashMap<Shape, Bitmap> 					uniqueTiles;
	/**
	 * Keyed by strings built from a Shape plus its power, so SOFT_ROCK with power 2 maps to the
	 * key SOFT_ROCK + "2".
	 */
	private static HashMap<Object, Bitmap> 					otherTiles;
	/**
	 * Keyed by drawable resource id, so a preloaded AnimationDrawable instance is shared by every
	 * caller that asks for it.
	 */
	private static SparseArray<AnimationDrawable> 			animations;
	/**
	 * Created once on first use and shared; emptyCaches does not reset it.
	 */
	private static Drawable[] 								bitmapBarraPunteggio;
	private static Resources 								res;
	private static Context 									context;
	
	public static Resources getResources(){ return res; }
	
	public static void initGraphics(Context context) {
		Graphic.context = context;
		res = context.getResources();
		// density converts dp to pixels; scale is the screen width in pixels divided by
		// Constants.DISPLAY_WIDTH_REFERENCE.
		density = res.getDisplayMetrics().density;
		scale = res.getDisplayMetrics().widthPixels / Constants.DISPLAY_WIDTH_REFERENCE;
		// Cleared so that tile-sized decodes wait until initTilesAndGetSize computes a new size.
		tileSize = 0;
	}
	
	/**
	 * Recycles and recreates every cache, then preloads the bitmaps for the colors of the current
	 * game.
	 */
	public static void resetCaches(Color[] gameColors) {
		emptyCaches();
		
		// Both flags are true, so this branch always runs, and the maps emptyCaches just created
		// are empty.
		if(MAKE_MAPS_CLEANABLE || USE_LOCAL_MAPS_FOR_BMPS) {
			if(bitmaps.size() == 0) {
				for(Color color : gameColors) {
					getTileExplosionBitmap(color);
					getTileBitmap(color);
					getTileBitmapAlt(color);
				}
				
				// Tile bonus classici (senza colore) e fissi
				uniqueTiles.put(Shape.COLOR_REMOVER, getTileSizedBitmap(R.drawable.color_remover));
				uniqueTiles.put(Shape.SPECIAL_TILE, getTileSizedBitmap(R.drawable.black_1));
				uniqueTiles.put(Shape.UNIQUE_TILE, getTileSizedBitmap(R.drawable.black_2));
				uniqueTiles.put(Shape.VERY_UNIQUE_TILE, getTileSizedBitmap(R.drawable.black_3));
				uniqueTiles.put(Shape.HARD_ROCK, getTileSizedBitmap(R.drawable.rock_hard));
				// The coin goes through getBitmap and keeps its native size, unlike the tile-sized
				// entries above.
				uniqueTiles.put(Shape.COIN, getBitmap(R.drawable.coin_yellow));
				
				otherTiles.put(Shape.SOFT_ROCK+"1", getTileSizedBitmap(R.drawable.rock_soft_1));
				otherTiles.put(Shape.SOFT_ROCK+"2", getTileSizedBitmap(R.drawable.rock_soft_2));
				otherTiles.put(Shape.SOFT_ROCK+"3", getTileSizedBitmap(R.drawable.rock_soft_3));
				
				// The highlight-end animation is always preloaded. Bomb and lightning animations
				// are preloaded only when the heap limit exceeds MIN_PERFORMING_MEMORY. Otherwise
				// their getters decode a fresh drawable on every call.
				animations.put(R.drawable.tile_highlight_end, (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight_end));
				
				Runtime rt = Runtime.getRuntime();
				long maxMemory = rt.maxMemory();
				Log.d("GRAPHICS","maxMemory:" + Long.toString(maxMemory));
				
				if(maxMemory > Constants.MIN_PERFORMING_MEMORY){
					animations.put(R.drawable.bomba_esplode, (AnimationDrawable) res.getDrawable(R.drawable.bomba_esplode));
					animations.put(R.drawable.fulmini, (AnimationDrawable) res.getDrawable(R.drawable.fulmini));
				}
			}
		}
	}

	/**
	 * Any bitmap handed out from these maps before the call is recycled and must not be drawn
	 * afterwards. AnimationDrawables are dropped without recycling, and System.gc is only a hint
	 * to the runtime.
	 */
	public static void emptyCaches() { 
		/// Descarico e libero la memoria dalle vecchie mappe
		Log.d("GRAPHIC", "Recycling bitmaps");
		emptyMap(bitmaps);
		emptyMap(bitmapsAlt);
		emptyMap(bombBitmaps);
		emptyMap(heartBitmaps);
		emptyMap(watchBitmaps);
		emptyMap(crossBitmaps);
		emptyMap(explosionBitmaps);
		emptyMap(locks);
		emptyMap(redLocks);
		emptyMap(uniqueTiles);
		emptyMap(otherTiles);
		
		bitmaps = new HashMap<Color, Bitmap>();
		bitmapsAlt = new HashMap<Color, Bitmap>();
		bombBitmaps = new HashMap<Color, Bitmap>();
		heartBitmaps = new HashMap<Color, Bitmap>();
		watchBitmaps = new HashMap<Color, Bitmap>();
		explosionBitmaps = new HashMap<Color, Bitmap>();
		crossBitmaps = new HashMap<Color, Bitmap>();
		locks = new HashMap<Shape, Bitmap>();
		redLocks = new HashMap<Shape, Bitmap>();
		uniqueTiles = new HashMap<Shape, Bitmap>();
		otherTiles = new HashMap<Object, Bitmap>();
		
		animations = new SparseArray<AnimationDrawable>();
		System.gc();
	}
	
	private static void emptyMap(Map<?, Bitmap> source) {
		// On the very first call the maps are still null, so nothing is recycled.
		if(source==null || source.size() == 0) return;
		for(Bitmap b : source.values()) if(b != null) b.recycle();
	}
	
	public static Bitmap getTileBitmap(Color color) {
		// A lazy cache: a miss decodes at tile size and stores the result. A null decode result is
		// stored too, so the next call looks it up as a miss again.
		Bitmap bit = bitmaps.get(color);
		
		if(bit == null) {
			bit = getTileSizedBitmap(getTileBitmapResource(color));
			if(MAKE_MAPS_CLEANABLE) bitmaps.put(color, bit);
		}
		
		return bit;
	}

	public static Bitmap getTileBitmapAlt(Color color) {
		Bitmap bit = bitmapsAlt.get(color);
		
		if(bit == null) {
			bit = getBitmap(getTileBitmapAltResource(color));
			if(MAKE_MAPS_CLEANABLE) bitmapsAlt.put(color, bit);
		}
		
		return bit;
	}
	
	/**
	 * Maps each of the seven game colors to its drawable; any other color falls through to 0.
	 */
	private static int getTileBitmapResource(Color color) {
		switch(color) {
			case WHITE:
				return R.drawable.white;
			case GREEN:
				return R.drawable.green;
			case RED:
				return R.drawable.red;
			case YELLOW:
				return R.drawable.yellow;
			case BROWN:
				return R.drawable.brown;
			case ORANGE:
				return R.drawable.orange;
			case PINK:
				return R.drawable.pink;
		}
		
		return 0;
	}
	
	private static int getTileBitmapAltResource(Color color) {
		switch(color) {
			case WHITE:
				return R.drawable.white2;
			case GREEN:
				return R.drawable.green2;
			case RED:
				return R.drawable.red2;
			case YELLOW:
				return R.drawable.yellow2;
			case BROWN:
				return R.drawable.brown2;
			case ORANGE:
				return R.drawable.orange2;
			case PINK:
				return R.drawable.pink2;
		}
		
		return 0;
	}
	
	public static Bitmap getTileWatchBitmap(Color color) {
		Bitmap bit = watchBitmaps.get(color);
		
		if(bit == null) {
			bit = getTileSizedBitmap(getTileWatchBitmapResource(color));
			if(MAKE_MAPS_CLEANABLE) watchBitmaps.put(color, bit);
		}
		
		return bit;
	}
	
	private static int getTileWatchBitmapResource(Color color) {
		return 0;
	}
	
	public static Bitmap getTileBombBitmap(Color color) {
		Bitmap bit = bombBitmaps.get(color);
		
		if(bit == null) {
			bit = getTileSizedBitmap(getTileBombBitmapResource(color));
			if(MAKE_MAPS_CLEANABLE) bombBitmaps.put(color, bit);
		}
		
		return bit;
	}
	
	private static int getTileBombBitmapResource(Color color) {
		switch(color) {
			case WHITE:
			return R.drawable.bombawhite;
			case GREEN:
				return R.drawable.bombagreen;
			case RED:
				return R.drawable.bombared;
			case YELLOW:
				return R.drawable.bombayellow;
			case BROWN:
				return R.drawable.bombabrown;
			case ORANGE:
				return R.drawable.bombaorange;
			case PINK:
				return R.drawable.bombapink;
		}

		return 0;
	}
	
	public static Bitmap getTileCrossBitmap(Color color) {
		Bitmap bit = crossBitmaps.get(color);
		
		if(bit == null) {
			bit = getTileSizedBitmap(getTileCrossBitmapResource(color));
			if(MAKE_MAPS_CLEANABLE) crossBitmaps.put(color, bit);
		}
		
		return bit;
	}
	
	private static int getTileCrossBitmapResource(Color color) {
		return 0;
	}
	
	public static Bitmap getTileExplosionBitmap(Color color) {
		Bitmap bit = explosionBitmaps.get(color);
		
		if(bit == null) {
			bit = getTileSizedBitmap(getTileExplosionBitmapResource(color));
			if(MAKE_MAPS_CLEANABLE) explosionBitmaps.put(color, bit);
		}
		
		return bit;
	}
	
	private static int getTileExplosionBitmapResource(Color color) {
		switch(color) {
			case WHITE:
				return R.drawable.explosion_white;
			case GREEN:
				return R.drawable.explosion_green;
			case RED:
				return R.drawable.explosion_red;
			case YELLOW:
				return R.drawable.explosion_yellow;
			case BROWN:
				return R.drawable.explosion_brown;
			case ORANGE:
				return R.drawable.explosion_orange;
			case PINK:
				return R.drawable.explosion_pink;
		}
		
		return 0;
	}
	
	public static Bitmap getTileHeartBitmap(Color color) {
		Bitmap bit = heartBitmaps.get(color);
		
		if(bit == null) {
			bit = getTileSizedBitmap(getTileHeartBitmapResource(color));
			if(MAKE_MAPS_CLEANABLE) heartBitmaps.put(color, bit);
		}
		
		return bit;
	}
	
	private static int getTileHeartBitmapResource(Color color) {
		return 0;
	}
	
	public static Bitmap getTileLockBitmap(Shape shape) {
		Bitmap bit = locks.get(shape);
		
		if(bit == null) {
			bit = getTileSizedBitmap(getTileLockBitmapResource(shape));
			if(MAKE_MAPS_CLEANABLE) locks.put(shape, bit);
		}
		
		return bit;
	}
	
	private static int getTileLockBitmapResource(Shape shape) {
		return 0;
	}
	
	public static float density = 1F;
	public static float scale = 1F;
	/**
	 * dpx and dipx divide and multiply by density, px and ipx by scale, truncating toward zero.
	 * With density 2 and scale 1.5, dipx(10) is 20, px(10) is 15 and dpx(10) is 5.
	 */
	public static int dpx (float x){ return (int) (x/density); }
	public static int dipx (float x){ return (int) (x*density); }
	public static int px (float x){ return (int) (x*scale); }
	public static int ipx (float x){ return (int) (x/scale); }
	/**
	 * Converts dp to pixels, then scales up when scale/density >= 1 and down otherwise. With
	 * density 2 and scale 1.5 the ratio is 0.75, so ipx(dipx(10)) gives ipx(20), which is
	 * (int)13.33, or 13. With density 1 and scale 2 it gives px(10), which is 20.
	 */
	public static int idipx (float x){ float value = scale/density >= 1 ? px(dipx(x)) : ipx(dipx(x)); return (int) value; }
	
	public static Drawable getDrawable(int resourceId) {
		return res.getDrawable(resourceId);
	}
	
	public static Bitmap getBitmap(int resourceId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		Bitmap result = null;
		
		// If decoding runs out of memory, it retries once with inSampleSize 2. That decodes at
		// half width and half height, a quarter of the pixels. A second OutOfMemoryError
		// propagates to the caller.
		try{
			result = BitmapFactory.decodeResource(res, resourceId, opt);
		}catch(OutOfMemoryError e){
			opt.inSampleSize = 2;
			result = BitmapFactory.decodeResource(res, resourceId, opt);
		}
		
		return result;
	}

	public static Bitmap getBitmap(int resourceId, int dstWidth, int dstHeight) {
		Bitmap tmp = getBitmap(resourceId);
		Bitmap result = null;
		
		// It never upscales. A null decode, a non-positive target or a source that already fits in
		// both dimensions is returned unchanged.
		if(tmp == null || dstWidth <= 0 || dstHeight <= 0 ) {
			Log.d("GRAPHIC", "Scaling useless here");
			result = tmp;
		}
		else if(tmp.getWidth() <= dstWidth && tmp.getHeight() <= dstHeight) {
			Log.d("GRAPHIC", "Scaling useless here");
			result = tmp;
		}else {
			// Scales to the exact target size, so the aspect ratio is not kept.
			result = Bitmap.createScaledBitmap(tmp, dstWidth, dstHeight, true);
			
			// createScaledBitmap can return the source itself, so tmp is recycled only when a new
			// bitmap came back. For example, 200x200 scaled to 100x100 gives (40000-10000)/40000,
			// which logs 75.00%.
			if(tmp!=result) { 
				float perc = (float)((tmp.getWidth() * tmp.getHeight()) - (result.getWidth() * result.getHeight())) / (tmp.getWidth() * tmp.getHeight());
				Log.d("GRAPHIC", String.format("Resized from (%d, %d) to (%d, %d) : saved %.2f%%", tmp.getWidth(), tmp.getHeight(), result.getWidth(), result.getHeight(), perc*100));
				tmp.recycle(); 
			}
		}
		
		return result;
	}
	
	public static Bitmap getTileSizedBitmap(int resourceId) {
		Bitmap bitmap = null;
		
		// The float tileSize is truncated to int for both sides, so the result is a square of at
		// most that size.
		if(tileSize > 0) bitmap = getBitmap(resourceId, (int)tileSize, (int)tileSize);
		else {
			Log.d("GRAPHIC", "Tile sized bitmap not available");
			bitmap = getBitmap(resourceId);
		}
		
		return bitmap;
	}
	
	public static Drawable[] getBitmapBarraPunteggio() {
		if(bitmapBarraPunteggio == null) bitmapBarraPunteggio = new Drawable[]{
			res.getDrawable(R.drawable.barra_punteggio_sfondo_a), 
			res.getDrawable(R.drawable.barra_punteggio_sfondo_alt)
		};
		
		return bitmapBarraPunteggio;
	}
	
	public static Drawable[] getBitmapBarraProgressoGioco() {
		// Unlike getBitmapBarraPunteggio, this and the following bar helpers build new drawables
		// on every call. The fourth entry, tacche, is optional in getBarra.
		return new Drawable[]{
			res.getDrawable(R.drawable.home_boxgame1_barrafondo), 
			res.getDrawable(R.drawable.home_boxgame1_barrafill),
			res.getDrawable(R.drawable.home_boxgame1_barracontorno),
			res.getDrawable(R.drawable.tacche)
		};
	}
	
	public static Drawable[] getBitmapBarraProgressoLivello() {
		return new Drawable[]{
			res.getDrawable(R.drawable.home_boxgame1_barrafondo), 
			res.getDrawable(R.drawable.home_boxgame1_barrafill_blu),
			res.getDrawable(R.drawable.home_boxgame1_barracontorno)
		};
	}
	
	public static Drawable[] getBitmapBarraProgressoGiocoEnd() {
		return new Drawable[]{
			res.getDrawable(R.drawable.end_boxgame1_barrafondo), 
			res.getDrawable(R.drawable.end_boxgame1_barrafill),
			res.getDrawable(R.drawable.end_boxgame1_barracontorno),
			res.getDrawable(R.drawable.tacche)
		};
	}
	
	public static Drawable[] getBitmapBarraProgressoLivelloEnd() {
		return new Drawable[]{
			res.getDrawable(R.drawable.end_boxgame1_barrafondo), 
			res.getDrawable(R.drawable.end_boxgame1_barrafill_blu),
			res.getDrawable(R.drawable.end_boxgame1_barracontorno)
		};
	}
	
	public static Drawable[] getBitmapBarraSbloccoGioco() {
		return new Drawable[]{
			res.getDrawable(R.drawable.home_boxgameunlock_barrafondo), 
			res.getDrawable(R.drawable.home_boxgameunlock_barrafill),
			res.getDrawable(R.drawable.home_boxgameunlock_barracontorno)
		};
	}
	
	/**
	 * Stacks four layers. bitmaps[0] is the background, bitmaps[1] the fill and bitmaps[2] the
	 * mask on top. bitmaps[3] is drawn last only when the array has exactly four entries, so
	 * callers must pass at least three.
	 */
	public static ViewGroup getBarra(Drawable[] bitmaps, float percentage) {
		RelativeLayout barraContainer = new RelativeLayout(context);
		
		// Costruisco la barra
		RelativeLayout barra = new RelativeLayout(context);
		barra.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));	
		barra.setBackgroundDrawable(bitmaps[0]);
		
		// riempimento
		LinearLayout progressContainer = new LinearLayout(context);
		progressContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// With a weight sum of 1, percentage is the fill's share of the width. Passing 0.3 gives
		// the fill 30% and the empty view beside it 70%.
		progressContainer.setWeightSum(1F);
		
		ImageView progress = new ImageView(context);
		progress.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percentage));
		progress.setBackgroundDrawable(bitmaps[1]);
		
		ImageView progress_alt = new ImageView(context);
		progress_alt.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1F - percentage));
		
		progressContainer.addView(progress);
		progressContainer.addView(progress_alt);
		
		barra.addView(progressContainer);
		
		// maschera sopra
		ImageView mask = new ImageView(context);
		mask.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mask.setBackgroundDrawable(bitmaps[2]);
		
		barra.addView(mask);
		
		// righe sopra
		if(bitmaps.length == 4) {
			ImageView righe = new ImageView(context);
			righe.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			righe.setBackgroundDrawable(bitmaps[3]);
			
			barra.addView(righe);
		}
		
		// aggiungo al contenitore
		barraContainer.addView(barra);
		
		return barraContainer;
	}
		
	public static Bitmap getBitmapForTile(Tile t) {
		// Returns null for any shape without a case.
		Bitmap bit = null; Color c = t.color;
		
		switch(t.shape) {
			case NORMAL:
				// background
				if(t.selected) bit = getTileBitmapAlt(c);
				else bit = getTileBitmap(c);
				
			break;
			case SPECIAL_TILE:
			case UNIQUE_TILE:
			case VERY_UNIQUE_TILE:
			case COLOR_REMOVER:
			case STAR:
			case HARD_ROCK:
			case COIN:
				// These shapes are read only from uniqueTiles, which resetCaches fills. A miss
				// here does not decode anything.
				bit = uniqueTiles.get(t.shape);
				break;
			case SOFT_ROCK:
				// Builds the same key that resetCaches used, so power 3 looks up SOFT_ROCK + "3".
				bit = otherTiles.get(String.format("%s%d", t.shape, t.power));
				break;
			case LOCK:
			case ORIZ_LOCK:
			case VERT_LOCK:
				bit = getTileBitmap(c);
				// A lock with zero offsets draws the locks bitmap over the color tile; any offset
				// uses redLocks. overlay allocates a new bitmap on every call, and it is not
				// cached.
				if(t.offset_x == 0 && t.offset_y==0) bit = overlay(bit, locks.get(t.shape));
				else bit = overlay(bit, redLocks.get(t.shape));
				break;
			case CROSS_REMOVER:
			case COLUMN_REMOVER:
			case ROW_REMOVER:
			case DIAG_TOP_LEFT_REMOVER:
			case DIAG_TOP_RIGHT_REMOVER:
				bit = getTileExplosionBitmap(c);
				break;
			case BOMB_REMOVER:
				bit = getTileExplosionBitmap(c);
				break;
			case BOMB:
				bit = getTileBombBitmap(c);
				break;
			case HEART:
				bit = getTileHeartBitmap(c);
				break;
			case WATCH:
				bit = getTileWatchBitmap(c);
				break;
			default:
			break;
		}
		
		return bit;
	}
	
	/**
	 * Creates a new bitmap with bmp1's size and config, then draws bmp1 and bmp2 at the origin.
	 * bmp2 is clipped to bmp1's bounds. Matrix here is the android.graphics type.
	 */
	private static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
	    Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
	    Canvas canvas = new Canvas(bmOverlay);
	    canvas.drawBitmap(bmp1, new Matrix(), null);
	    canvas.drawBitmap(bmp2, new Matrix(), null);
	    return bmOverlay;
	}

	/**
	 * The game Matrix is fully qualified because android.graphics.Matrix is imported. The tile
	 * side is the floor of the smaller of the column width and row height. For example, 700x900
	 * with 8 columns and 9 rows gives min(87.5, 100), floored to 87.
	 */
	public static float initTilesAndGetSize(com.beldafen.fmf.data.matrix.Matrix m, float w, float h) {
		float sizeCol = w / m.columns;
		float sizeRow = h / m.rows;
		tileSize = (float) Math.floor(Math.min(sizeCol, sizeRow));
		
		// setto le proprietà reali in pixel di ogni tile
		for(Tile[] row : m.tiles) {
			// Gives every tile in the grid its pixel position from the new tileSize.
			for(Tile t : row) setPositionForTile(t);
		}
		
		return tileSize;
	}

	public static float getTileSize(){
		return tileSize;
	}
	
	public static float[] getPositionForTile(Tile t) {
		return getPositionForTile(t, false);
	}
	
	/**
	 * i drives x and j drives y. With tileSize 87, i = 3 gives x = 261. When destination is true,
	 * the tile's target cell is used instead of its current one.
	 */
	public static float[] getPositionForTile(Tile t, boolean destination) {
		return new float[] {
				(destination ? t.destI : t.i)*tileSize,
				(destination ? t.destJ : t.j)*tileSize
		};
	}
	
	public static void setPositionForTile(Tile t) {
		// Grid cells may be null and are skipped.
		if(t==null) return;
		float[] sizes = getPositionForTile(t);
		t.x = sizes[0]; t.y = sizes[1];
	}

	public static void initNewTiles(List<Tile> l) {
		for(Tile t : l) {
			// New tiles start invisible at 30% scale in their current cell, ready to be animated
			// in.
			t.alpha = 0;
			t.scale = 0.3F; 
			setPositionForTile(t);
		}
	}

	/**
	 * One fifth of a tile, so a tileSize of 87 gives 17.4 pixels.
	 */
	public static float getMovementThreshold() { return tileSize / 5F; }

	public static int getScreenWidth() { return context.getResources().getDisplayMetrics().widthPixels; }

	public static AnimationDrawable getBombExplosionAnimation() { 
		// The preloaded instance is returned when one exists. Otherwise a new drawable is decoded
		// for each call.
		AnimationDrawable result = animations.get(R.drawable.bomba_esplode);
		if(result == null) result = (AnimationDrawable) res.getDrawable(R.drawable.bomba_esplode);
		
		return result;
	}

	public static AnimationDrawable getBombRemoverAnimation() { 
		// Uses the same bomba_esplode animation as getBombExplosionAnimation.
		AnimationDrawable result = animations.get(R.drawable.bomba_esplode);
		if(result == null) result = (AnimationDrawable) res.getDrawable(R.drawable.bomba_esplode);
		
		return result;
	}

	public static AnimationDrawable getCrossRemoverAnimation() { 
		AnimationDrawable result = animations.get(R.drawable.fulmini);
		if(result == null) result = (AnimationDrawable) res.getDrawable(R.drawable.fulmini);
		
		return result;
	}
	
	public static AnimationDrawable getTileHighlightSprite(){
		// Never cached, so each caller gets its own drawable.
		return (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight);
	}
	
	public static AnimationDrawable getTileHighlightEndSprite(){
		AnimationDrawable result = animations.get(R.drawable.tile_highlight_end);
		if(result == null) result = (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight_end);
		
		return result;
	}
	
	public static AnimationDrawable getSpecialTileHighlightSprite(Tile tile) {
		// Returns null for any shape that is not one of the six removers.
		AnimationDrawable result = (tile.shape == Shape.BOMB_REMOVER) 			? (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight_bomb) :
								   (tile.shape == Shape.CROSS_REMOVER)			? (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight_cross) :
								   (tile.shape == Shape.COLUMN_REMOVER)			? (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight_column) :
								   (tile.shape == Shape.ROW_REMOVER)			? (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight_row) :
								   (tile.shape == Shape.DIAG_TOP_LEFT_REMOVER)	? (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight_diag_tl) :
								   (tile.shape == Shape.DIAG_TOP_RIGHT_REMOVER)	? (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight_diag_tr) :
								   null;
		
		return result;
	}

	public static List<AnimationObject> getSpecialAnimations(List<Tile> specialTiles) {
		// Shapes without an animation add null entries, so the returned list can contain nulls.
		List<AnimationObject> animations = new ArrayList<AnimationObject>();
		
		for(Tile special : specialTiles) {
			animations.add(getSpecialAnimation(special));
		}
		
		return animations;
	}

	public static AnimationObject getSpecialAnimation(Tile specialTile) {
		AnimationObject anim = new AnimationObject();
		
		// The clone keeps the tile's state as it was when the animation was created, even if the
		// board later changes the original.
		anim.referenceObject = specialTile.clone();
		
		switch(specialTile.shape) {
			case COLOR_REMOVER:
			case CROSS_REMOVER:
			case COLUMN_REMOVER:
			case ROW_REMOVER:
			case DIAG_TOP_LEFT_REMOVER:
			case DIAG_TOP_RIGHT_REMOVER:
				// The COLOR_REMOVER case shares the lightning animation with the line and diagonal
				// removers.
				anim.drawable = getCrossRemoverAnimation();
			break;
			case BOMB_REMOVER:
				anim.drawable = getBombRemoverAnimation();
			break;
			default:
				anim = null;
			break;
		}
		
		return anim;
	}

	public static DisplayMetrics getDisplayMetrics() { 
		// Returns null before initGraphics has stored a context.
		return context!=null ? context.getResources().getDisplayMetrics() : null; 
	}

	public static String getString(int resourceString) {
		return context.getResources().getString(resourceString);
	}

	public static Drawable getComboStepDrawable(int combo) {
		Drawable result;
		
		switch(combo){
			case 1:
				result = getDrawable(R.drawable.combo_level_1);
			break;
			case 2:
				result = getDrawable(R.drawable.combo_level_2);
			break;
			case 3:
			// A combo of 3, 0, a negative value or anything above 3 all show the level 3 drawable.
			default:
				result = getDrawable(R.drawable.combo_level_3);
			break;
		}
		
		return result;
	}
	
}
