/*
 * Declares a static completeGame method whose body is empty, so calling it has no effect.
 */
package com.beldafen.fmf.logic;

public class Rating {
    public static void completeGame() {
    }
}
