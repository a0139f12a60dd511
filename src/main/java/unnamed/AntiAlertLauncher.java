/*
 * Launches MiAntiAlertActivity for a given package through one shared instance. setContext stores
 * the Context that showAntiAlert builds its Intent from, so it is expected to be called first, and
 * hasContext reports whether that has happened. showAntiAlert first offers the call to PatchProxy.
 * Only if PatchProxy does not handle it are the arguments packed into the Intent as extras, keyed
 * by the activity's constants, and the Intent started from the tracked foreground activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.anti.ui.MiAntiAlertActivity;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class AntiAlertLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single shared instance; the stored context lives on it, so every caller of getInstance sees
     * the same one.
     */
    public static final AntiAlertLauncher INSTANCE = new AntiAlertLauncher();

    public Context context;

    public static AntiAlertLauncher getInstance() {
        return INSTANCE;
    }

    public boolean hasContext() {
        return this.context != null;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void showAntiAlert(String packageName, int i, String str2, String str3, String str4, int i2, boolean z, String str5, long j) {
        // The arguments and their types go to PatchProxy in declaration order, with the boolean
        // passed as a Byte of 1 or 0.
        Object[] objArr = {packageName, new Integer(i), str2, str3, str4, new Integer(i2), new Byte(z ? (byte) 1 : 0), str5, new Long(j)};
        Class[] clsArr = new Class[9];
        clsArr[0] = String.class;
        Class cls = Integer.TYPE;
        clsArr[1] = cls;
        clsArr[2] = String.class;
        clsArr[3] = String.class;
        clsArr[4] = String.class;
        clsArr[5] = cls;
        clsArr[6] = Boolean.TYPE;
        clsArr[7] = String.class;
        clsArr[8] = Long.TYPE;
        // When PatchProxy reports the call as supported, it has handled the call and nothing below
        // runs.
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 522, clsArr, Void.TYPE).isSupported) {
            Intent intent = new Intent(this.context, MiAntiAlertActivity.class);
            intent.putExtra(MiAntiAlertActivity.e, packageName);
            intent.putExtra(MiAntiAlertActivity.f, i);
            intent.putExtra(MiAntiAlertActivity.g, str2);
            intent.putExtra(MiAntiAlertActivity.h, str3);
            intent.putExtra(MiAntiAlertActivity.i, str4);
            intent.putExtra(MiAntiAlertActivity.i, str4);
            intent.putExtra(MiAntiAlertActivity.j, i2);
            intent.putExtra(MiAntiAlertActivity.l, str5);
            intent.putExtra(MiAntiAlertActivity.k, z);
            intent.putExtra(MiAntiAlertActivity.m, j);
            Logger.i("MiAntiSDK", "try to show cover as MiAntiAlertActivity");
            // The alert starts only when packageName equals the tracked foreground package and a
            // foreground activity exists; otherwise nothing is shown. It is started from that
            // activity, not from the stored context.
            if (TextUtils.equals(packageName, ForegroundTracker.getPackageName()) && ForegroundTracker.getForegroundActivity() != null) {
                ForegroundTracker.getForegroundActivity().startActivity(intent);
            }
        }
    }
}
