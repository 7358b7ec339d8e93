/*
 * Defines the tile colors. Each color pairs an opaque ARGB int used for drawing with a byte that
 * holds one distinct bit, so colors can be combined in a single byte without overlap.
 */
package com.beldafen.fmf.data.tiles;

/**
 * The enum representing the tile colors.
 * 
 */
public enum Color {

    RED              (0xFFFF0000, (byte) 0x01),
    YELLOW           (0xFFFCD116, (byte) 0x02),
    ORANGE           (0xFFFF8C00, (byte) 0x04),
    BROWN            (0xFF825028, (byte) 0x08),
    PINK             (0xFFFF82AB, (byte) 0x10),
    WHITE            (0xFFFFFFFF, (byte) 0x20),
    GREEN            (0xFF55DD7D, (byte) 0x40);

    public int intColor;
    public byte unique;

    private Color(int color, byte uniqueIndex) {

        intColor = color;
        unique = uniqueIndex;
    }
}
