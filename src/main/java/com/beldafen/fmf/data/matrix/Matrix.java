package com.beldafen.fmf.data.matrix;

import android.util.Log;

import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Graphic;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The board: tiles[i][j] holds the tile of column i and row j (j grows downward), or null.
 */
public class Matrix implements Serializable {
	private static final long serialVersionUID = -4425563474071962016L;

	public Tile[][] tiles;
	public int columns;
	public int rows;
	public MatrixLayout layout;

	/**
	 * An empty full rectangular board.
	 */
	public Matrix(int columns, int rows) {
		this(new MatrixLayout(columns, rows));
	}

	/**
	 * An empty board of the given shape.
	 */
	public Matrix(MatrixLayout layout) {
		this.layout = layout;
		this.columns = layout.columns;
		this.rows = layout.rows;
		this.tiles = new Tile[columns][rows];
	}

	/**
	 * Returns null off the board and for empty cells.
	 */
	public Tile getTile(int i, int j) {
		if (i < 0 || j < 0 || i >= columns || j >= rows) {
			return null;
		}
		return tiles[i][j];
	}

	/**
	 * A copy of row j, indexed by column; null off the board.
	 */
	public Tile[] getRow(int j) {
		if (j < 0 || j >= rows) {
			return null;
		}
		
		Tile[] result = new Tile[columns];
		for (int i = 0; i < columns; i++) {
			result[i] = tiles[i][j];
		}
		return result;
	}

	/**
	 * A copy of column i, indexed by row; null off the board.
	 */
	public Tile[] getColumn(int i) {
		if (i < 0 || i >= columns) {
			return null;
		}
		return tiles[i].clone();
	}

	/**
	 * Puts every tile back at its grid position, visible, at full size and with no offset.
	 */
	public void reset() {
		for (Tile[] column : tiles) {
			for (Tile t : column) {
				if (t != null) {
					t.reset();
					Graphic.setPositionForTile(t);
				}
			}
		}
	}

	/**
	 * A board of the same layout holding the same tiles.
	 */
	@Override
	public Matrix clone() {
		return clone(false);
	}

	/**
	 * With copy set, the board holds pooled copies of the tiles instead, each standing at the
	 * destI and destJ of its original, so the copies are free to go back to the pool.
	 */
	public Matrix clone(boolean copy) {
		Matrix result = new Matrix(layout);

		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rows; j++) {
				Tile t = tiles[i][j];
				
				if (t != null && copy) {
					Tile c = t.clone();
					c.i = c.destI = t.destI;
					c.j = c.destJ = t.destJ;
					result.tiles[c.i][c.j] = c;
				} else if (t != null) {
					result.tiles[i][j] = t;
				}
			}
		}
		return result;
	}

	/**
	 * One long a row, top row first. Each cell takes Constants.Moves.OFFSET bits holding the
	 * unique bit of its tile's colour (none for an empty cell or a tile that cannot move); the
	 * first column sits in the highest chunk and the last one in the lowest.
	 */
	public long[] toRowBytes() {
		long[] result = new long[rows];

		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < columns; i++) {
				result[j] = (result[j] << Constants.Moves.OFFSET) | toBits(tiles[i][j]);
			}
		}
		return result;
	}

	/**
	 * One long a column, in the layout of toRowBytes: the top row in the highest chunk.
	 */
	public long[] toColumnBytes() {
		long[] result = new long[columns];

		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rows; j++) {
				result[i] = (result[i] << Constants.Moves.OFFSET) | toBits(tiles[i][j]);
			}
		}
		return result;
	}

	private static long toBits(Tile t) {
		return t != null && t.color != null && t.isMoveableTile() ? t.color.unique : 0;
	}

	/**
	 * Moves the cells of the tile's column by offset rows (positive downward), wrapping around.
	 * Only the cells change: the tiles keep their i and j, since a clone shares them.
	 */
	public void shiftRowFromTile(Tile tile, int offset) {
		Tile[] column = getColumn(tile.i);
		
		for (int j = 0; j < rows; j++) {
			tiles[tile.i][Math.floorMod(j + offset, rows)] = column[j];
		}
	}

	/**
	 * Moves the cells of the tile's row by offset columns (positive rightward), wrapping around.
	 * Only the cells change: the tiles keep their i and j, since a clone shares them.
	 */
	public void shiftColumnFromTile(Tile tile, int offset) {
		Tile[] row = getRow(tile.j);
		
		for (int i = 0; i < columns; i++) {
			tiles[Math.floorMod(i + offset, columns)][tile.j] = row[i];
		}
	}

	/**
	 * The layout as its shape definition and the tiles; fromJSON reads it back.
	 */
	public JSONObject toJSON() {
		JSONObject result = new JSONObject();

		try {
			JSONArray array = new JSONArray();
			for (Tile[] column : tiles) {
				for (Tile t : column) {
					if (t != null) {
						array.put(t.toJSON());
					}
				}
			}
			
			result.put("layout", layout.toString());
			result.put("tiles", array);
		} catch (Exception e) {
			Log.e("JSON", "Error converting matrix: " + e.getLocalizedMessage());
		}

		return result;
	}

	/**
	 * Each tile comes from the pool and goes back to the cell of its i and j.
	 */
	public static Matrix fromJSON(JSONObject origin) throws JSONException {
		Matrix result = new Matrix(MatrixLayout.fromShape(origin.getString("layout")));

		JSONArray array = origin.getJSONArray("tiles");
		for (int k = 0; k < array.length(); k++) {
			Tile t = Tile.fromJSON(array.getJSONObject(k));
			result.tiles[t.i][t.j] = t;
		}

		return result;
	}

	/**
	 * One line a row, top row first; "-" for an empty cell.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < columns; i++) {
				result.append(tiles[i][j] != null ? tiles[i][j].toString() : "-").append(' ');
			}
			result.append('\n');
		}
		return result.toString();
	}
}
