package com.beldafen.fmf.data.tiles;

import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.logic.Constants;

/**
 * The enum representing a tile shape.
 * 
 */
public enum Shape {
    NORMAL,
    STAR,
    BOMB(Constants.Limits.MAX_BOMBS_NUMBER),
    LOCK,
    ORIZ_LOCK,
    VERT_LOCK,
    WATCH,
    HEART,
    BOMB_REMOVER,
    CROSS_REMOVER,
    ROW_REMOVER,
    COLUMN_REMOVER,
    DIAG_TOP_LEFT_REMOVER,
    DIAG_TOP_RIGHT_REMOVER,
    COLOR_REMOVER,
    SPECIAL_TILE(Constants.Limits.MAX_SPECIAL_TILE_NUMBER),
    UNIQUE_TILE(1),
    VERY_UNIQUE_TILE(1),
    COIN(-1, Constants.Scores.BASE_SCORE_COIN),
    SOFT_ROCK(Constants.Limits.MAX_SOFT_ROCK_NUMBER, Constants.Scores.BASE_SCORE_SOFT_ROCK),
    HARD_ROCK(Constants.Limits.MAX_HARD_ROCK_NUMBER, Constants.Scores.BASE_SCORE_HARD_ROCK);

    /**
     * -1 means unlimited.
     */
    private int limit;
    public final int baseScore;

    private Shape(int numPerMatrix) {
        this(numPerMatrix, Constants.Scores.BASE_SCORE);
    }

    private Shape(int numPerMatrix,int baseScore) {
        this.limit = numPerMatrix;
        this.baseScore = baseScore;
    }

    /**
     * Shapes declared without arguments are unlimited and score 100.
     */
    private Shape() {
        this(-1);
    }

    /**
     * Checks if a given shape can be created in the matrix passed as the argument.
     * 
     * @param matrix
     *        The matrix to check
     * @return True if the shape can be created, false otherwise
     */
    public boolean canCreate(Matrix matrix) {

        boolean result = true;
        // The check fails once the existing count reaches the limit. With SPECIAL_TILE (limit 3),
        // it returns true while 2 exist and false at 3.
        if (limit != -1) {
            int count = 0;
            for (Tile[] row : matrix.tiles) {
                for (Tile tile : row) {
                    if (tile != null) {
                        if (this == tile.shape) {
                            count++;
                            if (count >= limit) {
                                result = false;
                                // Leaves only the inner loop, but result stays false for the rest
                                // of the scan.
                                break;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }
}
