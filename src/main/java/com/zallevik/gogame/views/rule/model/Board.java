/*
 * Holds a square grid of Piece objects indexed [x][y], each carrying an integer state where 0
 * means empty. fromStones builds a board from view stones, setting black to 1 and any other color
 * to 2, and toStateGrid copies those states out as plain ints.
 */
package com.zallevik.gogame.views.rule.model;

import com.zallevik.gogame.views.board.Intersection;
import com.zallevik.gogame.views.board.Stone;
import com.zallevik.gogame.views.board.StoneColor;

import java.util.List;

public class Board {
    private int boardSize;
    private Piece[][] pieces;

    public Board(int boardSize) {
        this.boardSize = boardSize;
        this.pieces = new Piece[boardSize][boardSize];
        for (int x = 0; x < boardSize; x++) {
            for (int y = 0; y < boardSize; y++) {
                this.pieces[x][y] = new Piece(x, y, 0);
            }
        }
    }

    public static Board fromStones(List<Stone> list, int size) {
        Board board = new Board(size);
        for (Stone stone : list) {
            Intersection intersection = stone.intersection;
            board.getPiece(intersection.x, intersection.y).setState(stone.color == StoneColor.BLACK ? 1 : 2);
        }
        return board;
    }

    /**
     * Builds a fresh array on each call, so callers may modify the result without affecting the
     * pieces.
     */
    public int[][] toStateGrid() {
        int[][] grid = new int[this.boardSize][this.boardSize];
        for (int x = 0; x < this.boardSize; x++) {
            for (int y = 0; y < this.boardSize; y++) {
                grid[x][y] = this.pieces[x][y].getState();
            }
        }
        return grid;
    }

    /**
     * Returns null rather than throwing when x or y lies outside 0..boardSize-1, for example (-1,
     * 0) or (size, 0).
     */
    public Piece getPiece(int x, int y) {
        int size = this.boardSize;
        if (x <= size - 1 && x >= 0 && y <= size - 1 && y >= 0) {
            return this.pieces[x][y];
        }
        return null;
    }

    /**
     * Indexes the array directly, so coordinates off the board throw
     * ArrayIndexOutOfBoundsException instead of returning false.
     */
    public boolean isOccupied(int x, int y) {
        return this.pieces[x][y].getState() != 0;
    }
}
