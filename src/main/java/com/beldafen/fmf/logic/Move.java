/*
 * Pairs two tiles, tileA and tileB, as one move; both public fields may be null. isValid requires
 * both to be set, and toString prints each tile joined by <>, with 0 printed for a missing one.
 */
package com.beldafen.fmf.logic;

import com.beldafen.fmf.data.tiles.Tile;

public class Move {
    public Tile tileA;
    public Tile tileB;

    public Move() {
    }

    public Move(Tile tileA, Tile tileB) {
        this.tileA = tileA;
        this.tileB = tileB;
    }

    @Override
    public String toString() {
        if (tileA != null && tileB == null) {
            return tileA.toString() + "<>0";
        } else if (tileB != null && tileA == null) {
            return "0<>" + tileB.toString();
        } else if (tileA == null && tileB == null) {
            return "0<>0";
        } else {
            return tileA.toString() + "<>" + tileB.toString();
        }
    }

    public boolean isValid() {
        return tileA != null && tileB != null;
    }
}
