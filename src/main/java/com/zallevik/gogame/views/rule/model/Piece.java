/*
 * Mutable board point with fixed coordinates and a changeable state.
 */
package com.zallevik.gogame.views.rule.model;

/**
 * One point of a Board: x, y and its state, 0 empty, 1 black, 2 white.
 */
public class Piece {
    private int x;
    private int y;
    private int state;

    public Piece(int x, int y, int state) {
        this.x = x;
        this.y = y;
        this.state = state;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getState() {
        return state;
    }

    /**
     * No equals or hashCode override, so sets of Piece use identity and survive state changes.
     */
    public void setState(int state) {
        this.state = state;
    }
}
