/*
 * Builds the URLs the account code calls, choosing staging or production hosts with
 * EnvironmentUtils.isStaging(). The init and role-upload URLs append fixed paths to
 * getAccountBaseUrl(), so they switch environment along with it. Each method first hands its call
 * to PatchProxy.proxy and returns that result when isSupported is set.
 */
package unnamed;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AccountUrls {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String getAccountInitUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1015, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return getAccountBaseUrl() + "/migc-sdk-init/accountInit";
    }

    public static String getAccountBaseUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1012, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Staging uses plain http and production https; neither base ends in a slash, which is why
        // the appended paths start with one.
        if (EnvironmentUtils.isStaging()) {
            return "http://staging-account.example";
        }
        return "https://account.example";
    }

    public static String getRiskSafeUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1016, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (EnvironmentUtils.isStaging()) {
            // Both variants end in '?', so a query string can be appended directly.
            return "http://fe-staging.example/v2/risk-safe/index.html?";
        }
        return "https://static.example/game/newAct/risk-safe/index.html?";
    }

    public static String getRoleInfoUploadUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1017, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return getAccountBaseUrl() + "/migc-sdk-account/role-info/upload";
    }
}
