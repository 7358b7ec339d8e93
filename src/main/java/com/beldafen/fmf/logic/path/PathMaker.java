package com.beldafen.fmf.logic.path;

import android.graphics.Path;

import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.matrix.MatrixTile;
import com.beldafen.fmf.logic.Graphic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Traces the outline of the cells with room of a board, in pixels of Graphic.getTileSize(), with
 * the grid's top left cell at the origin.
 */
public class PathMaker {

	private Matrix matrix;

	public PathMaker(Matrix matrix) {
		this.matrix = matrix;
	}

	/**
	 * The outline keeps dx pixels of margin left and right of the cells and dy above and below.
	 * Each closed part of the board gets its own closed contour.
	 */
	public BorderPath getPath(float dx, float dy) {
		float size = Graphic.getTileSize();
		
		// Grid edges between a cell with room and one without, as {x, y, stepX, stepY}, going
		// clockwise around the cells (the cell lies on the right of each edge).
		Map<Long, List<int[]>> edges = new HashMap<Long, List<int[]>>();
		for (int i = 0; i < matrix.columns; i++) {
			for (int j = 0; j < matrix.rows; j++) {
				if (hasRoom(i, j)) {
					if (!hasRoom(i, j - 1)) addEdge(edges, i, j, 1, 0);
					if (!hasRoom(i + 1, j)) addEdge(edges, i + 1, j, 0, 1);
					if (!hasRoom(i, j + 1)) addEdge(edges, i + 1, j + 1, -1, 0);
					if (!hasRoom(i - 1, j)) addEdge(edges, i, j + 1, 0, -1);
				}
			}
		}

		Path path = new Path();
		while (!edges.isEmpty()) {
			int[] first = edges.values().iterator().next().get(0);
			int[] edge = first;
			boolean start = true;
			
			do {
				int x = edge[0] + edge[2];
				int y = edge[1] + edge[3];
				int[] next = nextEdge(edges, x, y, edge);
				
				// The corner moves out along the outward normals of both edges (left of each).
				float ox = edge[3] + (next[2] == edge[2] && next[3] == edge[3] ? 0 : next[3]);
				float oy = -edge[2] + (next[2] == edge[2] && next[3] == edge[3] ? 0 : -next[2]);
				float px = x * size + ox * dx;
				float py = y * size + oy * dy;
				
				if (start) {
					path.moveTo(px, py);
					start = false;
				} else {
					path.lineTo(px, py);
				}
				// The first edge stays until the end, so the last corner can find it.
				if (edge != first) {
					removeEdge(edges, edge);
				}
				edge = next;
			} while (edge != first);
			
			removeEdge(edges, first);
			path.close();
		}

		return new BorderPath(path);
	}

	private boolean hasRoom(int i, int j) {
		MatrixTile mt = matrix.layout.getTile(i, j);
		return mt != null && mt.hasRoomForTile();
	}

	private static long key(int x, int y) {
		return ((long) x << 32) | (y & 0xffffffffL);
	}

	private static void addEdge(Map<Long, List<int[]>> edges, int x, int y, int sx, int sy) {
		List<int[]> list = edges.get(key(x, y));
		if (list == null) {
			list = new ArrayList<int[]>();
			edges.put(key(x, y), list);
		}
		list.add(new int[] { x, y, sx, sy });
	}

	private static void removeEdge(Map<Long, List<int[]>> edges, int[] edge) {
		List<int[]> list = edges.get(key(edge[0], edge[1]));
		if (list != null) {
			list.remove(edge);
			if (list.isEmpty()) {
				edges.remove(key(edge[0], edge[1]));
			}
		}
	}

	/**
	 * The edge leaving the corner, preferring a right turn where two parts of the board touch at
	 * a corner, so each part keeps a contour of its own.
	 */
	private static int[] nextEdge(Map<Long, List<int[]>> edges, int x, int y, int[] from) {
		List<int[]> list = edges.get(key(x, y));
		int[] result = null;
		
		if (list != null) {
			for (int[] e : list) {
				// A right turn on screen (y downward) takes (sx, sy) to (-sy, sx).
				if (result == null || (e[2] == -from[3] && e[3] == from[2])) {
					result = e;
				}
			}
		}
		return result;
	}
}
