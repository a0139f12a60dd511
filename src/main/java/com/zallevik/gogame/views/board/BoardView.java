/*
 * Holds the stones, marks and overlays of a board and redraws after every change; callers add or
 * replace stones, set marks, and turn touches into points with getIntersectionAt. Geometry is
 * worked out again from cell, originX and originY on every call, so a resize or setBoardSize needs
 * no extra step. onDraw paints in layers: wood, grid and stars, red lines, coordinates, stones,
 * ownership, then the preview stone, so each layer covers the ones before it.
 */
package com.zallevik.gogame.views.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zallevik.gogame.R;
import com.zallevik.gogame.utils.SgfUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a Go board with its stones and marks. The grid is square and centred in the view, with
 * cell = min(width, height) / (size + 1), so one cell of margin is left on each side. x is the
 * column from the left, y the row from the top.
 */
public class BoardView extends View {
    private static final String COLUMNS = "ABCDEFGHJKLMNOPQRST";

    private int mBoardSize = 19;
    private final List<Stone> mStoneList = new ArrayList<>();
    /** Stones added through addStone since the last reset; the next hand number is this + 1. */
    private int mAddedCount;
    private Intersection mLastMove;
    /**
     * mHighlight alone shows the preview stone; mHighlightAll also draws red lines through that
     * point's row and column.
     */
    private Intersection mHighlight;
    private Intersection mHighlightAll;
    private int mDrawNumberStyle;
    private boolean mShowCoordinate;
    private List<Float> mOwnership;
    private boolean mChessColorBlack = true;
    private RelativeLayout mRelativeLayout;
    private final GoTheme mGoTheme = new GoTheme();
    /**
     * One paint shared by every layer of onDraw, so each layer sets the colour and style it needs
     * before drawing.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BoardView(Context context) {
        super(context);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sounds used by the board.
     */
    public static class GoTheme {
        public SoundEffect mSoundEffect = new SoundEffect();

        public static class SoundEffect {
            public int mMove = R.raw.move;
        }
    }

    public GoTheme getGoTheme() {
        return mGoTheme;
    }

    public void setBoardSize(int size) {
        mBoardSize = size;
        invalidate();
    }

    /**
     * The local player's colour, used for the highlighted point's preview stone.
     */
    public void setChessColorBlack(boolean black) {
        mChessColorBlack = black;
        invalidate();
    }

    public void setmRelativeLayout(RelativeLayout layout) {
        mRelativeLayout = layout;
    }

    /**
     * The live stone list, in the order the stones were added.
     */
    public List<Stone> getmStoneList() {
        return mStoneList;
    }

    /**
     * The stone on loc, or null.
     */
    public Stone getStoneAt(Intersection loc) {
        // Searching from the end returns the most recently added stone when two stones share a
        // point.
        for (int i = mStoneList.size() - 1; i >= 0; i--) {
            if (mStoneList.get(i).intersection.equals(loc)) {
                return mStoneList.get(i);
            }
        }
        return null;
    }

    /**
     * Adds the stone and marks it as the last move. A stone numbered 0 gets the next hand number.
     */
    public void addStone(Stone stone) {
        // The counter rises even for a stone that already carries a number, so numbering stays in
        // step with the number of added stones: after a reset, the third addStone gives a
        // 0-numbered stone the number 3.
        mAddedCount++;
        if (stone.number == 0) {
            stone.number = mAddedCount;
        }
        mStoneList.add(stone);
        mLastMove = stone.intersection;
        invalidate();
    }

    public void removeStone(Stone stone) {
        // Removes the first element equal to stone; the counter does not go down, so later stones
        // keep getting higher numbers.
        mStoneList.remove(stone);
        invalidate();
    }

    /**
     * captured tells a captured stone from one taken off by hand; both are just removed.
     */
    public void removeStone(Stone stone, boolean captured) {
        removeStone(stone);
    }

    /**
     * Clears the stones, every mark and the ownership overlay.
     */
    public void reset() {
        mStoneList.clear();
        mAddedCount = 0;
        mLastMove = null;
        mHighlight = null;
        mHighlightAll = null;
        mOwnership = null;
        invalidate();
    }

    /**
     * Rebuilds the stones from a grid indexed [x][y]: 0 empty, 1 black, 2 white.
     */
    public void failback(int[][] board) {
        mStoneList.clear();
        // The outer loop is the column, so the list is ordered column by column; the new stones
        // keep number 0 and show no hand numbers.
        for (int x = 0; x < board.length; x++) {
            for (int y = 0; y < board[x].length; y++) {
                if (board[x][y] == 1 || board[x][y] == 2) {
                    Stone stone = new Stone();
                    stone.color = board[x][y] == 1 ? StoneColor.BLACK : StoneColor.WHITE;
                    stone.intersection = new Intersection(x, y);
                    mStoneList.add(stone);
                }
            }
        }
        // Later stones are numbered after the rebuilt ones: with 40 stones rebuilt, the next
        // addStone gives 41.
        mAddedCount = mStoneList.size();
        invalidate();
    }

