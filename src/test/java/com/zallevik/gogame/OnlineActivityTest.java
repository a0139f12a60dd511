/*
 * Plays whole online games end to end: the app drives one seat through its real activities and
 * dialogs, while the nested Peer plays the other seat over a socket by sending and expecting typed
 * JSON messages. Helpers such as hostedGame, ready, tap and move step the app's screens.
 * Peer.expect and Host.waitFor keep the two sides in lockstep, so each message the app sends is
 * checked in order before the test replies. The relay stays up for the whole class, while each
 * test starts its own activities and, when it needs one, its own Peer, and tearDown closes both.
 */
package com.zallevik.gogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallevik.gogame.socket.GoGameManager;
import com.zallevik.gogame.utils.SPUtils;
import com.zallevik.gogame.views.board.BoardView;
import com.zallevik.gogame.views.board.Intersection;
import com.zallevik.gogame.views.board.StoneColor;
import com.zallevik.gogame.views.dialog.BeginDialog;
import com.zallevik.gogame.views.dialog.GameDialog;
import com.zallevik.gogame.views.dialog.GameOverDialog;
import com.zallevik.gogame.views.dialog.InfoDialog;
import com.zallevik.gogame.views.dialog.RoomDialog;
import com.zallevik.gogame.views.dialog.RoomWaitingDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/** The app plays one side through its screens; the test plays the other as a client of the relay. */
@RunWith(RobolectricTestRunner.class)
public class OnlineActivityTest {
    /**
     * The app logs in as ME, which is also the room number it shows when hosting and the address
     * Peer.send writes to; OPP is the peer's id and the room number a joiner types.
     */
    private static final String ME = "880001", OPP = "880002";
    /**
     * Every activity started through start is kept here so tearDown can pause, stop and destroy it
     * after each test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Set only by tests that need a second player; it stays null in the room-number test, which is
     * why tearDown checks it before closing the socket.
     */
    private Peer opp;

    @BeforeClass
    public static void startRelay() throws Exception {
        Host.startServers();
    }

    @AfterClass
    public static void stopRelay() throws Exception {
        Host.stopServers();
    }

    @Before
    public void setUp() {
        Host.startAfterConsent();
        // USERID and NAME come back in the join and host messages, as the id and name assertions
        // check.
        SPUtils.putPreference(GoGameApplication.instance, "USERID", ME);
        SPUtils.putPreference(GoGameApplication.instance, "NAME", "Ann");
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        // Closing the socket makes the reader thread's readLine fail, which ends that thread.
        if (opp != null) {
            opp.socket.close();
        }
    }

    @Test
    public void hostPlaysAJoinerThroughTheRelay() throws Exception {
        OnlineActivity a = hostedGame();
        BoardView board = a.findViewById(R.id.board);
        // The app hosts as black, so its tap is hand 1 and the test's replies take the even hands.
        tap(a, 2, 2);
        assertMove(opp.expect(104), 2, 2);
        move(a, 6, 6, 2);
        assertEquals(StoneColor.WHITE, board.getStoneAt(new Intersection(6, 6)).color);
        // The pass goes out as a move with -1, -1 and counts as hand 3 with no stone.
        a.findViewById(R.id.iv_jump).performClick();
        assertMove(opp.expect(104), -1, -1);
        move(a, 4, 4, 4);
        tap(a, 3, 3);
        // Hands 5 and 7 go out as 104 messages; only their arrival is checked here.
        opp.expect(104);
        move(a, 5, 5, 6);
        tap(a, 7, 7);
        opp.expect(104);

        // The undo goes back to the board after the player's 3,3: four stones and a pass.
        opp.send(105, "{}");
        // Accepting with iv_ok sends 106; 5,5 and 7,7 come off, leaving 2,2, 6,6, 4,4 and 3,3, and
        // the title goes back to hand 5.
        answer(InfoDialog.class, "对方请求悔棋，是否同意？", R.id.iv_ok);
        opp.expect(106);
        assertEquals(4, board.getmStoneList().size());
        assertTrue(((TextView) a.findViewById(R.id.tv_title)).getText().toString().startsWith("第5手"));
        // The test's pass becomes hand 6.
        move(a, -1, -1, 6);
        assertEquals("过一手", ShadowToast.getTextOfLatestToast());
        // Each round adds the app's (i, 10) as hand 7 + 2i and the test's (i, 14) as hand 8 + 2i,
        // so the loop ends on hand 14 before the count is asked.
        for (int i = 0; i < 4; i++) {
            tap(a, i, 10);
            assertMove(opp.expect(104), i, 10);
            move(a, i, 14, 8 + 2 * i);
        }
        a.findViewById(R.id.iv_dianmu).performClick();
        // Confirming the invitation sends 109 with a komi key; the test's 111 refuses it, and only
        // a toast follows.
        answer(InfoDialog.class, "是否邀请对方点目？", R.id.iv_ok);
        assertTrue(opp.expect(109).containsKey("komi"));
        opp.send(111, "{}");
        Host.waitFor(() -> "对方拒绝点目".equals(ShadowToast.getTextOfLatestToast()));

        // A 108 from the test ends the game as a win for the app: WIN becomes 1 and the ready
        // dialog opens for a new game.
        opp.send(108, "{}");
        answer(GameOverDialog.class, "对方认输了，恭喜获得胜利！", R.id.iv_ok);
        assertEquals(1, SPUtils.getPreference(a, "WIN", 0));
        assertNotNull(shown(BeginDialog.class));
    }

