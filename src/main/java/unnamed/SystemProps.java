/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get. Each method
 * first passes its arguments to PatchProxy along with changeQuickRedirect. When the result reports
 * isSupported, that value is returned in place of the normal body. getProperty delegates to
 * getPropertyWithDefault with an empty default.
 */
package unnamed;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.reflect.Method;

public final class SystemProps {
public static ChangeQuickRedirect changeQuickRedirect;

public static String getProperty(String key) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 249,
            new Class[]{String.class}, String.class);
    if (result.isSupported) {
        return (String) result.result;
    }
    return getPropertyWithDefault(key, "");
}

public static String getPropertyWithDefault(String key, String defaultValue) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, 248,
            new Class[]{String.class, String.class}, String.class);
    if (result.isSupported) {
        return (String) result.result;
    }
    // Any failure to find or invoke the hidden platform method returns defaultValue instead of
    // throwing.
    try {

        Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
        Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
        return (String) getMethod.invoke(null, key, defaultValue);
    } catch (Exception e) {

        return defaultValue;
    }
}
}
