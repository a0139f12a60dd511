/*
 * Plain mutable fields with no behaviour; intersection uses (-1,-1) for a pass, as Intersection
 * defines.
 */
package com.zallevik.gogame.model;

import com.zallevik.gogame.views.board.Intersection;

/**
 * One undo snapshot taken after a move: hand count, komi, the position and the last move.
 * PlayingActivity keeps the position in board, EditBoardActivity in sgf.
 */
public class HistoryModel {
    public int hand;
    public float komi;
    public int[][] board;
    public String sgf;
    public Intersection intersection;
}
