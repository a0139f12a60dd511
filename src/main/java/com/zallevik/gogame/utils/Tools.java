/*
 * Wraps a few platform calls; getClipboardText reads through the application instance and returns
 * "" rather than null whenever it finds no text.
 */
package com.zallevik.gogame.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.zallevik.gogame.GoGameApplication;

/**
 * Small device helpers.
 */
public class Tools {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Sets the navigation bar colour on API 21 and later.
     */
    public static void setNavbarColor(Activity activity, int color) {
        // setNavigationBarColor exists only from API 21, so older devices keep their bar colour.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * The text of the primary clip, or "" when there is none.
     */
    public static String getClipboardText() {
        Context context = GoGameApplication.instance;
        // Before the application instance is set there is no context to ask, so the result is
        // empty.
        if (context == null) {
            return "";
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a URI or intent item into text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}