    /**
     * Replaces the stones with the moves of sgf.
     */
    public void setBoardBySGF(String sgf) {
        mStoneList.clear();
        mStoneList.addAll(SgfUtils.parseStones(sgf));
        // parseStones has already numbered the moves from 1, so an SGF with 5 placed stones makes
        // the next added stone number 6.
        mAddedCount = mStoneList.size();
        invalidate();
    }

    /**
     * Marks the last move; null or (-1,-1) marks none.
     */
    public void setStoneHight(Intersection loc) {
        mLastMove = loc;
        invalidate();
    }

    public void setHighlightIntersection(Intersection loc) {
        mHighlight = loc;
        invalidate();
    }

    public Intersection getHighlightIntersection() {
        return mHighlight;
    }

    /**
     * Highlights loc together with its row and column; null clears both.
     */
    public void setHighlightIntersectionAll(Intersection loc) {
        mHighlight = loc;
        mHighlightAll = loc;
        invalidate();
    }

    /**
     * Whether a row-and-column highlight is shown.
     */
    public boolean hasHighlight() {
        return mHighlightAll != null;
    }

    /**
     * Clears the row-and-column highlight; the highlighted point stays.
     */
    public void clearHighlight() {
        mHighlightAll = null;
        invalidate();
    }

    /**
     * 2 draws hand numbers on the stones, 0 none.
     */
    public void setDrawNumberStyle(int style) {
        mDrawNumberStyle = style;
        invalidate();
    }

    public void setShowCoordinate(boolean show) {
        mShowCoordinate = show;
        invalidate();
    }

    /**
     * Shows size * size ownership values in -1..1, row by row from the top; positive is white.
     */
    public void showOwnership(List<Float> values) {
        // The list is copied, so later changes by the caller do not alter the overlay.
        mOwnership = values == null ? null : new ArrayList<>(values);
        invalidate();
    }

    public boolean isAnalysisShow() {
        return mOwnership != null;
    }

    public void clearAnalysis() {
        mOwnership = null;
        invalidate();
    }

    /**
     * The intersection nearest to the view point (x, y), or null when it is more than half a cell
     * outside the grid.
     */
    public Intersection getIntersectionAt(float x, float y) {
        // With a 1000 x 1200 view on 19 lines, cell is 50 and the origin is (50,150), so a touch
        // at (80,170) rounds to (1,0); a touch at x = 20 rounds to column -1 and gives null, while
        // x = 30 still rounds to column 0.
        float cell = cell();
        if (cell <= 0) {
            return null;
        }
        int col = Math.round((x - originX()) / cell);
        int row = Math.round((y - originY()) / cell);
        if (col < 0 || row < 0 || col >= mBoardSize || row >= mBoardSize) {
            return null;
        }
        return new Intersection(col, row);
    }

    private float cell() {
        // size + 1 cells span the shorter side: size - 1 cells of grid plus one cell of margin on
        // each side.
        return Math.min(getWidth(), getHeight()) / (float) (mBoardSize + 1);
    }

    private float originX() {
        // Centres the grid by splitting the width left over after (size - 1) cells evenly between
        // both sides.
        return (getWidth() - (mBoardSize - 1) * cell()) / 2;
    }

