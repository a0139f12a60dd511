/*
 * Offers a random request ID and a numeric comparison of decimal strings, both routed first
 * through PatchProxy.
 */
package unnamed;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.math.BigDecimal;
import java.util.UUID;

public final class IdUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String generateRequestId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 211, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Hashes a fresh random UUID string with HashUtils, so the ID takes whatever form that
        // hash produces.
        return HashUtils.hash(UUID.randomUUID().toString());
    }

    public static int compareNumericStrings(String first, String second) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{first, second}, null, changeQuickRedirect, true, 214, new Class[]{String.class, String.class}, Integer.TYPE);
        // BigDecimal.compareTo ignores scale, so "1.0" and "1.00" compare as 0. Non-numeric input
        // throws NumberFormatException, and null throws NullPointerException.
        return proxy.isSupported ? (Integer) proxy.result : new BigDecimal(first).compareTo(new BigDecimal(second));
    }
}
