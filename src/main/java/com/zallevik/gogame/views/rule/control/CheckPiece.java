/*
 * Decides Go move legality on a Board of Piece points and plays legal moves in place. isLegalMove
 * first sets the new stone. It then clears every touching opponent group left without liberties,
 * and refuses the move, undoing the placement, if its own group still has none. Ko state lives in
 * three fields kept across calls, so one CheckPiece must see every move of a game in order;
 * reset() drops that state.
 */
package com.zallevik.gogame.views.rule.control;

import com.zallevik.gogame.views.rule.model.Board;
import com.zallevik.gogame.views.rule.model.Direction;
import com.zallevik.gogame.views.rule.model.Piece;
import com.zallevik.gogame.views.rule.model.PieceStatus;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Go rules for one move: occupied points, suicide and an immediate ko retake are refused.
 * Stones captured by a legal move are reported to the DieListener with PieceStatus.FALSE.
 */
public class CheckPiece {
    /**
     * Only these four count; diagonal points are never neighbours or liberties.
     */
    private static final Direction[] DIRECTIONS = {Direction.UP, Direction.DOWN, Direction.LEFT, Direction.RIGHT};

    private final int boardSize;
    /**
     * Optional; when null, captured stones are still cleared from the board but nobody is told.
     */
    private DieListener dieListener;
    // The point that koColor may not play on next; koColor 0 means there is no ko.
    private int koX;
    private int koY;
    private int koColor;

    public interface DieListener {
        void removeDeadStones(Map<Piece, PieceStatus> map);
    }

    public CheckPiece(int boardSize) {
        this.boardSize = boardSize;
    }

    public void setDieListener(DieListener l) {
        this.dieListener = l;
    }

    /**
     * Forgets the ko point.
     */
    public void reset() {
        // koColor 0 alone disables the ko check, so the old koX and koY can stay.
        koColor = 0;
    }

    /**
     * Checks a move of color (1 black, 2 white) at x, y. A legal move is played on board: its
     * stone is placed and captured stones are cleared. An illegal move leaves board and ko as they were.
     */
    public boolean isLegalMove(Board board, int x, int y, int color) {
        if (x < 0 || y < 0 || x >= boardSize || y >= boardSize) {
            return false;
        }
        Piece piece = board.getPiece(x, y);
        // A null piece means getPiece has no point there; a non-zero state means the point is
        // taken.
        if (piece == null || piece.getState() != 0) {
            return false;
        }
        // Only the color named by koColor is blocked, and only on that one point.
        if (color == koColor && x == koX && y == koY) {
            return false;
        }
        // The stone goes down before counting, so neighbouring opponent groups see this point as
        // filled.
        piece.setState(color);
        Map<Piece, PieceStatus> dead = new HashMap<>();
        for (Direction d : DIRECTIONS) {
            Piece n = neighbour(board, piece, d);
            // Skipping groups already in dead keeps one group that touches the new stone on two
            // sides from being traced twice.
            if (n != null && n.getState() != 0 && n.getState() != color && !dead.containsKey(n)) {
                Set<Piece> group = new HashSet<>();
                if (countLiberties(board, n, group) == 0) {
                    for (Piece p : group) {
                        dead.put(p, PieceStatus.FALSE);
                    }
                }
            }
        }
        // Captured stones are cleared before the mover's liberties are counted; that is how a
        // capture makes an otherwise liberty-less placement legal.
        for (Piece p : dead.keySet()) {
            p.setState(0);
        }
        Set<Piece> own = new HashSet<>();
        int liberties = countLiberties(board, piece, own);
        // Without liberties after the captures, nothing was captured: suicide.
        if (liberties == 0) {
            // Clearing the new stone is the only rollback needed.
            piece.setState(0);
            return false;
        }
        // Every legal move clears the last ko, so a ko ban lasts for exactly one reply.
        koColor = 0;
        // A single stone that took exactly one stone and has one liberty, which must be the point
        // it just emptied, is a ko. Example: black (1) does this, so koColor becomes 3 - 1 = 2,
        // and white may not play back there next move.
        if (dead.size() == 1 && own.size() == 1 && liberties == 1) {
            Piece captured = dead.keySet().iterator().next();
            koX = captured.getX();
            koY = captured.getY();
            koColor = 3 - color;
        }
        if (!dead.isEmpty() && dieListener != null) {
            dieListener.removeDeadStones(dead);
        }
        return true;
    }

    /**
     * Adds the group of start to group and returns its number of distinct liberties.
     */
    private int countLiberties(Board board, Piece start, Set<Piece> group) {
        // Sets drop repeats, so an empty point touching two stones counts once; two side-by-side
        // stones in open board give 6.
        Set<Piece> liberties = new HashSet<>();
        Deque<Piece> stack = new ArrayDeque<>();
        group.add(start);
        stack.push(start);
        while (!stack.isEmpty()) {
            Piece p = stack.pop();
            for (Direction d : DIRECTIONS) {
                Piece n = neighbour(board, p, d);
                if (n == null) {
                    continue;
                }
                if (n.getState() == 0) {
                    liberties.add(n);
                } else if (n.getState() == start.getState() && group.add(n)) {
                    stack.push(n);
                }
            }
        }
        return liberties.size();
    }

    /**
     * The next point in direction d, or null off the board. UP is towards row 0.
     */
    private Piece neighbour(Board board, Piece p, Direction d) {
        switch (d) {
            case UP:
                return board.getPiece(p.getX(), p.getY() - 1);
            case DOWN:
                return board.getPiece(p.getX(), p.getY() + 1);
            case LEFT:
                return board.getPiece(p.getX() - 1, p.getY());
            case RIGHT:
                return board.getPiece(p.getX() + 1, p.getY());
            default:
                return null;
        }
    }
}
