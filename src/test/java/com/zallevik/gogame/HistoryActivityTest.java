/*
 * Robolectric tests of the saved-games list backed by the history table: ordering, paging, opening
 * a game in the editor, deleting after confirmation and pull-to-refresh. Each test first empties
 * the table and adds rows directly. It then starts the activity and lets the main looper settle
 * before reading rows.
 */
package com.zallevik.gogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kongzue.dbv3.DB;
import com.kongzue.dbv3.data.DBData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private ActivityController<HistoryActivity> controller;

    @Before
    public void emptyHistory() {
        Host.startAfterConsent();
        // Rows are deleted one by one by _id, so no games from an earlier test reach the list.
        for (DBData row : DB.getTable("history").find()) {
            DB.getTable("history").delete(new DBData().set("_id", row.get("_id")));
        }
    }

    @After
    public void destroy() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /** A saved game as SingleActivity.onGameEnd writes it. */
    private static void saveGame(String black, String sgf) {
        // Duplicates are allowed, so a row matching an existing one is still added.
        DB.getTable("history").setAllowDuplicate(true).add(new DBData().set("time", "2024-01-01 10:00").set("boardSize", 9)
                .set("handNum", 3).set("blackName", black).set("whiteName", "围棋Go").set("gameWin", "b").set("sgf", sgf));
    }

    private RecyclerView start() {
        controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        settle();
        return controller.get().findViewById(R.id.history_item_rv);
    }

    private static void settle() {
        // 100 ms of looper time lets posted loads and adapter updates finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String blackName(RecyclerView rv, int position) {
        // findViewByPosition returns null for rows that are not laid out, so callers scroll there
        // first.
        return ((TextView) rv.getLayoutManager().findViewByPosition(position)
                .findViewById(R.id.history_item_back_name)).getText().toString();
    }

    @Test
    public void listsNewestFirstOpensInTheEditorAndDeletesAfterConfirm() {
        saveGame("first", "(;GM[1]FF[4]SZ[9];B[cc];W[gg];B[cg])");
        saveGame("second", "(;GM[1]FF[4]SZ[9];B[ee];W[cc];B[gg])");
        RecyclerView rv = start();
        assertEquals(2, rv.getAdapter().getItemCount());
        // Rows come back in reverse insertion order.
        assertEquals("second", blackName(rv, 0));
        assertEquals("first", blackName(rv, 1));

        // A plain click opens the editor with that row's record and board size.
        rv.getLayoutManager().findViewByPosition(0).performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EditBoardActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("(;GM[1]FF[4]SZ[9];B[ee];W[cc];B[gg])", open.getStringExtra("SGF"));
        assertEquals(9, open.getIntExtra("BOARD_SIZE", 0));

        // The long press must show the delete dialog without also counting as a click.
        longPress(rv, rv.getLayoutManager().findViewByPosition(1));
        assertNull("a long press opened the editor too", shadowOf(controller.get()).getNextStartedActivity());
        // Confirming deletes the row, and the adapter drops to one item.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok).performClick();
        settle();
        assertEquals(1, rv.getAdapter().getItemCount());

        saveGame("third", "(;GM[1]FF[4]SZ[9];B[ee])");
        // The refresh reloads from the table, so the newly saved row shows and lands on top.
        pullToRefresh(controller.get().findViewById(R.id.swipeRefreshLayout));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("third", blackName(rv, 0));
        assertEquals("second", blackName(rv, 1));
    }

    @Test
    public void loadsTwentyAPageAndTheRestAtTheEnd() {
        for (int i = 1; i <= 25; i++) {
            saveGame("p" + i, "(;GM[1]FF[4]SZ[9];B[ee])");
        }
        RecyclerView rv = start();
        // Only the first page of 20 loads, and the newest row, p25, is on top.
        assertEquals(20, rv.getAdapter().getItemCount());
        assertEquals("p25", blackName(rv, 0));

        // Scrolling to the last loaded row fetches the other 5. Position i holds p(25 - i), so
        // position 19 is p6.
        rv.scrollToPosition(19);
        settle();
        assertEquals(25, rv.getAdapter().getItemCount());
        assertEquals("p6", blackName(rv, 19));
        rv.scrollToPosition(24);
        settle();
        assertEquals("p1", blackName(rv, 24));
    }

    /** A finger held on the row for a second, then lifted. */
    private static void longPress(RecyclerView rv, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        // x 20 lies inside the row; one second of looper time passes the long-press timeout before
        // the UP.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 20, y, 0));
        settle();
    }

    /** A pull: the spinner shows and the layout calls its listener once the spinner is in place. */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        // Robolectric does not animate a drag, so the spinner is set and the private listener is
        // called by reflection, as a real pull would do.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        settle();
        // The activity must end refreshing once the reload finishes.
        assertFalse(layout.isRefreshing());
    }
}
