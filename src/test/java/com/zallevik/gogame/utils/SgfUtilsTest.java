package com.zallevik.gogame.utils;

import com.zallevik.gogame.views.board.BoardUtil;
import com.zallevik.gogame.views.board.Intersection;
import com.zallevik.gogame.views.board.Stone;
import com.zallevik.gogame.views.board.StoneColor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SgfUtilsTest {

    @Test
    public void gtpCoordinates() {
        assertEquals("A19", BoardUtil.toCoordinate(new Intersection(0, 0), 19));
        assertEquals("J1", BoardUtil.toCoordinate(new Intersection(8, 18), 19));
        assertEquals("T1", BoardUtil.toCoordinate(new Intersection(18, 18), 19));
        assertEquals("J9", BoardUtil.toCoordinate(new Intersection(8, 0), 9));
        assertEquals("pass", BoardUtil.toCoordinate(new Intersection(-1, -1), 9));
        assertEquals(new Intersection(-1, -1), BoardUtil.toIntersection("PASS", 19));
        assertEquals(new Intersection(3, 3), BoardUtil.toIntersection("D16", 19));
        for (int size : new int[]{9, 19}) {
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    String c = BoardUtil.toCoordinate(new Intersection(x, y), size);
                    assertFalse(c.startsWith("I"));
                    assertEquals(new Intersection(x, y), BoardUtil.toIntersection(c, size));
                }
            }
        }
    }

    @Test
    public void movesRoundTripSkippingPass() {
        List<List<String>> moves = Arrays.asList(Arrays.asList("B", "D16"), Arrays.asList("W", "Q4"),
                Arrays.asList("B", "pass"), Arrays.asList("W", "C3"));
        String sgf = SgfUtils.buildSgfFromMoves(moves, 19);
        assertEquals("(;GM[1]FF[4]SZ[19];B[dd];W[pp];B[];W[cq])", sgf);
        List<Stone> stones = SgfUtils.parseStones(sgf);
        assertEquals(3, stones.size());
        assertStone(stones.get(0), StoneColor.BLACK, 3, 3, 1);
        assertStone(stones.get(1), StoneColor.WHITE, 15, 15, 2);
        assertStone(stones.get(2), StoneColor.WHITE, 2, 16, 3);
    }

    @Test
    public void stonesRoundTrip() {
        List<Stone> stones = new ArrayList<>();
        int[][] xy = {{2, 6}, {6, 2}, {0, 8}, {8, 0}};
        for (int i = 0; i < xy.length; i++) {
            Stone s = new Stone();
            s.color = i % 2 == 0 ? StoneColor.BLACK : StoneColor.WHITE;
            s.intersection = new Intersection(xy[i][0], xy[i][1]);
            stones.add(s);
        }
        List<Stone> parsed = SgfUtils.parseStones(SgfUtils.toSgfString(stones, 9));
        assertEquals(stones.size(), parsed.size());
        for (int i = 0; i < xy.length; i++) {
            assertStone(parsed.get(i), stones.get(i).color, xy[i][0], xy[i][1], i + 1);
        }
        assertTrue(SgfUtils.parseStones(null).isEmpty());
        assertTrue(SgfUtils.parseStones(" ").isEmpty());
    }

    private static void assertStone(Stone s, StoneColor color, int x, int y, int number) {
        assertEquals(color, s.color);
        assertEquals(new Intersection(x, y), s.intersection);
        assertEquals(number, s.number);
    }
}
