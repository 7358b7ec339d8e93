package com.beldafen.fmf.data.matrix;

import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;

public class MatrixUtils {

	/**
	 * A row is locked while one of its tiles is locked or holds a horizontal lock.
	 */
	public static boolean isRowLocked(Tile tile, Matrix matrix) {
		for (Tile t : matrix.getRow(tile.j)) {
			if (t != null && (t.locked || t.shape == Shape.ORIZ_LOCK)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A column is locked while one of its tiles is locked or holds a vertical lock.
	 */
	public static boolean isColumnLocked(Tile tile, Matrix matrix) {
		for (Tile t : matrix.getColumn(tile.i)) {
			if (t != null && (t.locked || t.shape == Shape.VERT_LOCK)) {
				return true;
			}
		}
		return false;
	}
}
