/*
 * Plain data holder: a stone's color, board point and hand number.
 */
package com.zallevik.gogame.views.board;

/**
 * One stone on the board; number is its hand number, drawn when hand numbers are shown.
 */
public class Stone {
    public StoneColor color;
    public Intersection intersection;
    public int number;
}
