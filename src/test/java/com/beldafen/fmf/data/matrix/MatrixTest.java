/*
 * Tests Matrix together with Logic on small boards written as letter strings. The tests cover tile
 * removal and the fall of the tiles above, the cells cleared by each remover shape, rock
 * weakening, the move search over rows and columns, the merging of crossing groups, the cap on
 * treasure shapes, and a JSON round trip. board() fills tiles[i][j], with i the column and j the
 * row, with pooled tiles. The Moves subclass gives the tests access to Logic's move search and
 * group merge.
 */
package com.beldafen.fmf.data.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Path;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.logic.Logic;
import com.beldafen.fmf.logic.Logic.Direction;
import com.beldafen.fmf.logic.Move;
import com.beldafen.fmf.logic.Sound;
import com.beldafen.fmf.pool.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatrixTest {

	/** Reaches the move search of Logic, which reads the bit rows, and its merge of groups. */
	private static class Moves extends Logic {
		static List<Move> horizontal(Matrix m) { return findHorizontalMoves(m); }
		static List<Move> vertical(Matrix m) { return findVerticalMoves(m); }
		static void compact(List<Group> groups, Matrix m) { compactGroups(groups, m); }
	}

	@Before
	public void setUp() {
		// No sound pool in tests: weakening a rock plays a sound.
		Sound.isMute = true;
	}

	/** One string a row, top first: a colour letter a tile, '.' an empty cell. */
	private static Matrix board(String... rows) {
		// Width comes from the first string's length and height from the number of strings, so
		// every string is expected to be as long as the first.
		Matrix m = new Matrix(rows[0].length(), rows.length);
		for (int j = 0; j < rows.length; j++) {
			for (int i = 0; i < rows[j].length(); i++) {
				char c = rows[j].charAt(i);
				if (c != '.') {
					// Tiles come from Pools and get their own column and row, so each tile's
					// coordinates match the cell it is stored in.
					Tile t = Pools.obtain(Tile.class);
					t.i = i;
					t.j = j;
					t.color = color(c);
					m.tiles[i][j] = t;
				}
			}
		}
		return m;
	}

	private static Color color(char c) {
		for (Color color : Color.values()) {
			// The first colour in Color.values() order whose name starts with the letter wins; a
			// letter that matches no colour throws.
			if (color.name().charAt(0) == c) {
				return color;
			}
		}
		throw new IllegalArgumentException("" + c);
	}

	/**
	 * Cells become "i,j" strings, so results compare as sets, without regard to order.
	 */
	private static Set<String> cells(List<Tile> tiles) {
		Set<String> result = new HashSet<String>();
		for (Tile t : tiles) {
			result.add(t.i + "," + t.j);
		}
		return result;
	}

	private static Set<String> cells(String... cells) {
		return new HashSet<String>(Arrays.asList(cells));
	}

	@Test
	public void removedTilesLeaveHolesThatTheTilesAboveFallInto() {
		// Top to bottom, column 0 is R,Y,W,B and column 1 is G,O,R,Y. Removing (1,1), (1,2), (1,3)
		// and (0,3) drops R, Y and W of column 0 one row, and drops G from row 0 to row 3.
		Matrix m = board("RGB", "YOP", "WRG", "BYO");
		Tile red = m.tiles[0][0], green = m.tiles[1][0];
		Group removed = new Group(Arrays.asList(m.tiles[1][1], m.tiles[1][2], m.tiles[1][3], m.tiles[0][3]));

		Logic.removeTiles(m, removed);
		Map<Tile, Path> paths = Logic.moveTilesDownAlongPaths(m, null);

		assertNull(m.tiles[0][0]);
		assertSame(red, m.tiles[0][1]);
		assertEquals(Color.YELLOW, m.tiles[0][2].color);
		assertEquals(Color.WHITE, m.tiles[0][3].color);
		assertSame(green, m.tiles[1][3]);
		assertNull(m.tiles[1][0]);
		assertNull(m.tiles[1][2]);
		assertEquals(Color.BROWN, m.tiles[2][0].color);
		assertEquals(Color.ORANGE, m.tiles[2][3].color);
		// Every moved tile knows its new cell, and its path ends there.
		assertEquals(4, paths.size());
		for (Map.Entry<Tile, Path> e : paths.entrySet()) {
			Tile t = e.getKey();
			assertSame(t, m.tiles[t.i][t.j]);
			assertEquals(t.i + "," + t.j, e.getValue().getLast().i + "," + e.getValue().getLast().j);
		}
		// Green falls three rows, and its path holds three points.
		assertEquals(3, paths.get(green).size());
	}

	@Test
	public void removersClearTheirLineAreaOrColourOnce() {
		// Colour of (i, j) is the (i + 2j) % 5th letter, so no line holds one colour.
		String[] rows = new String[5];
		for (int j = 0; j < 5; j++) {
			rows[j] = "";
			for (int i = 0; i < 5; i++) {
				// Row 0 reads RYOBP and row 1 reads OBPRY; (i + 2j) % 5 on the main diagonal gives
				// 0,3,1,4,2, so that diagonal also holds five colours.
				rows[j] += "RYOBP".charAt((i + 2 * j) % 5);
			}
		}
		Matrix m = board(rows);
		m.tiles[0][0].shape = Shape.SOFT_ROCK;
		m.tiles[0][0].power = 1;
		// With (2,0) made a special tile, the expected column-2 cells start at row 1 in the cross
		// and column cases.
		m.tiles[2][0].shape = Shape.SPECIAL_TILE;
		Tile special = m.tiles[2][2];
		List<Group> groups = new ArrayList<Group>();
		// The special tile sits in both groups, yet getSpecialTiles is expected to list it once.
		groups.add(new Group(Arrays.asList(m.tiles[1][2], special)));
		groups.add(new Group(Arrays.asList(special)));

		Object[][] cases = {
			{ Shape.CROSS_REMOVER, cells("2,1", "2,2", "2,3", "2,4", "0,2", "1,2", "3,2", "4,2") },
			{ Shape.ROW_REMOVER, cells("0,2", "1,2", "2,2", "3,2", "4,2") },
			{ Shape.COLUMN_REMOVER, cells("2,1", "2,2", "2,3", "2,4") },
			{ Shape.DIAG_TOP_LEFT_REMOVER, cells("0,0", "1,1", "3,3", "4,4") },
			{ Shape.DIAG_TOP_RIGHT_REMOVER, cells("4,0", "3,1", "1,3", "0,4") },
			{ Shape.BOMB_REMOVER, cells("1,1", "2,1", "3,1", "1,2", "2,2", "3,2", "1,3", "2,3", "3,3") },
			// Same colour as the remover, and the weak rock beside one of them.
			{ Shape.COLOR_REMOVER, cells("1,0", "4,1", "0,3", "3,4", "0,0") },
		};
		for (Object[] c : cases) {
			special.shape = (Shape) c[0];
			List<Tile> specials = Logic.getSpecialTiles(groups);
			assertEquals(Arrays.asList(special), specials);
			// The shape's name is the failure message, so a failing case names its remover.
			assertEquals(c[0].toString(), c[1], cells(Logic.getTilesToRemove(m, specials)));
		}
		special.shape = Shape.NORMAL;
		assertTrue(Logic.getSpecialTiles(groups).isEmpty());
	}

	@Test
	public void rocksBesideAGroupWeakenAndBreakAtPowerOne() {
		// The group is the three R of row 0. The soft rock with power 1 under (0,0) breaks, the
		// one with power 2 under (1,0) drops to 1, the one at (3,1) is only diagonal to the group
		// and keeps 1, and the hard rock at (3,0) beside the group keeps 3.
		Matrix m = board("RRRG", "GGGG", "YYYY");
		m.tiles[3][0].shape = Shape.HARD_ROCK;
		Tile weak = m.tiles[0][1], strong = m.tiles[1][1], diagonal = m.tiles[3][1];
		weak.shape = strong.shape = diagonal.shape = Shape.SOFT_ROCK;
		weak.power = 1;
		strong.power = 2;
		diagonal.power = 1;

		List<Tile> broken = Logic.getAndUpdateTilesToRemove(m, new Group(Arrays.asList(m.tiles[0][0], m.tiles[1][0], m.tiles[2][0])));

		assertEquals(Arrays.asList(weak), broken);
		assertEquals(1, strong.power);
		assertEquals(1, diagonal.power);
		assertEquals(3, m.tiles[3][0].power);
	}

	@Test
	public void bitRowsLetLogicFindTheSwapThatCompletesALine() {
		// Row 1 reads R G R R; swapping its first two tiles gives G R R R, three R in columns 1 to
		// 3, and no other swap completes a line.
		Matrix rows = board("YOPW", "RGRR", "BYOP");
		List<Move> moves = Moves.horizontal(rows);
		assertEquals(1, moves.size());
		assertSame(rows.tiles[0][1], moves.get(0).tileA);
		assertSame(rows.tiles[1][1], moves.get(0).tileB);
		assertTrue(Moves.vertical(rows).isEmpty());

		// Column 1 reads R, G, R, R from the top; swapping its top two tiles gives three R in rows
		// 1 to 3.
		Matrix columns = board("YRB", "OGY", "PRO", "WRP");
		moves = Moves.vertical(columns);
		assertEquals(1, moves.size());
		assertSame(columns.tiles[1][0], moves.get(0).tileA);
		assertSame(columns.tiles[1][1], moves.get(0).tileB);

		// A rock of the right colour cannot move, so it completes nothing.
		rows.tiles[0][1].shape = Shape.HARD_ROCK;
		assertTrue(Moves.horizontal(rows).isEmpty());
	}

	@Test
	public void crossingGroupsMergeOnceAndTheOthersStay() {
		// Row 0 and column 1 share (1,0), so the merged group holds 3 + 3 - 1 = 5 tiles, while the
		// Y row at the bottom crosses nothing and stays a group of its own.
		Matrix m = board("RRR", "GRG", "GRG", "YYY");
		Group row = new Group(Arrays.asList(m.getRow(0)));
		Group column = new Group(Arrays.asList(m.tiles[1]).subList(0, 3));
		Group other = new Group(Arrays.asList(m.getRow(3)));
		row.dir = other.dir = Direction.ORIZ;
		column.dir = Direction.VERT;
		List<Group> groups = new ArrayList<Group>(Arrays.asList(row, column, other));

		Moves.compact(groups, m);

		assertEquals(2, groups.size());
		assertSame(m.tiles[1][0], groups.get(0).crossingTile);
		assertEquals(5, groups.get(0).size());
		assertSame(other, groups.get(1));
	}

	@Test
	public void treasureShapesStopAtTheirLimitOnTheBoard() {
		Matrix m = board("RGY", "GYR");
		// canCreate is true with two special tiles on this board and false once a third is added.
		m.tiles[0][0].shape = m.tiles[1][0].shape = Shape.SPECIAL_TILE;
		assertTrue(Shape.SPECIAL_TILE.canCreate(m));
		m.tiles[2][0].shape = Shape.SPECIAL_TILE;
		assertFalse(Shape.SPECIAL_TILE.canCreate(m));
	}

	@Test
	public void tileWithoutColourPrintsAndComesBackFromItsSave() throws Exception {
		// The second tile has no colour but is a hard rock with power 3, and it must survive
		// toJSON and fromJSON with an equal printout.
		Matrix m = board("RG");
		m.tiles[1][0].color = null;
		m.tiles[1][0].shape = Shape.HARD_ROCK;
		m.tiles[1][0].power = 3;

		Matrix back = Matrix.fromJSON(m.toJSON());

		assertNull(back.tiles[1][0].color);
		assertEquals(Shape.HARD_ROCK, back.tiles[1][0].shape);
		assertEquals(m.toString(), back.toString());
	}
}
