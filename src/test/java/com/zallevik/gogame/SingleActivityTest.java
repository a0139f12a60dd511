/*
 * Drives SingleActivity, a game against the built-in engine, through real touches and button
 * clicks, and checks the board, move list, title, clocks, dialogs and the WIN and LOSE records.
 * The start helpers build the intent the menu or the editor would, with BOARD_SIZE, DARK_CHESS and
 * an optional SGF, and make the activity visible so the board has a size for tap to aim at. After
 * each of the user's moves, awaitMyTurn waits until the engine has replied, which keeps the
 * assertions in step with the engine. arrange writes stones straight into the board and the move
 * list, so a test can set up a capture or ko without playing it out.
 */
package com.zallevik.gogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.kongzue.dbv3.DB;
import com.kongzue.dbv3.data.DBData;
import com.zallevik.gogame.utils.SPUtils;
import com.zallevik.gogame.views.board.BoardView;
import com.zallevik.gogame.views.board.Intersection;
import com.zallevik.gogame.views.board.Stone;
import com.zallevik.gogame.views.board.StoneColor;
import com.zallevik.gogame.views.dialog.GameOverDialog;
import com.zallevik.gogame.views.dialog.InfoDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import unnamed.RewardVideoManager;

@RunWith(RobolectricTestRunner.class)
public class SingleActivityTest {

    /**
     * Set by start, and tearDown destroys it, so every test must call start.
     */
    private ActivityController<SingleActivity> controller;
    private SingleActivity game;

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void start(int size, boolean black) {
        start(size, black, null);
    }

    /** As the menu starts a game, or the editor with its position as sgf. */
    private void start(int size, boolean black, String sgf) {
        Host.startAfterConsent();
        Intent intent = new Intent(GoGameApplication.instance, SingleActivity.class)
                .putExtra("BOARD_SIZE", size).putExtra("DARK_CHESS", black).putExtra("SGF", sgf);
        // visible() attaches the window and lays the board out; without it the width and height
        // stay zero and tap would aim at nothing, which the assertion below catches.
        controller = Robolectric.buildActivity(SingleActivity.class, intent).setup().visible();
        game = controller.get();
        assertTrue(game.mBoardView.getWidth() > 0 && game.mBoardView.getHeight() > 0);
    }

