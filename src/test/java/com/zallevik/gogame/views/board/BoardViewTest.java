package com.zallevik.gogame.views.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoardViewTest {
    private BoardView view;

    @Before
    public void setUp() {
        view = new BoardView(RuntimeEnvironment.getApplication());
        int spec = View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 900, 900);
        view.setBoardSize(9);
    }

    @Test
    public void touchMapsToNearestIntersection() {
        // 9x9 in 900 px: cell 90, grid from 90 to 810.
        assertEquals(new Intersection(2, 6), view.getIntersectionAt(90 + 2 * 90 + 20, 90 + 6 * 90 - 30));
        assertEquals(new Intersection(0, 8), view.getIntersectionAt(60, 840));
        assertEquals(new Intersection(4, 4), view.getIntersectionAt(450, 450));
        assertNull(view.getIntersectionAt(30, 450));
        assertNull(view.getIntersectionAt(450, 880));
    }

    @Test
    public void failbackAndSgfShowStones() {
        int[][] grid = new int[9][9];
        grid[1][2] = 1;
        grid[5][6] = 2;
        view.failback(grid);
        assertEquals(2, view.getmStoneList().size());
        assertEquals(StoneColor.BLACK, view.getStoneAt(new Intersection(1, 2)).color);
        assertEquals(StoneColor.WHITE, view.getStoneAt(new Intersection(5, 6)).color);
        assertNull(view.getStoneAt(new Intersection(0, 0)));

        view.setBoardBySGF("(;GM[1]FF[4]SZ[9];B[cd];W[];W[ee])");
        assertEquals(2, view.getmStoneList().size());
        assertEquals(StoneColor.BLACK, view.getStoneAt(new Intersection(2, 3)).color);
        assertEquals(StoneColor.WHITE, view.getStoneAt(new Intersection(4, 4)).color);
        assertNull(view.getStoneAt(new Intersection(1, 2)));
    }

    @Test
    public void ownershipOverlayToggles() {
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < 81; i++) {
            values.add(i % 2 == 0 ? 0.8f : -0.5f);
        }
        view.showOwnership(values);
        assertTrue(view.isAnalysisShow());
        // Drawing everything at once must not throw.
        view.setBoardBySGF("(;GM[1]FF[4]SZ[9];B[cd];W[ee])");
        view.setDrawNumberStyle(2);
        view.setShowCoordinate(true);
        view.setHighlightIntersectionAll(new Intersection(3, 3));
        view.draw(new Canvas(Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888)));
        view.clearAnalysis();
        assertFalse(view.isAnalysisShow());
    }
}