    private float originY() {
        return (getHeight() - (mBoardSize - 1) * cell()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cell();
        if (cell <= 0) {
            return;
        }
        float ox = originX();
        float oy = originY();
        float end = (mBoardSize - 1) * cell;
        Paint p = mPaint;

        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.rgb(220, 179, 92));
        // The wood reaches one cell past the outer lines on each side, filling the margin.
        canvas.drawRect(ox - cell, oy - cell, ox + end + cell, oy + end + cell, p);

        // Grid and star points.
        p.setColor(Color.BLACK);
        // Lines thicken with the cell but never drop below 1 px; this width also draws the red
        // lines and the white stones' outlines.
        p.setStrokeWidth(Math.max(1, cell / 30));
        for (int i = 0; i < mBoardSize; i++) {
            canvas.drawLine(ox, oy + i * cell, ox + end, oy + i * cell, p);
            canvas.drawLine(ox + i * cell, oy, ox + i * cell, oy + end, p);
        }
        // Star points lie on lines edge, mid and size - 1 - edge: 3, 9 and 15 on 19 lines, 3, 6
        // and 9 on 13 lines.
        int edge = mBoardSize >= 13 ? 3 : 2;
        int mid = mBoardSize / 2;
        int[] stars = {edge, mid, mBoardSize - 1 - edge};
        for (int a : stars) {
            for (int b : stars) {
                // On 19 lines all nine points are drawn; other sizes keep only the points where
                // both or neither coordinate is mid, which are the four corners and the centre.
                if (mBoardSize == 19 || (a == mid) == (b == mid)) {
                    canvas.drawCircle(ox + a * cell, oy + b * cell, cell / 10, p);
                }
            }
        }

        // Row-and-column highlight.
        if (mHighlightAll != null) {
            p.setColor(Color.RED);
            canvas.drawLine(ox, oy + mHighlightAll.y * cell, ox + end, oy + mHighlightAll.y * cell, p);
            canvas.drawLine(ox + mHighlightAll.x * cell, oy, ox + mHighlightAll.x * cell, oy + end, p);
        }

        p.setTextAlign(Paint.Align.CENTER);
        if (mShowCoordinate) {
            p.setColor(Color.BLACK);
            p.setTextSize(cell * 0.35f);
            float d = cell * 0.75f;
            // Lowering the baseline by a third of the text size puts each glyph roughly centred on
            // its line.
            float shift = p.getTextSize() / 3;
            // Stops after the 19 letters of COLUMNS, so a larger size cannot index past them.
            for (int i = 0; i < mBoardSize && i < COLUMNS.length(); i++) {
                String letter = String.valueOf(COLUMNS.charAt(i));
                String number = String.valueOf(mBoardSize - i);
                canvas.drawText(letter, ox + i * cell, oy - d + shift, p);
                canvas.drawText(letter, ox + i * cell, oy + end + d + shift, p);
                canvas.drawText(number, ox - d, oy + i * cell + shift, p);
                canvas.drawText(number, ox + end + d, oy + i * cell + shift, p);
            }
        }

        // Stones, hand numbers and the last-move mark.
        float r = cell * 0.48f;
        p.setTextSize(cell * 0.45f);
        for (Stone stone : mStoneList) {
            boolean black = stone.color == StoneColor.BLACK;
            float cx = ox + stone.intersection.x * cell;
            float cy = oy + stone.intersection.y * cell;
            p.setStyle(Paint.Style.FILL);
            p.setColor(black ? Color.BLACK : Color.WHITE);
            // A radius of 0.48 cell leaves a gap of 0.04 cell between neighbouring stones.
            canvas.drawCircle(cx, cy, r, p);
            if (!black) {
                // White stones get a dark grey outline; the style goes back to FILL because the
                // text and dot below need it.
                p.setStyle(Paint.Style.STROKE);
                p.setColor(Color.DKGRAY);
                canvas.drawCircle(cx, cy, r, p);
                p.setStyle(Paint.Style.FILL);
            }
            boolean last = stone.intersection.equals(mLastMove);
            // A numbered stone shows its number, red on the last move; an unnumbered last move
            // gets a red dot instead.
            if (mDrawNumberStyle == 2 && stone.number > 0) {
                p.setColor(last ? Color.RED : black ? Color.WHITE : Color.BLACK);
                canvas.drawText(String.valueOf(stone.number), cx, cy + p.getTextSize() / 3, p);
            } else if (last) {
                p.setColor(Color.RED);
                canvas.drawCircle(cx, cy, cell / 6, p);
            }
        }

        // Ownership overlay.
        if (mOwnership != null) {
            // Squares half a cell wide, drawn over the stones.
            float half = cell / 4;
            // Values beyond size * size are ignored, and a shorter list covers only the first
            // points.
            int n = Math.min(mOwnership.size(), mBoardSize * mBoardSize);
            for (int i = 0; i < n; i++) {
                Float v = mOwnership.get(i);
                if (v == null) {
                    continue;
                }
                // The value's strength sets the opacity: v = -0.5 gives alpha 110 on a black
                // square, and v = 0 gives a transparent one.
                int alpha = (int) (Math.min(1f, Math.abs(v)) * 220);
                p.setColor(v > 0 ? Color.argb(alpha, 255, 255, 255) : Color.argb(alpha, 0, 0, 0));
                // Index i maps to column i % size and row i / size: on 19 lines, i = 20 is (1,1).
                float cx = ox + (i % mBoardSize) * cell;
                float cy = oy + (i / mBoardSize) * cell;
                canvas.drawRect(cx - half, cy - half, cx + half, cy + half, p);
            }
        }

        // Highlighted point: a faint stone of the local player's colour.
        if (mHighlight != null && mHighlight.x >= 0 && mHighlight.y >= 0) {
            // Drawn last so it sits above everything else; a pass point (-1,-1) gets no preview.
            p.setColor(mChessColorBlack ? Color.argb(120, 0, 0, 0) : Color.argb(160, 255, 255, 255));
            canvas.drawCircle(ox + mHighlight.x * cell, oy + mHighlight.y * cell, r, p);
        }
    }
}