    /** Two touches on the intersection (x, y), as a player places a stone. */
    private void tap(int x, int y) {
        BoardView board = game.mBoardView;
        // Cells are the shorter side over boardSize + 1 and the grid is centred: on a 900 by 900
        // view with 9 lines a cell is 90 pixels and the margin 90, so (4, 4) is at 450, 450.
        float cell = Math.min(board.getWidth(), board.getHeight()) / (float) (game.boardSize + 1);
        float left = (board.getWidth() - (game.boardSize - 1) * cell) / 2;
        float top = (board.getHeight() - (game.boardSize - 1) * cell) / 2;
        for (int i = 0; i < 2; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + x * cell, top + y * cell, 0));
        }
    }

    private void awaitMyTurn() {
        // Returns once the engine has answered; if a tap was refused, the turn never changed and
        // this returns at once.
        Host.waitFor(() -> game.mIsCurrentBlack == game.myChessBlack);
    }

    private Stone stoneAt(int x, int y) {
        return game.mBoardView.getStoneAt(new Intersection(x, y));
    }

    private List<Stone> stones() {
        return game.mBoardView.getmStoneList();
    }

    private void click(int id) {
        game.findViewById(id).performClick();
    }

    private Dialog awaitDialog(Class<? extends Dialog> type) {
        Host.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private int record(String key) {
        // Records are stored as integers, hence the cast.
        return (Integer) SPUtils.getPreference(game, key, 0);
    }

    /** Black, white, black... in the moves list and on the board, as if played. */
    private void arrange(int[]... points) {
        // Even indexes are black and odd ones white, and each stone goes to both the board and the
        // move list so the two agree.
        for (int i = 0; i < points.length; i++) {
            Stone stone = new Stone();
            stone.color = i % 2 == 0 ? StoneColor.BLACK : StoneColor.WHITE;
            stone.intersection = new Intersection(points[i][0], points[i][1]);
            game.mBoardView.addStone(stone);
            game.addMove(i % 2 == 0 ? "B" : "W", stone.intersection);
        }
    }

    @Test
    public void engineOpensForWhiteAndAnswersTheUsersMove() {
        // On 13 lines with the user white, the engine opens as black, whose name fills the black
        // label.
        start(13, false);
        assertEquals("围棋Go", game.mTvNameBlack.getText().toString());
        awaitMyTurn();
        assertEquals(1, stones().size());
        assertEquals(StoneColor.BLACK, stones().get(0).color);
        assertTrue(game.ivFailBack.isEnabled());

        // Picks a point the engine's opening has not taken.
        int x = stoneAt(6, 6) == null ? 6 : 3;
        tap(x, 6);
        assertEquals(StoneColor.WHITE, stoneAt(x, 6).color);
        // The title shows the hand and the komi: 13 lines give 6.5, while the 9-line games below
        // show 5.5.
        assertEquals("第2手/贴6.5目", game.mTvTitle.getText().toString());
        // The pass button is off while the engine is to move and on again at the user's turn.
        assertFalse(game.ivJump.isEnabled());
        awaitMyTurn();
        assertEquals(3, stones().size());
        assertEquals(StoneColor.BLACK, stones().get(2).color);
        assertEquals("第3手/贴6.5目", game.mTvTitle.getText().toString());
        assertTrue(game.ivJump.isEnabled());
        String black = game.mTvBlackTime.getText().toString(), white = game.mTvWhiteTime.getText().toString();
        // Two idle seconds on the user's turn move only white's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(black, game.mTvBlackTime.getText().toString());
        assertNotEquals(white, game.mTvWhiteTime.getText().toString());
    }

    @Test
    public void undoAtOnceAndSituationToggles() {
        start(9, true);
        tap(4, 4);
        awaitMyTurn();
        assertEquals(2, stones().size());

        click(R.id.iv_situation);
        // Turning the analysis on is waited for; turning it off is checked at once.
        Host.waitFor(() -> game.mBoardView.isAnalysisShow());
        click(R.id.iv_situation);
        assertFalse(game.mBoardView.isAnalysisShow());

        // Without the ad flag the undo works at once and takes back both the user's 4,4 and the
        // engine's reply, down to hand 0.
        click(R.id.iv_failback);
        assertTrue(stones().isEmpty());
        assertTrue(game.moves.isEmpty());
        assertEquals("第0手/贴5.5目", game.mTvTitle.getText().toString());
    }

    @Test
    public void undoOfferingAnAdGivesTheClockBackToWhite() {
        start(9, false);
        awaitMyTurn();
        for (int button : new int[]{R.id.iv_cancle, R.id.iv_ok}) {
            // With the flag set, the undo asks first; whether the dialog is cancelled or accepted,
            // black's clock stays still and white's reads 01:58 two seconds later.
            RewardVideoManager.getInstance().ready = true;
            click(R.id.iv_failback);
            awaitDialog(InfoDialog.class).findViewById(button).performClick();
            String black = game.mTvBlackTime.getText().toString();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(black, game.mTvBlackTime.getText().toString());
            assertEquals("01:58", game.mTvWhiteTime.getText().toString());
        }
        // Put back so the singleton's flag does not reach later tests.
        RewardVideoManager.getInstance().ready = false;
    }

    @Test
    public void countFromHandTwelveShowsTheLeadAndCanEndTheGame() {
        start(9, true);
        click(R.id.iv_dianmu);
        // Before hand 12, counting only shows a toast and opens no dialog.
        assertEquals("12手后才能进行点目", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Points are tried row by row from 0,0; a point the engine holds is refused, the turn
        // stays, and p simply moves on until twelve hands are played.
        for (int p = 0; game.handNum < 12; p++) {
            tap(p % 9, p / 9);
            awaitMyTurn();
        }
        click(R.id.iv_dianmu);
        Dialog lead = awaitDialog(InfoDialog.class);
        // A positive komi is read as white ahead, anything else as black.
        String leader = game.komi > 0 ? "白棋" : "黑棋";
        assertEquals(leader + "领先", text(lead, R.id.dialog_tv_title));
        lead.findViewById(R.id.iv_ok).performClick();
        Dialog end = awaitDialog(GameOverDialog.class);
        assertTrue(text(end, R.id.tv_title).endsWith(leader + "获胜"));
        // Exactly one of the two records goes up, whoever led.
        assertEquals(1, record("WIN") + record("LOSE"));
    }

    @Test
    public void twoPassesCountEndAndSaveTheGame() {
        start(9, true);
        // Rows already in the history table are counted so the new row can be found at that index.
        int rows = DB.getTable("history").find().size();
        click(R.id.iv_jump);
        assertEquals("过一手", ShadowToast.getTextOfLatestToast());
        awaitMyTurn();
        assertEquals(1, stones().size());
        // The user's second pass is answered by the engine's pass, which ends the game: black
        // pass, white stone, black pass, white pass.
        click(R.id.iv_jump);

        Dialog end = awaitDialog(GameOverDialog.class);
        // White's one stone owns the whole 81-point board, plus 5.5 komi: 86.5.
        assertEquals("棋局：白棋领先86.5目，白棋获胜", text(end, R.id.tv_title));
        assertEquals("败北，再来一局吧！", text(end, R.id.dialog_tv_content));
        assertEquals(1, record("LOSE"));
        assertEquals(0, record("WIN"));
        List<DBData> history = DB.getTable("history").find();
        assertEquals(rows + 1, history.size());
        DBData row = history.get(rows);
        assertEquals("w", row.get("gameWin"));
        // boardSize is read back as a Long.
        assertEquals(9L, row.get("boardSize"));
        // The record has an empty bracket for each pass and one two-letter point for white's
        // stone.
        assertTrue(((String) row.get("sgf")).matches("\\(;GM\\[1]FF\\[4]SZ\\[9];B\\[];W\\[[a-i]{2}];B\\[];W\\[]\\)"));

        // Play again: the new game starts with no passes counted.
        end.findViewById(R.id.iv_ok).performClick();
        // iv_ok clears the board for a new game; a single pass is then answered by a stone as hand
        // 2, so no pass from the last game still counts.
        assertTrue(stones().isEmpty());
        click(R.id.iv_jump);
        Host.waitFor(() -> stones().size() == 1);
        assertEquals(2, game.handNum);
    }

    @Test
    public void resignTimeOutAndBackEachEndAsWritten() {
        start(9, true);
        // Resigning asks first, then records a loss; iv_ok on the result starts a new game.
        click(R.id.iv_fail);
        Dialog ask = awaitDialog(InfoDialog.class);
        assertEquals("认输", text(ask, R.id.dialog_tv_title));
        ask.findViewById(R.id.iv_ok).performClick();
        Dialog end = awaitDialog(GameOverDialog.class);
        assertEquals("您认输了，再来一次吧！", text(end, R.id.dialog_tv_content));
        assertEquals(1, record("LOSE"));
        end.findViewById(R.id.iv_ok).performClick();

        // Two idle minutes run black's clock out in that new game, which records a second loss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        end = awaitDialog(GameOverDialog.class);
        assertEquals("超时，游戏结束", text(end, R.id.dialog_tv_content));
        assertEquals(2, record("LOSE"));
        end.findViewById(R.id.iv_ok).performClick();

        // Back asks before quitting; accepting finishes the activity without recording a win.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog quit = awaitDialog(InfoDialog.class);
        assertEquals("强制退出", text(quit, R.id.dialog_tv_title));
        quit.findViewById(R.id.iv_ok).performClick();
        assertTrue(game.isFinishing());
        assertEquals(0, record("WIN"));
    }

    @Test
    public void boardRefusesOccupiedAndKoPointsAndRemovesCaptures() {
        start(9, true);
        // Black 1,1 is left with one liberty at 2,1 among white 0,1, 1,0 and 1,2, and white 3,2
        // with one liberty at 2,2 among black 3,1, 4,2 and 3,3.
        arrange(new int[]{1, 1}, new int[]{0, 1}, new int[]{2, 0}, new int[]{1, 0}, new int[]{3, 1},
                new int[]{1, 2}, new int[]{4, 2}, new int[]{3, 2}, new int[]{3, 3}, new int[]{8, 0});
        // Black's 2,2 takes 3,2; the engine then plays 2,1 and takes 1,1.
        tap(2, 2);
        assertNull(stoneAt(3, 2));
        awaitMyTurn();
        assertEquals(StoneColor.WHITE, stoneAt(2, 1).color);
        assertNull(stoneAt(1, 1));
        int hand = game.handNum;
        // Black at 1,1 would at once take back the lone white 2,1, so that tap is refused as ko;
        // 2,1 is occupied, so neither tap changes handNum.
        tap(1, 1);
        tap(2, 1);
        assertEquals(hand, game.handNum);
        assertNull(stoneAt(1, 1));
        assertEquals(StoneColor.WHITE, stoneAt(2, 1).color);

        // The ko is gone with the game: after resigning, the point is free in the next one.
        click(R.id.iv_fail);
        awaitDialog(InfoDialog.class).findViewById(R.id.iv_ok).performClick();
        awaitDialog(GameOverDialog.class).findViewById(R.id.iv_ok).performClick();
        tap(1, 1);
        assertEquals(StoneColor.BLACK, stoneAt(1, 1).color);
        awaitMyTurn();
    }

    @Test
    public void undoForgetsTheKoPointOfTheUndoneCapture() {
        // Black's 1,1 has one liberty, 2,1; white takes it there in a ko.
        start(9, true, "(;GM[1]FF[4]SZ[9];B[ca];W[ab];B[db];W[ba];B[cc];W[bc])");
        // The sgf puts black on 2,0, 3,1 and 2,2 and white on 0,1, 1,0 and 1,2, so the user's 1,1
        // is hand 7.
        tap(1, 1);
        awaitMyTurn();
        assertNull(stoneAt(1, 1));
        assertEquals(StoneColor.WHITE, stoneAt(2, 1).color);
        // The retake is refused as ko.
        tap(1, 1);
        assertNull(stoneAt(1, 1));

        // One undo takes off both 1,1 and the engine's 2,1; the replay at 1,1 is hand 7 again, so
        // no ko point from the undone capture is left.
        click(R.id.iv_failback);
        assertNull(stoneAt(2, 1));
        tap(1, 1);
        assertEquals(StoneColor.BLACK, stoneAt(1, 1).color);
        assertEquals("第7手/贴5.5目", game.mTvTitle.getText().toString());
    }

    @Test
    public void gameFromAnEditedPositionGoesOnFromIt() {
        // White to move: the engine's black 0,0 can't be saved, white's 0,1 takes it.
        String sgf = "(;GM[1]FF[4]SZ[9];B[aa];W[ba];B[ee];W[bb];B[ge];W[ac])";
        // Six moves are loaded, so black, the engine, plays hand 7 as its first move.
        start(9, false, sgf);
        awaitMyTurn();
        assertEquals(7, stones().size());
        assertEquals(7, game.moves.size());
        Stone reply = stones().get(6);
        assertEquals(StoneColor.BLACK, reply.color);
        // The sgf letter pair of the engine's point, x then y counted from 'a', must not be in the
        // loaded record.
        assertFalse(sgf.contains("[" + (char) ('a' + reply.intersection.x) + (char) ('a' + reply.intersection.y) + "]"));
        assertEquals("第7手/贴5.5目", game.mTvTitle.getText().toString());

        // 4,4 is already black, so the tap is refused and handNum stays 7.
        tap(4, 4);
        assertEquals(7, game.handNum);
        // Black 0,0 is bordered by white 1,0, leaving 0,1 as its only liberty; the user's stone
        // there removes it.
        tap(0, 1);
        assertNull(stoneAt(0, 0));
        awaitMyTurn();
        // The two undo clicks leave the seven stones and hand 7 the user had when first given the
        // move.
        click(R.id.iv_failback);
        click(R.id.iv_failback);
        assertEquals(7, stones().size());
        assertEquals("第7手/贴5.5目", game.mTvTitle.getText().toString());

        // Play again: an empty board, black (the engine) first.
        click(R.id.iv_fail);
        awaitDialog(InfoDialog.class).findViewById(R.id.iv_ok).performClick();
        awaitDialog(GameOverDialog.class).findViewById(R.id.iv_ok).performClick();
        // After play again the board is empty and black, still the engine, places one stone before
        // the user's turn.
        awaitMyTurn();
        assertEquals(1, stones().size());
    }

    @Test
    public void handNumbersAndCoordinatesFollowTheSettings() {
        // Both settings are saved before start so the board reads them when it is created.
        SPUtils.putPreference(GoGameApplication.instance, "HANDNUM", true);
        SPUtils.putPreference(GoGameApplication.instance, "POSITION", true);
        start(9, true);
        assertEquals(2, (int) ReflectionHelpers.getField(game.mBoardView, "mDrawNumberStyle"));
        assertTrue(ReflectionHelpers.getField(game.mBoardView, "mShowCoordinate"));

        click(R.id.iv_setting);
        // The settings dialog is the latest one; each checkbox click switches its setting off on
        // the live board.
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_hand).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_position).performClick();
        assertEquals(0, (int) ReflectionHelpers.getField(game.mBoardView, "mDrawNumberStyle"));
        assertFalse(ReflectionHelpers.getField(game.mBoardView, "mShowCoordinate"));
    }
}
