/*
 * Reports whether a call comes within one second of the last accepted call, keeping that time in a
 * static field shared by all callers.
 */
package unnamed;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class RapidCallGuard {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static long lastCallTime = 0;

    public static boolean isRapidRepeat() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1737, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - lastCallTime;
        // Example: after a call accepted at 5000 ms, a call at 5600 gives elapsed 600 and returns
        // true without updating. At 6000 elapsed is 1000, so it returns false and records 6000.
        if (0 >= elapsed || elapsed >= 1000) {
            lastCallTime = currentTimeMillis;
            return false;
        }
        return true;
    }
}
