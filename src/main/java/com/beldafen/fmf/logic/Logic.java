/*
 * Implements board rules for a tile-matching grid: finding same-colour groups, merging groups that
 * cross, working out which tiles remover tiles clear, removing tiles and letting the remaining
 * ones fall. findGroups(matrix, dir) grows each group by a recursive flood from shuffled tiles
 * through getNeighbors, and compactGroups joins a horizontal and a vertical group that share a
 * tile. pruneTiles then subtracts those groups from the remover targets gathered by
 * getTilesToRemove. Falling is done either in one jump per column with moveTilesDown or step by
 * step with moveTilesDownAlongPaths, which also records a Path of tile snapshots for each moved
 * tile. Every method is static and writes matrix.tiles directly, keeping each tile's i (column)
 * and j (row) equal to the cell that holds it.
 */
package com.beldafen.fmf.logic;

import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.data.matrix.MatrixTile;
import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Path;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.pool.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Logic {

	/**
	 * Only locked tiles count down, and the count stops at zero: 1 becomes 0, and 0 stays 0.
	 */
	public static void decreaseMovesLeft(Matrix matrix) {
		for (Tile[] row : matrix.tiles) {
			for (Tile t : row) {
				if (t != null && t.locked) {
					t.movesLeft = t.movesLeft > 0 ? t.movesLeft - 1 : 0;
				}
			}
		}		
	}

	/**
	 * Runs the full undirected group search, so it shuffles a working list and may recolour star
	 * tiles as a side effect.
	 */
	public static boolean hasMoves(Matrix matrix)
    {
        List<?> moves = findMoves(matrix);
        return moves.size() > 0;
    }

    /**
     * Bitwise search over packed lines where each cell takes one bit per Color value. ANDing a
     * line with itself shifted by whole cells marks cells whose neighbour one or two cells along
     * has the same bit set. From those runs it derives the empty end positions, then the stones in
     * the same line or in the adjacent lines that could fill them. The result order (left, right,
     * top, bottom) is the order findValidIndexes and the move builders rely on.
     */
    private static long[] findMatches(long row, long rowTop, long rowBottom)
    {
        int offset = Color.values().length;
        long startOfXoXSequence = row  & (row << (offset * 2));
        long startOfXXSequence = row & (row << (offset * 1));
        long missingLeftStone = startOfXXSequence << offset;
        long missingRightStone = startOfXXSequence >>> (offset * 2);
        long missingTopOrBottomStone = missingRightStone | missingLeftStone | startOfXoXSequence >>> offset;

        long leftMatches = row & (missingLeftStone << offset);
        long rightMatches = row & (missingRightStone >>> offset);
        long topMatches = rowTop & missingTopOrBottomStone;
        long bottomMatches = rowBottom & missingTopOrBottomStone;

        return new long[] {
                leftMatches,
                rightMatches,
                topMatches,
                bottomMatches,
        };
    }

    /**
     * Passes a null direction, so groups are grown through all eight neighbours, diagonals
     * included.
     */
    public static List<Group> findMoves(Matrix matrix)
    {
        return findGroups(matrix, null);
    }

    /**
     * Builds a new list holding only the moves whose isValid check passes; the input list is left
     * as it was.
     */
    protected static List<Move> fixMoves(List<Move> moves)
    {
        List<Move> validOnes = new ArrayList<Move>();
        for (Move move : moves)
        {
            if (move.isValid()) {
                validOnes.add(move);
            }
        }
        return validOnes;
    }

    protected static List<Move> findHorizontalMoves(Matrix matrix)
    {
        List<Move> moves = new ArrayList<Move>();
        // toRowBytes packs each row into one long that findMatches can test with shifts.
        long[] rows = matrix.toRowBytes();

        for (int i = 0; i < rows.length; i++)
        {
            // The first and last rows have no line above or below, so 0 is passed and no top or
            // bottom match can be found there.
            long[] matches = findMatches(
            		rows[i],
            		i == 0 ? 0 : rows[i - 1],
            		i == rows.length - 1 ? 0 : rows[i + 1]);

            LinkedList<List<Integer>> indexes = findValidIndexes(matches, matrix.columns);
            // Pattern 0 pairs the tile at column k with the one at k+1, pattern 1 pairs it with
            // k-1, and patterns 2 and 3 pair the tile in the row above or below with the tile at
            // (k, i).
            for (Integer k : indexes.get(0))
            {
                Tile tileA = matrix.getTile(k, i);
                Tile tileB = matrix.getTile(k + 1, i);

                moves.add(new Move(tileA, tileB));
            }

            for (Integer k : indexes.get(1))
            {
            	Tile tileA = matrix.getTile(k, i);
                Tile tileB = matrix.getTile(k - 1, i);

                moves.add(new Move(tileA, tileB));
            }

            for (Integer k : indexes.get(2))
            {
                Tile tileA = matrix.getTile(k, i - 1);
                Tile tileB = matrix.getTile(k, i);

                moves.add(new Move(tileA, tileB));
            }

            for (Integer k : indexes.get(3))
            {
            	Tile tileA = matrix.getTile(k, i + 1);
                Tile tileB = matrix.getTile(k, i);

                moves.add(new Move(tileA, tileB));
            }
        }

        return moves;
    }

    /**
     * Same scan as findHorizontalMoves with the axes swapped: i is the column, and k runs along
     * the rows.
     */
    protected static List<Move> findVerticalMoves(Matrix matrix)
    {
        List<Move> moves = new ArrayList<Move>();
        long[] columns = matrix.toColumnBytes();
        for (int i = 0; i < columns.length; i++)
        {
            long column = columns[i];

            long[] matches = findMatches(column,
                        i == 0 ? 0 : columns[i - 1],
                        i == columns.length - 1 ? 0 : columns[i + 1]);

            LinkedList<List<Integer>> indexes = findValidIndexes(matches, matrix.rows);

            for (Integer k : indexes.get(0))
            {
            	Tile tileA = matrix.getTile(i, k);
                Tile tileB = matrix.getTile(i, k + 1);
                moves.add(new Move(tileA, tileB));
            }

            for (Integer k : indexes.get(1))
            {
            	Tile tileA = matrix.getTile(i, k);
                Tile tileB = matrix.getTile(i, k - 1);
                moves.add(new Move(tileA, tileB));
            }

            for (Integer k : indexes.get(2))
            {
            	Tile tileA = matrix.getTile(i - 1, k);
                Tile tileB = matrix.getTile(i, k);
                moves.add(new Move(tileA, tileB));
            }

            for (Integer k : indexes.get(3))
            {
            	Tile tileA = matrix.getTile(i + 1, k);
                Tile tileB = matrix.getTile(i, k);
                moves.add(new Move(tileA, tileB));
            }
        }

        return moves;
    }

    /**
     * Converts the four match bitmasks into lists of cell indexes. Each pattern is read from its
     * lowest cell upward, shifting by OFFSET per cell, and the lowest cell maps to index count -
     * 1. Because of this, index 0 corresponds to the highest cell in the word.
     */
    private static LinkedList<List<Integer>> findValidIndexes(long[] patterns, int count)
    {
        int offset = Constants.Moves.OFFSET;
        // The four lists are created up front so that result.get(j) lines up with patterns[j].
        LinkedList<List<Integer>> result = new LinkedList<List<Integer>>()
        {{
            add(new ArrayList<Integer>());
            add(new ArrayList<Integer>());
            add(new ArrayList<Integer>());
            add(new ArrayList<Integer>());
        }};

        for (int j = 0; j < patterns.length; j++)
        {
            List<Integer> list = result.get(j);
            long pattern = patterns[j];

            for (int i = count - 1; i >= 0; i--)
            {
                if ((Constants.Moves.MASK & pattern) != 0)
                {
                    list.add(i);
                }
                pattern >>>= offset;
            }
        }

        return result;
    }

    /**
     * Converts a tile's drag offset in pixels into a whole number of tiles and returns the board
     * as it would look after that shift. For example, an offset of 1.6 tile sizes rounds to 2. A
     * rounded offset of 0 returns the same matrix instance; otherwise a clone is shifted and the
     * input is left untouched.
     */
    public static Matrix getNearestMatrix(Matrix matrix, Tile tile, Direction direction) {
    	
    	float offset;
    	if (direction == Direction.NORTH ||
    		direction == Direction.SOUTH) {
    		    		
    		offset = tile.offset_y;
    	} else {
    		offset = tile.offset_x;
    	}
    	
    	int mOffset = Math.round(offset / Graphic.getTileSize());
    	
    	Matrix result;
    	if (mOffset == 0) {
    		result = matrix;
    	} else {
    	
	    	result = matrix.clone();
	    	    	
	    	if (direction == Direction.WEST || 
					direction == Direction.EAST) {
				
	    		result.shiftColumnFromTile(tile, mOffset);
				
			} else {
				
				result.shiftRowFromTile(tile, mOffset);
				
			}
    	}
    	
    	return result;
    }
    
    /**
     * Builds no groups: every call returns a new empty list, unlike the two-argument overload,
     * which scans the board.
     */
    public static List<Group> findGroups(Matrix matrix) {
    	
    	List<Group> groups = new ArrayList<>();
    	    	
    	return groups;
    }
    
    /**
     * Merges pairs of crossing groups. Each group is merged with at most one later group, because
     * the inner loop stops at the first crossing. For example, with groups [A, B, C] where A
     * crosses B, the result is [AB, C]. The crossing tile is dropped from the merged group but
     * still lives in its subGroups. The list passed in is refilled in place, so callers holding it
     * see the merged groups.
     */
    protected static void compactGroups(List<Group> groups, Matrix matrix) {
    	
    	//For each couple of groups (A, B) crossing in a tile X, replace them with
    	//a single group containing all the tiles of A and B except X, built around X.
    	if (groups.size() > 1) {
    		
    		List<Group> newGroups = new ArrayList<>();
    		
	    	List<Group> toIgnore = new ArrayList<Group>();
	    	// The outer loop stops one short of the end because the last group has no later
	    	// partner; it is handled after the loop.
	    	for (int i = 0; i < groups.size() - 1; i++) {
	    		Group groupA = groups.get(i);
	    		// A group already merged into an earlier one is not taken again.
	    		if (toIgnore.contains(groupA)) {
	    			continue;
	    		}
	    		
	    		boolean crossing = false;
	    		for (int j = i+1; j < groups.size(); j++) {
	    			Group groupB = groups.get(j);
	    			if (toIgnore.contains(groupB)) {
	    				continue;
	    			}
	    			
	    			Tile crossingTile = findCrossingTile(groupA, groupB, matrix);
	    			if (crossingTile != null) {
	    				crossing = true;
	    				
	    				Group newGroup = new Group();
	    				newGroup.subGroups.add(groupA);
	    				newGroup.subGroups.add(groupB);
	    				newGroup.crossingTile = crossingTile;
	    				
	    				newGroup.addAll(groupA);
	    				newGroup.addAll(groupB);
	    				
	    				newGroup.remove(crossingTile);
	    				
	    				newGroups.add(newGroup);
	    				
	    				toIgnore.add(groupB);
	    				
	    				break;
	    				
	    			}
	    		}
	    		
	    		if (!crossing) {
	    			//Non crossing groups remain as they were
	    			newGroups.add(groupA);
	    		}
	    	}
	    	
	    	// The last group is kept unless it was already absorbed as some groupB.
	    	Group last = groups.get(groups.size() - 1);
	    	if (!toIgnore.contains(last)) {
	    		newGroups.add(last);
	    	}
	    	    	
	    	// Clearing and refilling the same list object, instead of returning a new one, is what
	    	// makes the merge visible to the caller.
	    	groups.removeAll(groups);
	    	groups.addAll(newGroups);
    	}
    	
    }
    
    /**
     * Returns the shared tile only when the two groups run in different directions and their lines
     * intersect. The vertical group's column (vert0.i) must lie within the horizontal group's
     * column range, and the horizontal group's row (oriz0.j) within the vertical group's row
     * range. Any group whose dir is not ORIZ is treated as the vertical one.
     */
    private static Tile findCrossingTile(Group groupA, Group groupB, Matrix matrix) {
    	
    	Tile tile = null;
    	
    	if (groupA.dir != groupB.dir) {
    			
    		Group vert, oriz;
    		if (groupA.dir == Direction.ORIZ) {
    			vert = groupB;
    			oriz = groupA;
    		} else {
    			vert = groupA;
    			oriz = groupB;
    		}
    		
    		Tile vert0 = vert.get(0);
    		Tile oriz0 = oriz.get(0);

    		if (vert0.i <= oriz.getMaxI() && vert0.i >= oriz.getMinI() &&
    			oriz0.j <= vert.getMaxJ() && oriz0.j >= vert.getMinJ()) {
    			
    			tile = matrix.getTile(vert0.i, oriz0.j);
    		}
    	}
    	
    	return tile;
    }

    /**
     * Collects every cell, nulls included, shuffles them, and grows a group from each unused tile.
     * Only groups reaching GROUP_SIZE are returned.
     */
    public static List<Group> findGroups(Matrix matrix, Direction dir) {
    	
    	Group stars = new Group();
    	Group search = new Group();
    	for (Tile[] row : matrix.tiles) {
    		for (Tile t : row) {
    			search.add(t);
    		}
    	}
    	
    	Collections.shuffle(search);
    	
    	List<Group> groups = new ArrayList<Group>();
    	
    	// Star tiles are never removed from search, so they collect at its front. Index
    	// stars.size() is therefore the first unprocessed tile, and the loop ends once only stars
    	// remain. Stars can thereby join more than one group.
    	while (search.size() > stars.size()) {
    		
    		Tile tile = search.get(stars.size());
    		
    		if (tile == null) {
    			search.remove(tile);
    			continue;
    		} else if (stars.contains(tile)) {
    			continue;
			} else if (tile.shape == Shape.STAR) {
				stars.add(tile);
				continue;
			} else if (tile.isSpecialTile() || !tile.isMoveableTile()) {
				search.remove(tile);
				continue;
			}
    		
    		// The start tile is taken out of search inside findGroupFromTile, which is what lets
    		// this loop advance.
    		Group group = findGroupFromTile(matrix, tile, search, dir);
    		if (group.size() >= Constants.GROUP_SIZE) {
    			groups.add(group);
    		}
    			
    	}
    	
    	return groups;
    }
    
    private static Group findGroupFromTile(Matrix matrix, Tile tile, Group search, Direction dir) {
    	
    	Group result = new Group();
    	result.dir = dir;

    	findGroupFromTile(matrix, tile, search, result, dir);
    	
    	return result;
    }
    
    /**
     * Depth-first flood fill that stops growing as soon as the group reaches GROUP_SIZE, so
     * returned groups are capped at that size. Non-star tiles are removed from search as they
     * join, so no tile belongs to two groups except stars.
     */
    private static void findGroupFromTile(Matrix matrix, Tile tile, Group search, Group result, Direction dir) {
    	
    	result.add(tile);
    	if (result.size() >= Constants.GROUP_SIZE || tile == null) {
    		return;
    	}
    	
    	if (tile.shape != Shape.STAR) {
    		search.remove(tile);
    	}
    	
    	// Unmovable tiles and colour removers may be added but never extend the group further.
    	if (!tile.isMoveableTile() || tile.shape == Shape.COLOR_REMOVER) {
    		return;
    	}
    	
    	List<Tile> neighbors = getNeighbors(matrix, tile, dir);
    	for (Tile t : neighbors) {
	    	if (t != null &&
	    		!result.contains(t) &&
	    		search.contains(t) &&
	    		(t.color == tile.color || t.shape == Shape.STAR) &&
	    		t.isMoveableTile() &&
	    		t.shape != Shape.COLOR_REMOVER) {

	    		// A matching star is recoloured to the group's colour before recursing, so later
	    		// colour checks treat it as a normal tile. This change stays on the board even if
	    		// the group ends up too small.
	    		t.color = tile.color;
	    		
	    		findGroupFromTile(matrix, t, search, result, dir);
	    	}
	    }
    }
    
    public static List<Tile> getNeighbors(Matrix matrix, Tile tile, Direction dir) {
    	return getNeighbors(matrix, tile.i, tile.j, dir);
    }
    
    public static List<Tile> getNeighbors(Matrix matrix, Tile tile) {
    	return getNeighbors(matrix, tile.i, tile.j, null);
    }
    
    /**
     * ORIZ looks along i (left and right), VERT along j (up and down), and null or NONE gives all
     * eight surrounding cells. Compass directions get an empty list. Entries can be null, so
     * callers filter them.
     */
    public static List<Tile> getNeighbors(Matrix matrix, int i, int j, Direction dir) {
    	
    	if (dir == Direction.ORIZ) {
    		
    		return new ArrayList<>(Arrays.asList(new Tile[]{
        			matrix.getTile(i + 1, j),
        			matrix.getTile(i - 1, j) }));
    		
    	} else if (dir == Direction.VERT) {
    		
    		return new ArrayList<>(Arrays.asList(new Tile[]{
    	        	matrix.getTile(i, j + 1),
    	        	matrix.getTile(i, j - 1)
        	}));
    		
    	} else if (dir == null || dir == Direction.NONE){
   		
	    	return new ArrayList<>(Arrays.asList(new Tile[]{
	        	matrix.getTile(i + 1, j),
	        	matrix.getTile(i - 1, j),
	        	matrix.getTile(i, j + 1),
	        	matrix.getTile(i, j - 1),
	        	matrix.getTile(i + 1, j + 1),
	        	matrix.getTile(i - 1, j + 1),
	        	matrix.getTile(i + 1, j - 1),
	        	matrix.getTile(i - 1, j - 1)
	        }));
	    	
    	}
    	
    	return new ArrayList<>();
    }

    public static void removeTiles(Matrix matrix, List<Group> groups) {

        for (Group group : groups) {
            removeTiles(matrix, group);
        }
    }
    
    /**
     * Each tile is emptied from its cell and returned to the pool, so the Tile objects must not be
     * used by the caller afterwards.
     */
    public static void removeTiles(Matrix matrix, Group group) {

    	for (Tile t : group) {
    		t.stopAnimations();
    		matrix.tiles[t.i][t.j] = null;    		
    		Pools.free(t);
        }
    }

    /**
     * Lets tiles fall column by column and returns every tile that moved; the result depends only
     * on the matrix.
     */
    public static Group moveTilesDown(Matrix matrix, List<Group> groups) {

        Group update = new Group();
        for (int i = 0; i < matrix.columns; i++) {

            update.addAll(moveColumnDown(matrix, i));
        }

        return update;
    }
    

	/**
	 * Processes rows from the bottom up so that lower tiles settle first and free the cells above
	 * before those tiles are tried.
	 */
	public static Map<Tile, Path> moveTilesDownAlongPaths(Matrix matrix, List<Group> groups) {
        
		Map<Tile, Path> paths = new HashMap<Tile, Path>();
		
		for (int j = matrix.rows - 1; j >= 0; j--) {
			
			findReplacementForEmptyTiles(matrix, j, paths);
			
		}
		
		return paths;
    }

	private static boolean findReplacementForEmptyTiles(Matrix matrix, int rowIndex, Map<Tile, Path> paths) {
		
		boolean updated = false;

		for (int i = 0;i < matrix.columns; i++) {
				
			MatrixTile mt = matrix.layout.getTile(i, rowIndex);
			Tile t = matrix.getTile(i, rowIndex);
				
			if (mt.hasRoomForTile() && t != null) {
				
				updated |= dropTile(matrix, t, paths);

			}
		}
		
		return updated;
    }
    
    /**
     * The first target is the cell directly below, at the same column and the next row.
     */
    private static boolean dropTile(Matrix matrix, Tile tile, Map<Tile, Path> paths) {
		
    	int i = tile.i;
    	int j = tile.j + 1;
    	
    	return dropTile(matrix, tile, paths, i, j, false);
	}
    
	/**
	 * Moves the tile one cell at a time, appending a snapshot to its path after each step. When
	 * the cell below is blocked, it tries the two diagonal cells below in random order. lastTry
	 * stops a diagonal attempt from branching again, but a successful step restarts the search
	 * from the new position with diagonals allowed.
	 */
	private static boolean dropTile(Matrix matrix, Tile tile, Map<Tile, Path> paths, int i, int j, boolean lastTry) {

		boolean updated = false;
		
		if (isTileAvailable(matrix, i, j)) {
			dropToPosition(matrix, tile, i, j);
			addToPath(paths, tile, i, j);
			// Keep dropping the tile as far as it can go
			dropTile(matrix, tile, paths);
			updated = true;
		
		} else if (!lastTry) {

			//Try the neighbouring columns in random order
			List<Tile> tiles = new ArrayList<Tile>();

			if (isTileVerticallyAvailable(matrix, i + 1, j)) {
				// These pooled tiles serve only as coordinate pairs for the two candidate columns.
				Tile t = Pools.obtain(Tile.class);
				t.i = i + 1;
				t.j = j;
				tiles.add(t);
			}

			if (isTileVerticallyAvailable(matrix, i - 1, j)) {
				Tile t = Pools.obtain(Tile.class);
				t.i = i - 1;
				t.j = j;
				tiles.add(t);
			}

			Collections.shuffle(tiles);

			if (tiles.size() != 0) {

				Tile temp = tiles.get(0);
				
				updated = dropTile(matrix, tile, paths, temp.i, temp.j, true);
				
				if (!updated && tiles.size() > 1) {
					
					temp = tiles.get(1);
					updated = dropTile(matrix, tile, paths, temp.i, temp.j, true);
				
				} 
				
			} 
		} 
		return updated;
    }

    /**
     * A cell can receive a tile only if it exists in the layout, has room for a tile, and is
     * currently empty.
     */
    private static boolean isTileAvailable(Matrix matrix, int i, int j) {
		Tile down = matrix.getTile(i, j);
		
		MatrixTile downMt = matrix.layout.getTile(i, j);
		
		return downMt != null && down == null && downMt.hasRoomForTile();
	}
    
	/**
	 * Scans the neighbouring column upward from the target row. If a tile sits above with open
	 * cells in between, it returns false, so that tile falls in vertically rather than this tile
	 * sliding diagonally. A cell with no room stops the scan with true, and a missing layout cell
	 * stops it with false.
	 */
	private static boolean isTileVerticallyAvailable(Matrix matrix, int i, int j) {

		boolean available = false;

		for (int k = 0; k <= j + 1; k++) {

			Tile down = matrix.getTile(i, j - k);

			MatrixTile downMt = matrix.layout.getTile(i, j - k);
				
			if (downMt == null) {
				
				return available;
				
			} else if (!downMt.hasRoomForTile()) {

				available = true;
				return available;

			} else if (down != null) {

				return available;
			} 
		}
		available = true;
		
		return available;
	}

    

	private static void addToPath(Map<Tile, Path> paths, Tile tile, int i, int j) {
		
        Path path = paths.get(tile);
        
        if (path == null) {
        	path = new Path();
            paths.put(tile, path);	
        }

        // A clone is stored at each step so that later moves of the live tile do not change
        // earlier path points.
        path.add(tile.clone());
        
	}

	private static void dropToPosition(Matrix matrix, Tile tile, int i, int j) {
    	
		// The old cell is cleared before the new one is written. Both writes are needed to keep
		// one board cell per tile.
		matrix.tiles[tile.i][tile.j] = null;
		
		matrix.tiles[i][j] = tile;
		
		tile.i = i;
		tile.j = j;
	}

    /**
     * Walks the column from the bottom row (highest j) upward, counting empty cells that have
     * room, and moves each tile down by the number of gaps seen so far. For example, rows [A,
     * null, null] become [null, null, A], with A moving by 2. Cells without room are neither
     * counted nor filled, so a tile can be moved past them.
     */
    private static Group moveColumnDown(Matrix matrix, int index) {

        Group update = new Group();

        int count = 0;
        Tile[] column = matrix.getColumn(index);


        for (int j = column.length - 1;j >= 0; j--) {

            MatrixTile mt = matrix.layout.getTile(index, j);

            if (mt.hasRoomForTile()) {

                Tile t = column[j];

                if (t == null) {

                    count++;

                } else if (count > 0) {

                    moveTileDown(t, count, matrix);
                    update.add(t);
                }
            }
        }

        return update;
    }

    private static void moveTileDown(Tile t, int positions, Matrix matrix) {

        matrix.tiles[t.i][t.j]= null;
        t.j += positions;
        matrix.tiles[t.i][t.j] = t;
    }

    
    /**
     * Repeatedly asks the engine for new tiles and checks the group count against the count taken
     * before any tiles were created.
     */
    public static Group createNewTiles(Matrix matrix, GameEngine engine) {

        List<Group> groups = Logic.findGroups(matrix);

        Group newTiles = new Group();
        int count = groups.size();

        boolean change;

        do {
        	
        	// On the first pass newTiles is empty; later passes free the previous batch to the
        	// pool before the engine fills the gaps again.
        	removeTiles(matrix, newTiles);
        	
            newTiles = engine.createNewTiles(matrix);
            
            groups = Logic.findGroups(matrix);
            int newCount = groups.size();
            
            // Regenerate while the number of groups differs from the original one
            change = newCount != count && Math.random() > 0d;
            
        } while (change);

        return newTiles;
    }

    /**
     * Swaps a random tile of the group with a random tile of the matrix.
     */
    public static void fixGroup(Group group, Matrix matrix) {
    	
		// The chosen matrix tile can be in the group, or be orig itself, in which case the swap
		// leaves everything unchanged.
		Random rand = new Random();
		
		//choose a random tile of the group
		Tile orig = group.get(rand.nextInt(group.size()));
		int i;
		int j;
    	Tile dest;
    	
    	//and a random tile of the matrix to swap it with
    	do {
    		// Keeps drawing random cells until a non-null tile is found, so the board must hold at
    		// least one tile.
    		i = rand.nextInt(matrix.columns);
    		j = rand.nextInt(matrix.rows);
    		dest = matrix.getTile(i, j);
    	} while (dest == null);
    	
    	// Both cells are written using the old coordinates before those coordinates are swapped.
    	matrix.tiles[orig.i][orig.j] = dest;
    	matrix.tiles[dest.i][dest.j] = orig;
    	
    	dest.i = orig.i;
    	dest.j = orig.j;

    	orig.i = i;
    	orig.j = j;

    }
    
    /**
     * ORIZ and VERT describe group orientation and neighbour axes; the compass values come from
     * getDirection and getNearestMatrix.
     */
    public static enum Direction {	NONE, NORTH, SOUTH, WEST, EAST, ORIZ, VERT, NORTH_EAST, NORTH_WEST, SOUTH_EAST, SOUTH_WEST;

    	public boolean isDiagonal() {
    		return this == NORTH_EAST || this == NORTH_WEST ||
    				this == SOUTH_EAST || this == SOUTH_WEST;
    	}
    }
    
    /**
     * Maps the step from one tile to another onto the eight compass directions. j is negated so
     * that a smaller row means north. For example, from (2,2) to (3,1), diffI = 1 and diffJ = 1,
     * so the angle is π/4 and the result is NORTH_EAST. Steps that are not a multiple of 45°
     * return null, and two tiles at the same position give an angle of 0, which is EAST.
     */
    public static Direction getDirection(Tile from, Tile to) {
    
    	int diffI = to.i - from.i;
    	int diffJ = from.j - to.j;
    	
    	double ang = Math.atan2(diffJ, diffI);
    	
    	Direction result = null;
    	
    	if (eq(ang, 0)) {
    		result = Direction.EAST;
    		
    	} else if (eq(ang, -Math.PI) || eq(ang, Math.PI)) {
    		result = Direction.WEST;
    		
    	} else if (eq(ang, Math.PI/4)) {
    		result = Direction.NORTH_EAST;
    		
    	} else if (eq(ang, Math.PI/2)) {
    		result = Direction.NORTH;
    		
    	} else if (eq(ang, Math.PI*3/4)) {
    		result = Direction.NORTH_WEST;
    		
    	} else if (eq(ang, -Math.PI/4)) {
    		result = Direction.SOUTH_EAST;
    		
    	} else if (eq(ang, -Math.PI/2)) {
    		result = Direction.SOUTH;
    		
    	} else if (eq(ang, -Math.PI*3/4)) {
    		result = Direction.SOUTH_WEST;
    		
    	} 
    	
    	return result;
    	
    }
    
    /**
     * Uses a tolerance of 0.01 radians, enough to absorb rounding in atan2 for the exact multiples
     * of π/4 tested above.
     */
    private static boolean eq(double a, double b) {
    	return Math.abs(a - b) <= 0.01;
    }

	/**
	 * Concatenates the targets of each special tile, so duplicates are possible; pruneTiles later
	 * removes them.
	 */
	public static List<Tile> getTilesToRemove(Matrix matrix, List<Tile> specialTiles) {
		
		List<Tile> result = new ArrayList<Tile>();
		
		for (Tile special: specialTiles) {
			result.addAll(getTilesToRemove(matrix, special));
			
		}
		return result;
	}

	/**
	 * Flattens all groups into one group first, so a tile shared by two merged groups is reported
	 * only once.
	 */
	public static List<Tile> getSpecialTiles(List<Group> groups) {
		
		Group all = new Group();
		for (Group group : groups) {
			all.addAll(group);
		}
		return getSpecialTiles(all);
	}

	/**
	 * The remover tiles of the group, each once, in the group's order.
	 */
	public static List<Tile> getSpecialTiles(Group group) {
		
		List<Tile> result = new ArrayList<Tile>();
		for (Tile t : group) {
			if (t != null && t.isRemoverTile() && !result.contains(t)) {
				result.add(t);
			}
		}
		return result;
	}

	/**
	 * Gathers the cells each remover shape covers, then filters out special tiles and colour
	 * removers, so one remover never clears another. For a cross, the column and row both contain
	 * the cell at (_i, _j), and it appears twice.
	 */
	public static List<Tile> getTilesToRemove(Matrix matrix, Tile specialTile) {

		ArrayList<Tile> tiles = new ArrayList<Tile>();

		int _i = specialTile.i;
		int _j = specialTile.j;

		switch (specialTile.shape) {

		case CROSS_REMOVER:

			tiles.addAll(toList(matrix.getColumn(_i)));

			tiles.addAll(toList(matrix.getRow(_j)));

			break;

		case COLUMN_REMOVER:

			tiles.addAll(toList(matrix.getColumn(_i)));

			break;

		case ROW_REMOVER:

			tiles.addAll(toList(matrix.getRow(_j)));

			break;

		// The two diagonal shapes share one path; getDiagonalTile picks the slope from the shape.
		case DIAG_TOP_LEFT_REMOVER:
			
		case DIAG_TOP_RIGHT_REMOVER: {
			
			tiles.addAll(getDiagonalTiles(matrix, specialTile));
			
		}

			break;
			
		case COLOR_REMOVER:
			
			for (Tile[] row : matrix.tiles) {
				for (Tile t : row) {
					if (t != null && t.color == specialTile.color && t.shape != Shape.COLOR_REMOVER &&
							!t.isSpecialTile() && t.isMoveableTile()) {
						tiles.add(t);
					}
				}
			}
			
			//Get the neighborhood tiles and weaken them if necessary (if they are rocks)
			final List<Tile> rocks = getAndUpdateTilesToRemove(matrix, new Group(tiles));
					
			tiles.addAll(rocks);
			
			break;

		// Covers the 3×3 block centred on the remover, including the remover's own cell, which the
		// final filter then drops.
		case BOMB_REMOVER: {

			for (int i = -1; i <= 1; i++) {
				for (int j = -1; j <= 1; j++) {

					Tile t = matrix.getTile(i + _i, j + _j);
					if (t != null) {
						tiles.add(t);
					}
				}
			}
		}

			break;

		default:
			break;
		}

		List<Tile> result = new ArrayList<Tile>();
		
		for (Tile t : tiles)

		{
			if (!t.isSpecialTile() && t.shape != Shape.COLOR_REMOVER) {
				result.add(t);
			}			
		}
		
		return result;
	}
	
	/**
	 * Walks outward from the remover in both directions, up to the longer board side, interleaving
	 * the +i and -i steps. Only non-null results are kept.
	 */
	private static List<Tile> getDiagonalTiles(Matrix matrix, Tile specialTile) {

		ArrayList<Tile> result = new ArrayList<Tile>();
		
		int max = Math.max(matrix.columns, matrix.rows);
		for (int i = 1; i < max; i++) {
			
			Tile a = getDiagonalTile(matrix, specialTile, i);
			Tile b = getDiagonalTile(matrix, specialTile, -i);
			
			if (a != null) {
				result.add(a);
			}
			
			if (b != null) {
				result.add(b);
			}						
		}
		
		return result;
	}
	
	private static Tile getDiagonalTile(Matrix matrix, Tile specialTile, int offset) {
		
		Tile result = null;
		
		if (specialTile.shape == Shape.DIAG_TOP_LEFT_REMOVER) {
			
			result = matrix.getTile(specialTile.i + offset, specialTile.j + offset);
			
		} else if (specialTile.shape == Shape.DIAG_TOP_RIGHT_REMOVER) {
			
			result = matrix.getTile(specialTile.i + offset, specialTile.j - offset);
			
		}
		
		return result;
	}

	/**
	 * Skips empty cells and treats a null array as empty.
	 */
	private static List<Tile> toList(Tile[] tiles) {

		List<Tile> result = new ArrayList<Tile>();

		if (tiles != null) {
			for (Tile t : tiles) {
				if (t != null) {
					result.add(t);
				}
			}
		}
		return result;
	}


	/**
	 * The array writes use the old coordinates, so they must come before the i and j swaps.
	 */
	public static void switchTiles(Matrix matrix, Tile tileA, Tile tileB) {
		
		matrix.tiles[tileB.i][tileB.j] = tileA;
    	matrix.tiles[tileA.i][tileA.j] = tileB;
    	
    	int temp = tileB.i;
    	tileB.i = tileA.i;
    	tileA.i = temp;
    	
    	temp = tileB.j;
    	tileB.j = tileA.j;
    	tileA.j = temp;
	}

	
	/**
	 * Leaves only tiles hit by removers that are not already part of a matched group. Subgroups
	 * are checked as well because compactGroups drops the crossing tile from the merged group
	 * itself.
	 */
	public static void pruneTiles(List<Tile> tilesToRemove, List<Group> groups) {
		
		makeUniqueList(tilesToRemove);
		
		for (Group group : groups) {
			tilesToRemove.removeAll(group);
			
			if (group.subGroups.size() > 0) {
				for (Group subGroup: group.subGroups) {
					tilesToRemove.removeAll(subGroup);
				}
			}
		}
	}
	
	/**
	 * Remove duplicate tiles from the given list.
	 */
	public static void makeUniqueList(List<Tile> source) {
		
		Set<Tile> temp = new HashSet<>();
		for (Tile t : source) {
			temp.add(t);
		}
		
		source.removeAll(source);
		source.addAll(temp);
	}
	
	/**
	 * Handles each group separately, so a rock next to two groups is weakened twice or, at power
	 * 1, listed twice.
	 */
	public static List<Tile> getAndUpdateTilesToRemove(Matrix matrix,
			List<Group> groups) {

		List<Tile> result = new ArrayList<Tile>();
		
		for (Group group : groups) {
			result.addAll(getAndUpdateTilesToRemove(matrix, group));
		}
		
		return result;
	}

	/**
	 * Return the neighboring soft rocks of a group that should be removed and
	 * weaken the other ones.
	 */
	public static List<Tile> getAndUpdateTilesToRemove(Matrix matrix, Group group) {
		
		List<Tile> result = new ArrayList<Tile>();
		
		final List<Tile> neighbors = getNeighborhood(matrix, group);
		for (Tile t : neighbors) {
			if (t != null && t.shape == Shape.SOFT_ROCK) {
				
				if (t.power == 1) {
					result.add(t);
				} else {
					Sound.playSound(SoundEvent.SOFT_ROCK_CRACK);
					t.power--;
				}
			}
			
		}
		
		return result;
	}

	/**
	 * Find the horizontal and vertical neighborhood of a set of tiles, without diagonals
	 * and without the tiles themselves.
	 */
	public static List<Tile> getNeighborhood(Matrix matrix, List<Tile> tiles) {
		
		Set<Tile> set = new HashSet<>();
		
		for (Tile t : tiles) {
			if (t != null) {
				
				set.addAll(getNeighbors(matrix, t, Direction.VERT));
				set.addAll(getNeighbors(matrix, t, Direction.ORIZ));
			}
		}
		
		set.removeAll(tiles);
		
		List<Tile> result = new ArrayList<>();
		result.addAll(set);
		
		return result;
	}
	
}
