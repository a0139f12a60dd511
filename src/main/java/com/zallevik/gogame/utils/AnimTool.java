/*
 * Makes a view pulse by fading its opacity down and back up without end.
 */
package com.zallevik.gogame.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Animations for the side-to-move marker.
 */
public class AnimTool {

    /**
     * Starts a repeating fade pulse on view; view.clearAnimation() stops it.
     */
    public static void pulseView(Context context, View view) {
        // Goes from full opacity to 30% over 600 ms and then back, so one full pulse takes 1.2 s;
        // context is not used.
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        view.startAnimation(pulse);
    }
}
