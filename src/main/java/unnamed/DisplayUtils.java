/*
 * Converts dp to pixels using the display density. initDisplayMetrics caches the first context's
 * DisplayMetrics in a shared static field, and getDensity reads that field. dpToPx instead reads
 * the metrics from its own context on every call. Each method lets PatchProxy handle the call
 * first and returns early when it reports isSupported.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class DisplayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static DisplayMetrics displayMetrics;

    public static void initDisplayMetrics(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1769, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first assignment is kept, and later calls do not re-read the metrics from their
        // context.
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static float getDensity(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1770, new Class[]{Context.class}, Float.TYPE);
        if (proxy.isSupported) {
            return (Float) proxy.result;
        }
        initDisplayMetrics(context);
        // The field is read right after initDisplayMetrics so that the cache is filled on first
        // use.
        return displayMetrics.density;
    }

    public static int dpToPx(Context context, float dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, 1778, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // Adding 0.5f before truncating rounds positive values to the nearest pixel. For 10dp at
        // density 2.75, 27.5 + 0.5 = 28.0, which gives 28 px.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
