package unnamed;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ResultHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public boolean enabled;
    public String value;

    public static ResultHolder create(String str, boolean z, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0), str2}, null, changeQuickRedirect, true, 15, new Class[]{String.class, Boolean.TYPE, String.class}, ResultHolder.class);
        if (proxy.isSupported) {
            return (ResultHolder) proxy.result;
        }
        ResultHolder resultHolder = new ResultHolder();
        resultHolder.name = str;
        resultHolder.enabled = z;
        resultHolder.value = str2;
        return resultHolder;
    }

    public String getName() {
        return this.name;
    }
}
