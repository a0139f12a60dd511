package com.zallevik.gogame.views.rule;

import com.zallevik.gogame.views.board.Intersection;
import com.zallevik.gogame.views.board.Stone;
import com.zallevik.gogame.views.board.StoneColor;
import com.zallevik.gogame.views.rule.control.CheckPiece;
import com.zallevik.gogame.views.rule.model.Board;
import com.zallevik.gogame.views.rule.model.Piece;
import com.zallevik.gogame.views.rule.model.PieceStatus;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckPieceTest {
    private final CheckPiece cp = new CheckPiece(5);
    private final Set<Intersection> captured = new HashSet<>();

    @Before
    public void setUp() {
        cp.setDieListener(map -> {
            for (Piece p : map.keySet()) {
                assertEquals(PieceStatus.FALSE, map.get(p));
                captured.add(new Intersection(p.getX(), p.getY()));
            }
        });
    }

    /** A 5x5 board from rows (y from the top): X black, O white; missing rows are empty. */
    private static Board board(String... rows) {
        List<Stone> stones = new ArrayList<>();
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                char c = rows[y].charAt(x);
                if (c != '.') {
                    Stone s = new Stone();
                    s.color = c == 'X' ? StoneColor.BLACK : StoneColor.WHITE;
                    s.intersection = new Intersection(x, y);
                    stones.add(s);
                }
            }
        }
        return Board.fromStones(stones, 5);
    }

    private static Set<Intersection> points(int... xy) {
        Set<Intersection> set = new HashSet<>();
        for (int i = 0; i < xy.length; i += 2) {
            set.add(new Intersection(xy[i], xy[i + 1]));
        }
        return set;
    }

    @Test
    public void capturesAreReported() {
        assertTrue(cp.isLegalMove(board(".X...", "XOX.."), 1, 2, 1));
        assertEquals(points(1, 1), captured);
        captured.clear();
        assertTrue(cp.isLegalMove(board(".XX..", "XOOX.", ".X..."), 2, 2, 1));
        assertEquals(points(1, 1, 2, 1), captured);
    }

    @Test
    public void edgeAndCornerLiberties() {
        assertTrue(cp.isLegalMove(board("OX..."), 0, 1, 1));
        assertEquals(points(0, 0), captured);
        captured.clear();
        assertTrue(cp.isLegalMove(board(".XOX."), 2, 1, 1));
        assertEquals(points(2, 0), captured);
    }

    @Test
    public void occupiedAndSuicideRefused() {
        assertFalse(cp.isLegalMove(board("X...."), 0, 0, 2));
        assertFalse(cp.isLegalMove(board(".X...", "X...."), 0, 0, 2));
        assertFalse(cp.isLegalMove(board(".X...", "OX...", "X...."), 0, 0, 2));
        assertTrue(captured.isEmpty());
    }

    @Test
    public void fillingLastLibertyAllowedWhenItCaptures() {
        assertTrue(cp.isLegalMove(board(".XO..", "XO..."), 0, 0, 2));
        assertEquals(points(1, 0), captured);
    }

    @Test
    public void koRetakeRefusedOnlyAtOnce() {
        assertTrue(cp.isLegalMove(board(".XO..", "XO..."), 0, 0, 2));
        assertFalse(cp.isLegalMove(board("O.O..", "XO..."), 1, 0, 1));
        assertTrue(cp.isLegalMove(board("O.O..", "XO..."), 4, 4, 1));
        assertTrue(cp.isLegalMove(board("O.O..", "XO...", ".", ".", "....X"), 4, 3, 2));
        captured.clear();
        assertTrue(cp.isLegalMove(board("O.O..", "XO...", ".", "....O", "....X"), 1, 0, 1));
        assertEquals(points(0, 0), captured);
    }
}
