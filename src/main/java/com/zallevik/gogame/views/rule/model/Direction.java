/*
 * Enumerates the four directions UP, DOWN, LEFT and RIGHT, plus NONE.
 */
package com.zallevik.gogame.views.rule.model;

public enum Direction {
    NONE,
    UP,
    DOWN,
    LEFT,
    RIGHT
}
