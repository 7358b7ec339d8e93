package com.beldafen.fmf.data.matrix;

import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.TileFactory;
import com.beldafen.fmf.logic.Logic;
import com.beldafen.fmf.pool.Pools;

public class MatrixFactory {

	public static Matrix getRandomValidMatrix(int columns, int rows, Color[] colors) {
		return getRandomValidMatrix(new MatrixLayout(columns, rows), colors);
	}

	/**
	 * The board takes the shape of the definition (see MatrixLayout.fromShape).
	 */
	public static Matrix getRandomValidMatrix(String shapeDefinition, Color[] colors) {
		return getRandomValidMatrix(MatrixLayout.fromShape(shapeDefinition), colors);
	}

	/**
	 * Fills every cell with room, drawing the whole board again until it holds a move. The
	 * layout needs three joined cells with room, or this never ends.
	 */
	private static Matrix getRandomValidMatrix(MatrixLayout layout, Color[] colors) {
		Matrix matrix = new Matrix(layout);

		do {
			for (int i = 0; i < matrix.columns; i++) {
				for (int j = 0; j < matrix.rows; j++) {
					Pools.free(matrix.tiles[i][j]);
					matrix.tiles[i][j] = TileFactory.getRandomTile(matrix, colors, i, j);
				}
			}
		} while (!Logic.hasMoves(matrix));

		return matrix;
	}
}