    @Test
    public void joinerEntersTheRoomNumberAndAnswersRequests() throws Exception {
        // The peer logs in first under OPP, the number typed as the room below.
        opp = new Peer(OPP);
        LoginActivity login = roomDialog();
        RoomDialog room = shown(RoomDialog.class);
        ((EditText) room.findViewById(R.id.dialog_tv_content)).setText(OPP);
        // In RoomDialog iv_cancle is the join button: it sends 101 carrying the app's id and name.
        room.findViewById(R.id.iv_cancle).performClick();
        JSONObject join = opp.expect(101);
        assertEquals(ME, join.getString("id"));
        assertEquals("Ann", join.getString("name"));
        // The reply makes the test black on a 9-line board, so the app is white and LoginActivity
        // starts OnlineActivity with Bob and Ann in those seats.
        opp.send(102, "{\"id\":\"" + OPP + "\",\"name\":\"Bob\",\"boardSize\":9,\"black\":true}");
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        OnlineActivity a = start(OnlineActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("Bob", ((TextView) a.findViewById(R.id.tv_name_black)).getText().toString());
        assertEquals("Ann", ((TextView) a.findViewById(R.id.tv_name_white)).getText().toString());
        ready(a);

        BoardView board = a.findViewById(R.id.board);
        // Black moves first, so the test's 3,3 is hand 1 and the app's 5,5 is hand 2.
        move(a, 3, 3, 1);
        assertEquals(StoneColor.BLACK, board.getStoneAt(new Intersection(3, 3)).color);
        tap(a, 5, 5);
        assertMove(opp.expect(104), 5, 5);
        opp.send(105, "{}");
        // Refusing with iv_cancle sends 107 and leaves the board as it was.
        answer(InfoDialog.class, "对方请求悔棋，是否同意？", R.id.iv_cancle);
        opp.expect(107);
        move(a, 4, 4, 3);
        // The app's own undo request goes out as 105; the test's 106 accepts it, which takes off
        // 4,4 and 5,5 and leaves only 3,3.
        a.findViewById(R.id.iv_failback).performClick();
        answer(InfoDialog.class, "请求悔棋？", R.id.iv_ok);
        opp.expect(105);
        opp.send(106, "{}");
        Host.waitFor(() -> board.getmStoneList().size() == 1);

        // A komi of -3.5 puts black, the test's side, 3.5 ahead; the app accepts with 110, so the
        // white app loses, LOSE becomes 1, and leaving the result by iv_cancle finishes the
        // activity.
        opp.send(109, "{\"komi\":-3.5}");
        answer(InfoDialog.class, "黑棋领先3.5目，判断黑棋获胜？", R.id.iv_ok);
        opp.expect(110);
        answer(GameOverDialog.class, "输赢：败北，再来一局吧！", R.id.iv_cancle);
        assertEquals(1, SPUtils.getPreference(a, "LOSE", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void timeOutAndResignEndTheGameForThePlayer() throws Exception {
        OnlineActivity a = hostedGame();
        // Five minutes of idle time on the main looper run the app's clock out with no move made,
        // which ends the game as a loss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        answer(GameOverDialog.class, "超时，游戏结束", R.id.iv_ok);
        assertEquals(1, SPUtils.getPreference(a, "LOSE", 0));
        // After the time-out the ready dialog comes back, so a second game starts before the
        // resign.
        ready(a);
        a.findViewById(R.id.iv_fail).performClick();
        answer(InfoDialog.class, "确定认输吗？", R.id.iv_ok);
        // Resigning sends 108 and adds a second loss.
        opp.expect(108);
        assertEquals(2, SPUtils.getPreference(a, "LOSE", 0));
    }

    @Test
    public void roomNumberEmptyOrUnknownShowsItsToast() {
        roomDialog();
        RoomDialog room = shown(RoomDialog.class);
        // With the room field empty, the join button only shows a toast.
        room.findViewById(R.id.iv_cancle).performClick();
        assertEquals("房间号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) room.findViewById(R.id.dialog_tv_content)).setText("880999");
        room.findViewById(R.id.iv_cancle).performClick();
        Host.waitFor(() -> "出现错误，错误码：1003".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("加入房间失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithoutAnswerOffersARetryThatLogsIn() throws Exception {
        // Calling the class hook directly takes the relay down mid-class; it is started again
        // below, so later tests still find it.
        stopRelay();
        Host.waitFor(() -> !GoGameManager.getInstance().isLogin());
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.iv_online).performClick();
        // Six idle seconds let the unanswered login time out; the relay is back before the retry
        // dialog is answered, so the second login succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        startRelay();
        answer(InfoDialog.class, "登录超时，是否重新登录", R.id.iv_ok);
        assertNotNull(shown(RoomDialog.class));
        assertTrue(GoGameManager.getInstance().isLogin());
    }

    /** The app hosts: room, board set-up, waiting with its number, the test joins, both ready. */
    private OnlineActivity hostedGame() throws Exception {
        opp = new Peer(OPP);
        LoginActivity login = roomDialog();
        // RoomDialog's iv_ok creates a room and GameDialog's iv_ok accepts the settings as shown,
        // which the 102 checks below find as 19 lines with the host black.
        shown(RoomDialog.class).findViewById(R.id.iv_ok).performClick();
        shown(GameDialog.class).findViewById(R.id.iv_ok).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        OnlineActivity a = start(OnlineActivity.class, intent);
        RoomWaitingDialog waiting = shown(RoomWaitingDialog.class);
        assertEquals(ME, ((TextView) waiting.findViewById(R.id.tv_roomnum)).getText().toString());
        // Sharing starts a chooser whose EXTRA_INTENT holds the share text with the room number.
        waiting.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("房间号：" + ME, share.getStringExtra(Intent.EXTRA_TEXT));

        // The test joins with 101; the app must answer 102 with its own id, name, board size and
        // colour, and close the waiting dialog.
        opp.send(101, "{\"id\":\"" + OPP + "\",\"name\":\"Bob\"}");
        JSONObject host = opp.expect(102);
        assertEquals("Ann", host.getString("name"));
        assertEquals(ME, host.getString("id"));
        assertEquals(19, host.getIntValue("boardSize"));
        assertTrue(host.getBooleanValue("black"));
        assertFalse(waiting.isShowing());
        assertEquals("Bob", ((TextView) a.findViewById(R.id.tv_name_white)).getText().toString());
        ready(a);
        return a;
    }

    /** Both press ready: each side's 103 is confirmed by the other's 112. */
    private void ready(OnlineActivity a) throws Exception {
        BeginDialog begin = shown(BeginDialog.class);
        begin.findViewById(R.id.iv_ready).performClick();
        opp.expect(103);
        opp.send(112, "{}");
        // The app's 103 is confirmed first and shows as iv_myready; the dialog closes only after
        // the test's own 103 is confirmed by the app's 112.
        Host.waitFor(() -> begin.findViewById(R.id.iv_myready).getVisibility() == View.VISIBLE);
        opp.send(103, "{}");
        opp.expect(112);
        assertFalse(begin.isShowing());
    }

    private LoginActivity roomDialog() {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.iv_online).performClick();
        shown(RoomDialog.class);
        return login;
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Two touches on the point (x, y) of a 19 or 9 line board place a stone. */
    private static void tap(OnlineActivity a, int x, int y) {
        BoardView board = a.findViewById(R.id.board);
        // The board size comes from the intent's BOARD_SIZE, or 13 when it is absent; a cell is
        // the shorter side over size + 1, and the grid is centred.
        int size = a.getIntent().getIntExtra("BOARD_SIZE", 13);
        float cell = Math.min(board.getWidth(), board.getHeight()) / (size + 1f);
        // Example: a 1000 by 1000 board with 19 lines has 50-pixel cells and a 50-pixel margin, so
        // x = 2 lands at 150.
        float px = (board.getWidth() - (size - 1) * cell) / 2 + x * cell;
        float py = (board.getHeight() - (size - 1) * cell) / 2 + y * cell;
        for (int i = 0; i < 2; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        }
    }

    /** The test plays (x, y), or passes with (-1, -1); the app shows it as hand number hand. */
    private void move(OnlineActivity a, int x, int y, int hand) {
        // data is sent as a JSON string inside the send command; waiting for the title makes sure
        // the app has handled the move before the stone check.
        opp.send(104, "{\"moveX\":" + x + ",\"moveY\":" + y + "}");
        TextView title = a.findViewById(R.id.tv_title);
        Host.waitFor(() -> title.getText().toString().startsWith("第" + hand + "手"));
        // A pass (x < 0) places no stone, so only a real move is looked up on the board.
        assertTrue(x < 0 || a.<BoardView>findViewById(R.id.board).getStoneAt(new Intersection(x, y)) != null);
    }

    private static void assertMove(JSONObject move, int x, int y) {
        assertEquals(x, move.getIntValue("moveX"));
        assertEquals(y, move.getIntValue("moveY"));
    }

    /** Waits for a dialog of that class whose content ends with the text, then presses a button. */
    private static void answer(Class<? extends Dialog> type, String content, int button) {
        // Matching only the end of the text lets a dialog put a prefix before it.
        Host.waitFor(() -> {
            Dialog d = shown(type);
            TextView text = d.findViewById(R.id.dialog_tv_content);
            return text.getText().toString().endsWith(content);
        });
        // The dialog is looked up again for the click, so the newest showing one of that class is
        // pressed.
        shown(type).findViewById(button).performClick();
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        Dialog[] found = new Dialog[1];
        Host.waitFor(() -> {
            // Later entries overwrite earlier matches, so the newest showing dialog wins; the
            // one-element array lets the lambda hand it out.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The other player: a plain client of the relay's line protocol. */
    private static class Peer {
        final Socket socket = new Socket("127.0.0.1", 8097);
        final PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
        final LinkedBlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<>();

        Peer(String id) throws Exception {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out.println("{\"cmd\":\"login\",\"id\":\"" + id + "\",\"name\":\"Bob\"}");
            // The login reply is read here, before the reader thread starts, so it is checked for
            // status 0 and never reaches inbox.
            assertEquals(0, JSON.parseObject(in.readLine()).getIntValue("status"));
            // From here on, every line is parsed and queued, so expect sees messages in arrival
            // order.
            new Thread(() -> {
                try {
                    for (String line; (line = in.readLine()) != null; ) {
                        inbox.add(JSON.parseObject(line));
                    }
                } catch (Exception ignored) {
                    // closed by the test
                }
            }).start();
        }

        void send(int type, String data) {
            // Every message is addressed to ME, and data travels as a string that expect parses
            // again on the receiving side.
            out.println(JSON.toJSONString(Map.of("cmd", "send", "to", ME, "type", type, "data", data)));
        }

        /** Idles the app until the next message arrives; it must have that type. Returns its data. */
        JSONObject expect(int type) throws Exception {
            Host.waitFor(() -> !inbox.isEmpty());
            JSONObject m = inbox.take();
            // The whole message is the failure text, so a wrong type shows what came instead.
            assertEquals(m.toJSONString(), type, m.getIntValue("type"));
            return JSON.parseObject(m.getString("data"));
        }
    }
}
