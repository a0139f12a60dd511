/*
 * Writes a cutout mode into layout params; it takes effect when those params are applied to a
 * window.
 */
package unnamed;

import android.view.WindowManager;

/**
 * Sets how a window's layout treats the display cutout (Android P and later).
 */
public class DisplayCutoutUtils {
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
