/*
 * Decides whether a string passes an anti-addiction filter for the current SDK session user.
 * accept checks session exemptions first, then consults the global AntiAddictionSwitch, and only
 * then asks isRestricted, which judges the user held by SdkSession. Both methods first offer the
 * call to PatchProxy and return its result instead when the proxy reports the call as supported.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AntiSdkChecker implements StringFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;

    public PackageManager packageManager;

    public AntiSdkChecker(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public boolean accept(String str) {
        // Redirect id 414 identifies this method to the patch proxy; a supported result bypasses
        // all checks below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 414, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Exempt strings pass even when the switch is on, before any user lookup.
        if (SdkSession.getInstance().isExempt(str)) {
            return true;
        }
        if (AntiAddictionSwitch.enabled) {
            if (isRestricted(str)) {
                Logger.info("MiAntiSDK", str + " anti enabled");
                return false;
            }
            Logger.info("MiAntiSDK", str + " user is adult");
            return true;
        }
        Logger.info("MiAntiSDK", str + " anti not enabled");
        return true;
    }

    public boolean isRestricted(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 415, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // A missing user or an empty uid yields false, so the string is accepted rather than
        // blocked.
        UserInfo userInfo = SdkSession.getInstance().getUser();
        if (userInfo == null) {
            Logger.info("MiAntiSDK", "user not set");
        } else if (TextUtils.isEmpty(userInfo.getUid())) {
            return false;
        } else {
            // Unverified users and minors are restricted
            if (!userInfo.isVerified() || userInfo.isMinor()) {
                return true;
            }
        }
        return false;
    }
}
