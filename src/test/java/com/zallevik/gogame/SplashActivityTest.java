/*
 * Checks SplashActivity's first-run privacy dialog and its delayed hand-off to LoginActivity.
 * Without a stored PRIVACY flag, setup shows the dialog. Agreeing stores the flag and starts
 * LoginActivity after 500 ms, declining finishes the splash, and with the flag already set no
 * dialog appears. The last test follows the second link in the dialog's text to WebViewActivity
 * and checks what the page loads.
 */
package com.zallevik.gogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevik.gogame.utils.SPUtils;
import com.zallevik.milibrary.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Relies on PRIVACY being unset, as in a fresh test, so setup shows the dialog; the newest
     * dialog is returned.
     */
    private Dialog startFirstTime(ActivityController<SplashActivity> controller) {
        controller.setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeStoresConsentAndOpensTheMenuAfter500ms() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        Dialog dialog = startFirstTime(controller);
        SplashActivity splash = controller.get();

        dialog.findViewById(R.id.btn_enter).performClick();

        assertTrue((Boolean) SPUtils.getPreference(splash, "PRIVACY", false));
        assertEquals(android.view.View.VISIBLE, splash.findViewById(R.id.iv_notic).getVisibility());
        // Nothing starts at once; LoginActivity is launched only after 500 ms of looper time.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineClosesTheSplashWithoutConsent() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        Dialog dialog = startFirstTime(controller);

        dialog.findViewById(R.id.btn_exit).performClick();

        assertTrue(controller.get().isFinishing());
        // Declining leaves PRIVACY false, so the next launch would show the dialog again.
        assertFalse((Boolean) SPUtils.getPreference(controller.get(), "PRIVACY", false));
    }

    @Test
    public void laterStartSkipsTheDialog() {
        SPUtils.putPreference(GoGameApplication.instance, "PRIVACY", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // With PRIVACY already true, the splash goes straight to its 500 ms delay.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyLinkOpensItsPage() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        Dialog dialog = startFirstTime(controller);
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The tips text holds two clickable spans, and the second opens the privacy page.
        assertEquals(2, links.length);

        links[1].onClick(tips);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Config.PRIVACY, intent.getStringExtra("URL"));
        // Building the page from the same intent checks that the URL extra leads to the bundled
        // page loaded below.
        com.zallevik.milibrary.WebViewActivity page = Robolectric
                .buildActivity(com.zallevik.milibrary.WebViewActivity.class, intent).setup().get();
        LinearLayout parent = page.findViewById(com.zallevik.milibrary.R.id.webview);
        // The WebView is the first child of the webview layout, so it is found by position rather
        // than by id.
        WebView web = (WebView) parent.getChildAt(0);
        assertEquals("file:///android_asset/web/XiaoMiGoChessPrivacymi.html", shadowOf(web).getLastLoadedUrl());
    }
}
