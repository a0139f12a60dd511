/*
 * Value type for a board point: equality and hashing use only x and y, so two points that differ
 * only in scoreLead are equal, and any pass equals any other.
 */
package com.zallevik.gogame.views.board;

/**
 * A point of the board, column x and row y from the top left; (-1,-1) stands for a pass.
 * scoreLead carries the engine's lead for a move it played.
 */
public class Intersection {
    public int x;
    public int y;
    public float scoreLead;

    public Intersection(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Intersection)) {
            return false;
        }
        Intersection other = (Intersection) o;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        // (3,4) hashes to 97; points that are equal always share a hash.
        return x * 31 + y;
    }
}
