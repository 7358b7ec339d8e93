package com.beldafen.fmf.data.tiles;

import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.matrix.MatrixTile;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Logic;
import com.beldafen.fmf.pool.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class holding useful utility methods to get a completely random tile from a matrix.
 * 
 */
public class TileFactory {
	private static final boolean LIMIT_COMBOS = false;

	/**
	 * Creates a tile with random properties.
	 * 
	 * @param matrix
	 *            The play map in which the tile is placed
	 * @param i
	 *            Horizontal coordinate in the grid
	 * @param j
	 *            Vertical coordinate in the grid
	 * @param colorsSet
	 *            Color set from which chose the tile color
	 * @param probability
	 *            Probability set for choosing between special tiles
	 * @param specialTileProbability
	 *            The probability that the tile could be a special tile
	 * @return The created Tile with the given properties
	 */
	public static Tile getRandomTile(Matrix matrix, int i, int j, Color[] colorsSet, Probability probability,
			float specialTileProbability) {
		Tile result = TileFactory.getRandomTile(matrix, colorsSet, i, j);

		// The shape roll happens only when this check passes; otherwise the tile keeps the shape
		// it came from the pool with.
		if (specialTileProbability == 1.0f || Math.random() <= specialTileProbability) {
			result.shape = TileFactory.getShape(probability);
		}

		// Runs after the shape is chosen, so lock and bomb state follow the final shape.
		result.init();
		return result;
	}

	/**
	 * Cumulative pick in insertion order. With keys 0.2 and 0.3, a roll up to 0.2 picks the first
	 * shape, a roll up to 0.5 picks the second, and anything above gives NORMAL.
	 */
	private static Shape getShape(Probability probability) {
		Shape result;

		double test = Math.random();
		float totProb = 0;

		for (float prob : probability.keySet()) {
			if (test <= (totProb = totProb + prob)) {
				result = probability.get(prob);
				return result;
			}
		}
		result = Shape.NORMAL;
		return result;
	}

	/**
	 * Gets a tile with random properties
	 * 
	 * @param matrix
	 *            The play map in which the tile is placed
	 * @param colorsSet
	 *            Color set from which chose the tile color
	 * @param i
	 *            Horizontal coordinate in the grid
	 * @param j
	 *            Vertical coordinate in the grid
	 * @return The created Tile, or null if the position has no room for a tile
	 */
	public static Tile getRandomTile(Matrix matrix, Color[] colorsSet, int i, int j) {

		Tile result = null;

		MatrixTile matrixTile = matrix.layout.getTile(i, j);
		// Positions without room for a tile yield null.
		if (matrixTile.hasRoomForTile()) {
			result = Pools.obtain(Tile.class);
			result.i = i;
			result.j = j;
			result.color = TileFactory.getRandomColor(matrix, colorsSet, i, j);
		}
		return result;
	}

	private static Color getBalancedRandomColor(Matrix matrix, Color[] colorsSet, int i, int j) {

		List<Color> colors = new ArrayList<Color>(Arrays.asList(colorsSet));

		if (Math.random() <= Constants.FIX_NEIGHBORHOOD_PROBABILITY) {

			// Remove the colors of the horizontally and vertically neighbors
			for (Tile tile : Logic.getNeighbors(matrix, i, j, Logic.Direction.ORIZ)) {
				if (tile != null) {
					colors.remove(tile.color);
				}
			}
			for (Tile tile : Logic.getNeighbors(matrix, i, j, Logic.Direction.VERT)) {
				if (tile != null) {
					colors.remove(tile.color);
				}
			}
		}

		// Select the resulting color set
		Color[] resultingColorsSet = (colors.size() > 0 ? colors.toArray(new Color[0]) : colorsSet);

		return TileFactory.getRandomColor(matrix, resultingColorsSet, i, j);
	}

	/**
	 * Uniform pick; colors must not be empty.
	 */
	private static Color getRandomColor(Matrix matrix, Color[] colors, int i, int j) {
		int randColor = (int) (Math.random() * colors.length);
		return colors[randColor];
	}
}
