package com.beldafen.fmf.data.matrix;

import java.io.Serializable;

/**
 * One cell of a board's layout.
 */
public class MatrixTile implements Serializable {
	private static final long serialVersionUID = 5190722312683740871L;

	private final boolean room;

	public MatrixTile(boolean room) {
		this.room = room;
	}

	/**
	 * False for the cells of a shaped board that never hold a tile.
	 */
	public boolean hasRoomForTile() {
		return room;
	}
}
