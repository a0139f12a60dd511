package com.zallevik.gogame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app as a device would under its host (build/start.sh runs it): the host keeps the
 * engine stand-in where native libraries live and launches the manifest's launcher activity; the
 * example agrees to the privacy notice as a first-time player does and prints what each screen
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        GoGameApplication.instance.getApplicationInfo().nativeLibraryDir = new File("stubs/katago").getAbsolutePath();
        Intent launch = GoGameApplication.instance.getPackageManager().getLaunchIntentForPackage("com.zallevik.gogame");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null) {
            print("privacy dialog", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.btn_enter).performClick();
        }
        print(splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Host.waitFor(() -> !"".equals(com.zallevik.gogame.utils.SPUtils.getPreference(menu, "USERID", "")));
        shadowOf(Looper.getMainLooper()).idle();
        print(menu.getClass().getSimpleName(), menu.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
