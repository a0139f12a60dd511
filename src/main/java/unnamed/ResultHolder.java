/*
 * Plain holder of a name, an enabled flag and a value, built through a static factory whose body
 * the patch proxy can replace.
 */
package unnamed;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ResultHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public boolean enabled;
    public String value;

    public static ResultHolder create(String name, boolean enabled, String value) {
        // The flag goes to the proxy boxed as a Byte, 1 for true and 0 for false; when the proxy
        // reports support, its object is returned instead of a new holder.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name, new Byte(enabled ? (byte) 1 : (byte) 0), value}, null, changeQuickRedirect, true, 15, new Class[]{String.class, Boolean.TYPE, String.class}, ResultHolder.class);
        if (proxy.isSupported) {
            return (ResultHolder) proxy.result;
        }
        ResultHolder resultHolder = new ResultHolder();
        resultHolder.name = name;
        resultHolder.enabled = enabled;
        resultHolder.value = value;
        return resultHolder;
    }

    public String getName() {
        return this.name;
    }
}
