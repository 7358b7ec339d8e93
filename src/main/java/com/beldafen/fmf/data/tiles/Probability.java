/*
 * Maps weights to shapes in insertion order. Put adds less than 0.00001 to each key, so equal
 * weights usually stay separate entries.
 */
package com.beldafen.fmf.data.tiles;

import java.util.LinkedHashMap;

public class Probability extends LinkedHashMap<Float, Shape> {
    private static final long serialVersionUID = 5893260083376869087L;

    @Override
    public Shape put(Float key, Shape value) {
        return super.put((float) (key + Math.random() / 100000), value);
    }
}
