/*
 * Robolectric tests that drive the board editor as a user would. Each test builds the editor
 * through open() from an SGF record on a 9x9 board, then clicks its buttons, seek bar and board,
 * and checks the title, the stones and the dialogs. Before each test the app starts as after
 * consent; after it the activity is torn down, so every test must call open(). SGF points read
 * column then row, so ab is x 0, y 1.
 */
package com.zallevik.gogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallevik.gogame.views.board.BoardView;
import com.zallevik.gogame.views.board.Intersection;
import com.zallevik.gogame.views.board.StoneColor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditBoardActivityTest {

    private ActivityController<EditBoardActivity> controller;
    private EditBoardActivity editor;
    private BoardView board;

    @Before
    public void startApp() {
        Host.startAfterConsent();
    }

    @After
    public void destroy() {
        controller.destroy();
    }

    /** Opens the editor as a tap on a 9x9 history row does. */
    private void open(String sgf) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditBoardActivity.class)
                .putExtra("SGF", sgf).putExtra("BOARD_SIZE", 9);
        controller = Robolectric.buildActivity(EditBoardActivity.class, intent).setup();
        // A short idle lets the record load before the board is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        editor = controller.get();
        board = editor.findViewById(R.id.board);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    private String title() {
        return ((TextView) editor.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * False for an empty point as well as for a stone of the other color.
     */
    private boolean stoneAt(int x, int y, StoneColor color) {
        return board.getStoneAt(new Intersection(x, y)) != null && board.getStoneAt(new Intersection(x, y)).color == color;
    }

    @Test
    public void replaysTheGameBackAndForthAndSeeks() {
        // White's second stone on aa is suicide and is skipped; black's ba captured the first one.
        open("(;GM[1]FF[4]SZ[9];B[ab];W[aa];B[ba];W[aa];B[cc])");
        // The record has five moves but the title shows hand 4, because the skipped suicide is not
        // counted; ab, ba and cc remain.
        assertEquals("第4手/贴5.5目", title());
        assertEquals(3, board.getmStoneList().size());
        assertTrue(board.getStoneAt(new Intersection(0, 0)) == null);

        // Two steps back from hand 4 reach hand 2, before ba captured the white stone.
        click(R.id.iv_up);
        click(R.id.iv_up);
        assertEquals("第2手/贴5.5目", title());
        assertTrue(stoneAt(0, 0, StoneColor.WHITE));
        // Three steps back from hand 2 overshoot hand 0; stepping back stops at the empty board.
        for (int i = 0; i < 3; i++) {
            click(R.id.iv_up);
        }
        assertEquals(0, board.getmStoneList().size());
        // Five steps forward from hand 0 stop at the last hand, 4.
        for (int i = 0; i < 5; i++) {
            click(R.id.iv_dwon);
        }
        assertEquals("第4手/贴5.5目", title());
        assertEquals(3, board.getmStoneList().size());

        SeekBar bar = editor.findViewById(R.id.sb_progress);
        // A quarter of the track inside the padding; with 4 hands that maps to hand 1, which
        // leaves only ab.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 4f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        assertEquals("第1手/贴5.5目", title());
        assertTrue(stoneAt(0, 1, StoneColor.BLACK));
        assertEquals(1, board.getmStoneList().size());
    }

    /** Two presses on one point open the popup; returns its content. */
    private View popupAt(int x, int y) {
        // Assumes the 8 cells between 9 lines are a tenth of the shorter side each and centered.
        // Example: a 1000x1000 view gives cell 100 and margin 100, so point 8,8 sits at 900,900.
        float cell = Math.min(board.getWidth(), board.getHeight()) / 10f;
        float px = (board.getWidth() - 8 * cell) / 2 + x * cell;
        float py = (board.getHeight() - 8 * cell) / 2 + y * cell;
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void popupPlacesAndRemovesStonesAndRefusesIllegalOnes() {
        // White stones on hi and ih: black on the corner ii has no liberty on a 9x9 board.
        open("(;GM[1]FF[4]SZ[9];B[ee];W[hi];B[ec];W[ih])");
        // Black is to move, so option1 tries black on ii; it is refused with a toast and no stone
        // is added.
        popupAt(8, 8).findViewById(R.id.option1).performClick();
        // Idling runs the posted toast so its text can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("禁手", ShadowToast.getTextOfLatestToast());
        assertEquals(4, board.getmStoneList().size());

        // option2 puts white there, joining hi and ih, so it is legal and counts as hand 5.
        popupAt(8, 8).findViewById(R.id.option2).performClick();
        assertTrue(stoneAt(8, 8, StoneColor.WHITE));
        assertEquals("第5手/贴5.5目", title());
        // option3 removes the stone, and the removal itself counts as hand 6.
        popupAt(8, 8).findViewById(R.id.option3).performClick();
        assertTrue(board.getStoneAt(new Intersection(8, 8)) == null);
        assertEquals("第6手/贴5.5目", title());
    }

    @Test
    public void situationAndCountAskTheEngine() {
        // Only black stones are on the board, so the score dialog must report black ahead.
        open("(;GM[1]FF[4]SZ[9];B[cc];B[gg];B[cg];B[gc];B[ee])");
        // Waits until the engine singleton's private writer field is set before asking for
        // analysis.
        Host.waitFor(() -> ReflectionHelpers.getField(KataGoAnalysisEngine.INSTANCE, "writer") != null);
        click(R.id.iv_situation);
        Host.waitFor(board::isAnalysisShow);

        click(R.id.iv_dianmu);
        // The dialog can show before its content view exists, so all three conditions are polled.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_content) != null);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_content);
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("黑棋领先"));
    }

    @Test
    public void handNumbersAndCoordinatesFollowTheSettings() {
        open("(;GM[1]FF[4]SZ[9];B[ee])");
        click(R.id.iv_setting);
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_hand).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_position).performClick();
        // The first pass checks the board that was just toggled, the second a newly opened one.
        for (int i = 0; i < 2; i++) {
            assertEquals(2, (int) ReflectionHelpers.getField(board, "mDrawNumberStyle"));
            assertTrue(ReflectionHelpers.getField(board, "mShowCoordinate"));
            // A later editor takes them from the stored settings.
            controller.destroy();
            open("(;GM[1]FF[4]SZ[9];B[ee])");
        }
    }

    @Test
    public void startLeadsThroughGameAndTimeDialogsToSingleActivity() {
        open("(;GM[1]FF[4]SZ[9];B[ee])");
        click(R.id.iv_start);
        Dialog game = ShadowDialog.getLatestDialog();
        // Both size arrows must be hidden when starting from the editor.
        assertEquals(View.GONE, game.findViewById(R.id.iv_size_left).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.iv_size_right).getVisibility());
        // This OK closes the game dialog and opens the time dialog, whose OK is pressed next.
        game.findViewById(R.id.iv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok).performClick();

        // The record and the size carry over unchanged, and the editor finishes itself.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("BOARD_SIZE", 0));
        assertEquals("(;GM[1]FF[4]SZ[9];B[ee])", next.getStringExtra("SGF"));
        assertTrue(editor.isFinishing());
    }
}
