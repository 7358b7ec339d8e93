package com.beldafen.fmf.data.matrix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The shape of a board: which of its cells have room for a tile. Cells are indexed like the
 * matrix, i the column and j the row.
 */
public class MatrixLayout implements Serializable {
	private static final long serialVersionUID = -6203417783929528514L;

	private static final char ROOM = 'X';
	private static final char NO_ROOM = '.';

	public final int columns;
	public final int rows;
	private final MatrixTile[][] cells;

	/**
	 * A full rectangular board.
	 */
	public MatrixLayout(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
		this.cells = new MatrixTile[columns][rows];

		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rows; j++) {
				cells[i][j] = new MatrixTile(true);
			}
		}
	}

	/**
	 * Reads a shape definition: one line per row, top row first, one character per column, 'X'
	 * for a cell with room for a tile and '.' for one without. Blank lines are ignored; a line
	 * shorter than the longest one has no room past its end.
	 */
	public static MatrixLayout fromShape(String definition) {
		List<String> lines = new ArrayList<String>();
		int columns = 0;

		for (String line : definition.split("\r?\n")) {
			line = line.trim();
			if (line.length() > 0) {
				lines.add(line);
				columns = Math.max(columns, line.length());
			}
		}

		MatrixLayout result = new MatrixLayout(columns, lines.size());
		for (int j = 0; j < result.rows; j++) {
			String line = lines.get(j);
			for (int i = 0; i < columns; i++) {
				result.cells[i][j] = new MatrixTile(i < line.length() && line.charAt(i) == ROOM);
			}
		}

		return result;
	}

	/**
	 * Returns null off the board.
	 */
	public MatrixTile getTile(int i, int j) {
		if (i < 0 || j < 0 || i >= columns || j >= rows) {
			return null;
		}
		return cells[i][j];
	}

	/**
	 * The shape definition that fromShape reads back.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < columns; i++) {
				result.append(cells[i][j].hasRoomForTile() ? ROOM : NO_ROOM);
			}
			result.append('\n');
		}
		return result.toString();
	}
}
