/*
 * Robolectric tests of the menu activity against local servers started once for the class. They
 * cover registration and the sign-in name, record reporting, renaming through the word filter, the
 * ranking screen, settings, info pages and exit. Every activity is built through start(), so
 * @After can tear all of them down. Each test first opens the menu through registeredMenu, which
 * waits until the server has given a user id.
 */
package com.zallevik.gogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zallevik.gogame.utils.SPUtils;
import com.zallevik.gogame.views.dialog.EditDialog;
import com.zallevik.milibrary.Config;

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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The menu and what it opens, against the stand-in servers (user server, word filter).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Activities in start order; index 0 is the menu, because every test calls registeredMenu
     * first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private LoginActivity menu;

    @BeforeClass
    public static void startServers() throws Exception {
        Host.startServers();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        Host.stopServers();
    }

    @Before
    public void openMenu() {
        Host.startAfterConsent();
    }

    @After
    public void destroyAll() {
        // Clears the sign-in nickname, so the next test signs in without one.
        MiCommplatform.setStandInNickname(null);
        for (ActivityController<?> c : started) {
            // Each controller is paused and stopped before it is destroyed, as a real activity
            // would be.
            c.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private String registeredMenu() {
        menu = start(LoginActivity.class, null);
        // A non-empty USERID preference means registration answered.
        Host.waitFor(() -> !"".equals(SPUtils.getPreference(menu, "USERID", "")));
        return (String) SPUtils.getPreference(menu, "USERID", "");
    }

    private static String serverRanking() {
        // Fetches the ranking body from the local server on port 8099; the tests match it by
        // substring.
        try (InputStream in = new URL("http://127.0.0.1:8099/?action=ranking").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void reportRecord(String id, String name, int win, int lose) {
        SPUtils.putPreference(menu, "WIN", win);
        SPUtils.putPreference(menu, "LOSE", lose);
        // Pausing and resuming the menu is what sends the stored record.
        started.get(0).pause().resume();
        // The server stores losses under fail. Example: win 2 and lose 1 give a row ending in
        // "win":2,"fail":1}.
        String row = "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"win\":" + win + ",\"fail\":" + lose + "}";
        Host.waitFor(() -> serverRanking().contains(row));
    }

    private void rename(String text) {
        menu.findViewById(R.id.tv_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_tv_content)).setText(text);
        dialog.findViewById(R.id.iv_ok).performClick();
        // The dialog must close on OK whatever the text, even when the name is refused.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void firstStartRegistersTakesTheSignInNameAndReportsTheRecordOnReturn() {
        // Sign-in returns this nickname, and it becomes the menu name.
        MiCommplatform.setStandInNickname("棋友");
        String id = registeredMenu();

        assertEquals("棋友", ((TextView) menu.findViewById(R.id.tv_name)).getText().toString());
        reportRecord(id, "棋友", 2, 1);
        // The stored wins and losses are shown as 2胜1负.
        assertEquals("2胜1负", ((TextView) menu.findViewById(R.id.tv_winlose)).getText().toString());
    }

    @Test
    public void renameStoresAndReportsAPlainName() {
        String id = registeredMenu();

        rename("新名字");

        // The new name is stored, shown, and then reported under the same id.
        Host.waitFor(() -> "新名字".equals(SPUtils.getPreference(menu, "NAME", "")));
        assertEquals("新名字", ((TextView) menu.findViewById(R.id.tv_name)).getText().toString());
        Host.waitFor(() -> serverRanking().contains("{\"id\":\"" + id + "\",\"name\":\"新名字\""));
    }

    @Test
    public void renameRefusesListedWordsAndIgnoresAnEmptyName() {
        // A preset name that both refused renames must leave in place.
        SPUtils.putPreference(GoGameApplication.instance, "NAME", "老王");
        registeredMenu();

        rename("");
        // An empty name only closes the dialog; no newer dialog appears.
        assertTrue(ShadowDialog.getLatestDialog() instanceof EditDialog);
        rename("大笨蛋");
        // The word filter rejects this name; the toast text is polled because the check answers
        // asynchronously.
        Host.waitFor(() -> "修改失败，昵称包含敏感词".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("老王", SPUtils.getPreference(menu, "NAME", ""));
        assertEquals("老王", ((TextView) menu.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void rankingShowsTheNewRecordFirst() {
        SPUtils.putPreference(GoGameApplication.instance, "NAME", "冠军");
        // With 99 wins and no losses, this row is expected first.
        reportRecord(registeredMenu(), "冠军", 99, 0);

        menu.findViewById(R.id.iv_ranking).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), next.getComponent().getClassName());
        ListView list = start(RankingActivity.class, next).findViewById(R.id.lv_ranking);
        // The adapter is set only after the ranking arrives.
        Host.waitFor(() -> list.getAdapter() != null);

        // getView builds row 0 directly, with no layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("冠军", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("99胜0负", ((TextView) row.findViewById(R.id.tv_record)).getText().toString());
    }

    @Test
    public void settingsTogglesPersist() {
        registeredMenu();
        menu.findViewById(R.id.iv_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // These clicks turn effect from on to off and hand numbers from off to on; position stays
        // off.
        dialog.findViewById(R.id.cb_effect).performClick();
        dialog.findViewById(R.id.cb_hand).performClick();
        dialog.findViewById(R.id.iv_ok).performClick();
        assertFalse(dialog.isShowing());

        menu.findViewById(R.id.iv_setting).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertFalse(((CheckBox) again.findViewById(R.id.cb_effect)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_hand)).isChecked());
        // A second dialog must read the same choices back from storage.
        assertFalse(((CheckBox) again.findViewById(R.id.cb_position)).isChecked());
        assertEquals(false, SPUtils.getPreference(menu, "EFFECT", true));
        assertEquals(true, SPUtils.getPreference(menu, "HANDNUM", false));
    }

    @Test
    public void instructionsPrivacyPageAndAgeNotice() throws Exception {
        registeredMenu();
        // The instructions button opens the web page from the app assets.
        menu.findViewById(R.id.iv_reduce).performClick();
        WebView web = start(WebViewActivity.class, shadowOf(menu).getNextStartedActivity()).findViewById(R.id.webview);
        assertEquals("file:///android_asset/web/go.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = menu.getAssets().open("web/go.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("游戏说明"));
        }

        menu.findViewById(R.id.iv_privice).performClick();
        // The privacy button passes Config.PRIVACY as the URL extra.
        assertEquals(Config.PRIVACY, shadowOf(menu).getNextStartedActivity().getStringExtra("URL"));

        menu.findViewById(R.id.iv_shiling).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("适龄提示", ((TextView) notice.findViewById(R.id.dialog_tv_title)).getText().toString());
        notice.findViewById(R.id.iv_ok).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void exitDialogCancelStaysAndBackLeavesThroughSignIn() {
        registeredMenu();
        menu.findViewById(R.id.iv_exit).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Cancel closes the dialog and keeps the menu open.
        exit.findViewById(R.id.iv_cancle).performClick();
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());

        // Unlike Cancel, the back key leaves: the menu is finishing right after the key event.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.isFinishing());
    }
}
