/*
 * Converts between board points and GTP text; x indexes the 19 letters of COLUMNS and y counts
 * from the top, so the row number is size - y.
 */
package com.zallevik.gogame.views.board;

/**
 * GTP coordinates such as "D16": column letters skip I, row 1 is the bottom row.
 */
public class BoardUtil {
    private static final String COLUMNS = "ABCDEFGHJKLMNOPQRST";

    /**
     * The GTP coordinate of loc, or "pass" for (-1,-1).
     */
    public static String toCoordinate(Intersection loc, int boardSize) {
        if (loc.x < 0 || loc.y < 0) {
            return "pass";
        }
        // (3,3) on 19 lines is D followed by 19 - 3, giving "D16".
        return COLUMNS.charAt(loc.x) + String.valueOf(boardSize - loc.y);
    }

    /**
     * The intersection of a GTP coordinate; "pass" in any case gives (-1,-1).
     */
    public static Intersection toIntersection(String move, int boardSize) {
        if ("pass".equalsIgnoreCase(move)) {
            return new Intersection(-1, -1);
        }
        // Lower case is accepted, and a letter outside COLUMNS gives x = -1; "q4" on 19 lines
        // gives (15,15).
        int x = COLUMNS.indexOf(Character.toUpperCase(move.charAt(0)));
        int y = boardSize - Integer.parseInt(move.substring(1));
        return new Intersection(x, y);
    }
}
