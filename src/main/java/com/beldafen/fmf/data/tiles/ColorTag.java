package com.beldafen.fmf.data.tiles;

import com.beldafen.fmf.data.DrawableObject;

/**
 * Simple serializable class for holding a color or a star marker.
 * 
 */
public class ColorTag extends DrawableObject {
    private static final long serialVersionUID = 4962506569893544487L;

    public boolean isStar = false;
    public boolean isDissolving = false;

    public Color color;

    public ColorTag(Color color) {
        this.color = color;
    }

    public ColorTag(boolean isStar) {
        this.isStar = isStar;
    }
}
