/*
 * Each public method ORs its flags into the decor view's current system UI flags, so calls add to
 * each other rather than replace one another; setImmersiveFullscreen also sets the window-level
 * fullscreen flag.
 */
package com.zallevik.gogame.utils;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Hides the status and navigation bars of a window. Each call does nothing for a null window.
 */
public class NavigationBarUtil {

    public static void setImmersiveFullscreen(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        addSystemUiFlags(window, View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Hides the navigation bar; a swipe shows it for a moment.
     */
    public static void setAutoHideNavigation(Window window) {
        // IMMERSIVE_STICKY makes a swipe show the bar as an overlay that hides again by itself,
        // instead of clearing HIDE_NAVIGATION.
        addSystemUiFlags(window, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Lays the content out behind the bars, so it does not jump when they show.
     */
    public static void setImmersiveLayout(Window window) {
        addSystemUiFlags(window, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private static void addSystemUiFlags(Window window, int flags) {
        // Covers the null case for the two public methods that have no check of their own.
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }
}
