/*
 * Writes and reads the move sequence of a single-line SGF. Both writers share header and
 * appendMove, and parseStones reads back only the B and W move nodes. A point maps to two letters,
 * 'a' + x followed by 'a' + y.
 */
package com.zallevik.gogame.utils;

import com.zallevik.gogame.views.board.BoardUtil;
import com.zallevik.gogame.views.board.Intersection;
import com.zallevik.gogame.views.board.Stone;
import com.zallevik.gogame.views.board.StoneColor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Games as SGF in one form: "(;GM[1]FF[4]SZ[19];B[dd];W[pp];B[])", letters a.. for x and for y
 * from the top, and a pass written as an empty value.
 */
public class SgfUtils {
    /**
     * A match needs ';' directly before B or W and lower-case letters only, so root properties
     * such as SZ and setup stones such as AB are never read.
     */
    private static final Pattern MOVE = Pattern.compile(";\\s*([BW])\\[([a-z]*)\\]");

    /**
     * Writes moves given as ["B" or "W", GTP coordinate or "pass"] pairs.
     */
    public static String buildSgfFromMoves(List<List<String>> moves, int size) {
        StringBuilder sb = header(size);
        for (List<String> move : moves) {
            // For ["B", "D16"] on 19 lines the point is (3,3), written as ;B[dd]; "pass" gives
            // (-1,-1) and so an empty value.
            appendMove(sb, move.get(0), BoardUtil.toIntersection(move.get(1), size));
        }
        return sb.append(')').toString();
    }

    /**
     * Writes the stones in list order.
     */
    public static String toSgfString(List<Stone> stones, int size) {
        StringBuilder sb = header(size);
        for (Stone stone : stones) {
            appendMove(sb, stone.color == StoneColor.BLACK ? "B" : "W", stone.intersection);
        }
        return sb.append(')').toString();
    }

    /**
     * Reads the B and W moves in order, numbered from 1. Passes ([] or [tt]) are skipped.
     */
    public static List<Stone> parseStones(String sgf) {
        List<Stone> stones = new ArrayList<>();
        if (sgf == null) {
            return stones;
        }
        Matcher m = MOVE.matcher(sgf);
        while (m.find()) {
            String value = m.group(2);
            // Any value that is not two letters, and the pass value tt, is skipped without taking
            // a number, so numbers count placed stones only.
            if (value.length() != 2 || value.equals("tt")) {
                continue;
            }
            Stone stone = new Stone();
            stone.color = m.group(1).equals("B") ? StoneColor.BLACK : StoneColor.WHITE;
            stone.intersection = new Intersection(value.charAt(0) - 'a', value.charAt(1) - 'a');
            stone.number = stones.size() + 1;
            stones.add(stone);
        }
        return stones;
    }

    private static StringBuilder header(int size) {
        return new StringBuilder("(;GM[1]FF[4]SZ[").append(size).append(']');
    }

    private static void appendMove(StringBuilder sb, String color, Intersection loc) {
        sb.append(';').append(color).append('[');
        // A negative coordinate, as for a pass, leaves the brackets empty.
        if (loc.x >= 0 && loc.y >= 0) {
            sb.append((char) ('a' + loc.x)).append((char) ('a' + loc.y));
        }
        sb.append(']');
    }
}
