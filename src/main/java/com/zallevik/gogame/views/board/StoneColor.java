/*
 * The two colors a Stone can carry on the board.
 */
package com.zallevik.gogame.views.board;

public enum StoneColor {
    BLACK,
    WHITE
}
