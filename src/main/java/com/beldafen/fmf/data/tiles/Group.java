/*
 * Holds an ordered list of tiles together with a direction, nested sub-groups and one crossing
 * tile, all public and set by callers. From its member tiles it derives a random pick and the
 * smallest and largest grid coordinates. The shown methods only read the tiles and never change
 * them.
 */
package com.beldafen.fmf.data.tiles;

import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Logic;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Group extends ArrayList<Tile> {
    private static final long serialVersionUID = 7109166630953221517L;

    public Logic.Direction dir;
    public List<Group> subGroups = new LinkedList<Group>();
    public Tile crossingTile;

    public Group() {
        super();
    }

    /**
     * A null list gives an empty group instead of failing inside addAll.
     */
    public Group(List<Tile> list) {
        if (list != null) {
            addAll(list);
        }
    }

    public Tile getRandomTile() {
        Tile result = null;
        int tot = this.size();
        if (tot == 0) {
            result = null;
        } else {
            // Math.random is always below 1, so the index stays within 0..tot-1; with 5 tiles, a
            // draw of 0.99 gives 4.
            int index = (int) (Math.random() * tot);
            result = this.get(index);
        }
        return result;
    }

    public int getMaxI() {
        // Starts at 0, so an empty group returns 0 and the result is never negative.
        int result = 0;
        for (Tile tile : this) {
            if (tile.i > result) {
                result = tile.i;
            }
        }
        return result;
    }

    /**
     * Starts at COLUMNS, so an empty group returns COLUMNS and no larger i is ever returned. With i values 2
     * and 4 the result is 2.
     */
    public int getMinI() {
        int result = Constants.COLUMNS;
        for (Tile tile : this) {
            if (tile.i < result) {
                result = tile.i;
            }
        }
        return result;
    }

    public int getMaxJ() {
        int result = 0;
        for (Tile tile : this) {
            if (tile.j > result) {
                result = tile.j;
            }
        }
        return result;
    }

    /**
     * Same rule as getMinI: an empty group returns ROWS.
     */
    public int getMinJ() {
        int result = Constants.ROWS;
        for (Tile tile : this) {
            if (tile.j < result) {
                result = tile.j;
            }
        }
        return result;
    }
}
