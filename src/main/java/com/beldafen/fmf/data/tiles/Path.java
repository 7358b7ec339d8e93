package com.beldafen.fmf.data.tiles;

import java.util.LinkedList;

/**
 * Simple class for holding a path of tiles in the matrix.
 * 
 */
public class Path extends LinkedList<Tile> {
	private static final long serialVersionUID = -177775331589507304L;
}
