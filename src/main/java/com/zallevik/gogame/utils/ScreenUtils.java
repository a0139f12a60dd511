/*
 * Reads sizes and density from the context's display metrics.
 */
package com.zallevik.gogame.utils;

import android.content.Context;

/**
 * Screen sizes and unit conversion.
 */
public class ScreenUtils {

    /**
     * The display height in pixels available to the app, without the navigation bar.
     */
    public static int getAvailableScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds a non-negative result to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, which becomes 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
