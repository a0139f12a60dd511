/*
 * Tracks the device's current network as a small integer code in a shared static field, builds
 * '|'-joined device description strings from system properties, and checks that a target package
 * is signed with an expected key. Most methods first call the patch proxy with their own id and
 * return the proxy's result when it reports support; otherwise they run their own body.
 * networkType is written by the default-network callback that registerNetworkCallback installs on
 * API 24 and up, or by updateNetworkType when checkNetworkStatus has to query directly. System
 * properties are read through the hidden SystemProperties class by reflection.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class NetworkUtils {

    /** 当前网络类型：0 无网络，1 未检测，2 其他，3 移动网络，4 WiFi，5 VPN */
    public static int networkType = 1;

    /** 当前网络类型设置 */
    public static int setNetworkType(int type){
        // Writes the shared code that getNetworkType and checkNetworkStatus read, then returns the
        // stored value; the network callback updates the field only through here.
        NetworkUtils.networkType = type;
        return NetworkUtils.networkType;
    }

    /** 本机信息 */
    public static String deviceInfo;

    /**
     * Holder passed to every patch proxy call in the static methods; the anonymous callback below
     * declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getDeviceInfo() {
        // When the proxy reports support, its result replaces the whole method, and the cache
        // below is neither read nor filled.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1877, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Built once and cached in deviceInfo, so later calls return the same string even if
        // properties change; its six fields are manufacturer, market name, release, display id,
        // SDK level and device, joined by five bars.
        if (deviceInfo == null) {
            deviceInfo = new StringBuffer()
                    .append(getSystemProperty("ro.product.manufacturer"))
                    .append("|").append(getMarketName())
                    .append("|").append(getSystemProperty("ro.build.version.release"))
                    .append("|").append(getSystemProperty("ro.build.display.id"))
                    .append("|").append(getSystemProperty("ro.build.version.sdk"))
                    .append("|").append(getSystemProperty("ro.product.device"))
                    .toString();
        }
        return deviceInfo;
    }

    /**
     * 注册网络状态回调
     */
    public static void registerNetworkCallback(Context context){
        // The test is negated here, unlike the other methods: the body runs only when the proxy
        // does not handle the call.
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1870, new Class[]{Context.class}, Void.TYPE).isSupported) {
            Logger.debug("Network registerNetworkCallback");
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a connectivity service the state is recorded as no network (0) and no
            // callback is registered.
            if (connectivityManager == null) {
                Logger.debug("Network registerNetworkCallback connectivityManager is null");
                setNetworkType(0);
                return;
            }
            // Below API 24 nothing is registered, so networkType keeps its value and
            // checkNetworkStatus queries directly on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // The default-network callback keeps networkType current from here on; if
                    // registration throws, the exception is only logged and networkType stays as
                    // it was, so a value of 1 still makes checkNetworkStatus query directly.
                    connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // android.net.ConnectivityManager.NetworkCallback
                        public void onAvailable(Network network) {
                            if (PatchProxy.proxy(new Object[]{network}, this, changeQuickRedirect, false, 1889, new Class[]{Network.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                            if (networkCapabilities == null) {
                                NetworkUtils.setNetworkType(0);
                                return;
                            }
                            // Transports are tested in the order Wi-Fi, cellular, VPN, so a
                            // network carrying both Wi-Fi and VPN transports is recorded as 4, not
                            // 5; a network with none of the three becomes 2.
                            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                NetworkUtils.setNetworkType(4);
                            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                NetworkUtils.setNetworkType(3);
                            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                                NetworkUtils.setNetworkType(5);
                            } else {
                                NetworkUtils.setNetworkType(2);
                            }
                            Logger.debug("Network onAvailable networkType=" + NetworkUtils.getNetworkType());
                        }

                        @Override // android.net.ConnectivityManager.NetworkCallback
                        public void onLost(Network network) {
                            if (PatchProxy.proxy(new Object[]{network}, this, changeQuickRedirect, false, 1890, new Class[]{Network.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Losing the default network sets 0 immediately; a later onAvailable
                            // for a new default network sets the type again.
                            NetworkUtils.setNetworkType(0);
                            Logger.debug("Network onLost");
                        }
                    });
                } catch (Exception e) {
                    Logger.debug("Network registerNetworkCallback exception e：" + e.getMessage());
                }
            }
        }
    }

    /**
     * 更新当前网络类型
     */
    public static void updateNetworkType(ConnectivityManager connectivityManager){
        if (PatchProxy.proxy(new Object[]{connectivityManager}, null, changeQuickRedirect, true, 1871, new Class[]{ConnectivityManager.class}, Void.TYPE).isSupported) {
            return;
        }
        NetworkInfo liveNetwork = connectivityManager.getActiveNetworkInfo();
        if (liveNetwork == null || !liveNetwork.isConnected()) {
            networkType = 0;
            return;
        }
        // Maps Wi-Fi to 4, mobile to 3 and every other connected type to 2; this path never
        // produces 5 for VPN.
        networkType = liveNetwork.getType() == ConnectivityManager.TYPE_WIFI ?
                4 : (liveNetwork.getType() == ConnectivityManager.TYPE_MOBILE ?
                3 : 2);
    }

    /**
     * 获取设备概要信息
     */
    public static String getDeviceSummary() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1878, new Class[0], String.class);
        // Unlike getDeviceInfo, this string is rebuilt on every call, and its third field comes
        // from getSystemVersionName, for example "13_develop_21.3.15", instead of the bare
        // release.
        return proxy.isSupported ? (String) proxy.result : new StringBuffer()
                .append(getSystemProperty("ro.product.manufacturer"))
                .append("|").append(getMarketName())
                .append("|").append(getSystemVersionName())
                .append("|").append(getSystemProperty("ro.build.display.id"))
                .append("|").append(getSystemProperty("ro.build.version.sdk"))
                .append("|").append(getSystemProperty("ro.product.device"))
                .toString();
    }

    /**
     * 获取属性值
     */
    public static String getSystemProperty(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1880, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String value = "";
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure is
            // swallowed and leaves the empty string as the result.
            value = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception ignored) {
        }
        return value;
    }

    public static String getPublicKeyString(byte[] certBytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{certBytes}, null, changeQuickRedirect, true, 1888, new Class[]{byte[].class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            // Parses the bytes as an X.509 certificate and returns the text of the public key's
            // toString, whose format comes from the security provider; any parse or cast failure
            // yields null.
            return ((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certBytes))).getPublicKey().toString();
        } catch (Exception ignored) {
            return null;
        }
    }

    public static boolean checkNetworkStatus(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1872, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        Logger.debug("Network checkNetworkStatus networkType is " + networkType);
        // 回调不可用或尚未检测时主动查询
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || networkType == 1) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                networkType = 0;
            } else {
                updateNetworkType(connectivityManager);
            }
        }
        // Codes 2 to 5 count as online; 1 cannot reach this test, because the query above replaces
        // it with 0, 2, 3 or 4.
        return 0 < networkType;
    }

    public static String getMarketName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1879, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String marketName = "";
        try {
            // The reflected method is looked up once and reused for both property keys.
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            marketName = (String) method.invoke(null, "ro.product.marketname");
            // Falls back to the model property when the market name is empty; a reflection failure
            // leaves the empty string.
            if (TextUtils.isEmpty(marketName)) {
                marketName = (String) method.invoke(null, "ro.product.model");
            }
        } catch (Throwable ignored) {
        }
        return marketName;
    }

    /** 校验目标应用的包名与签名公钥 */
    public static boolean checkApkLegal(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1887, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        String packageName;
        String publicKey;
        try {
            PackageInfo packageInfo;
            Signature signature;
            Signature[] signers;
            // API 28 and up read SigningInfo, requested with the signing-certificates flag; the
            // older path asks for the legacy signatures array with flag 64.
            if (Build.VERSION.SDK_INT >= 28) {
                packageInfo = context.getPackageManager().getPackageInfo(DeviceInfo.targetPackageName, 134217728);
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo == null) {
                    return false;
                }
                // With several signers the current APK signers are used, otherwise the signing
                // certificate history; in both cases only the first entry is checked.
                if (signingInfo.hasMultipleSigners()) {
                    signers = signingInfo.getApkContentsSigners();
                } else {
                    signers = signingInfo.getSigningCertificateHistory();
                }
                if (signers == null || signers.length == 0) {
                    return false;
                }
                signature = signers[0];
            } else {
                // A package that is not installed makes getPackageInfo throw, which the catch
                // below turns into false.
                packageInfo = context.getPackageManager().getPackageInfo(DeviceInfo.targetPackageName, 64);
                if (packageInfo == null) {
                    return false;
                }
                Signature[] signatures = packageInfo.signatures;
                if (signatures == null || signatures.length == 0) {
                    return false;
                }
                signature = signatures[0];
            }

            if (signature == null) {
                return false;
            }
            packageName = packageInfo.packageName;
            publicKey = getPublicKeyString(signature.toByteArray());
        } catch (Exception e) {
            Logger.error("HyUtils_checkApkIsLegal_getPackageInfo_ex:" + Log.getStackTraceString(e));
            return false;
        }
        Logger.logTagged("for3thd", "packageName=" + packageName);
        Logger.logTagged("for3thd", "pubKey=" + publicKey);
        // Passes only when the installed package name equals the target name and the key text ends
        // with the fixed expected text; endsWith accepts whatever prefix the provider writes
        // before the key fields.
        if (!TextUtils.isEmpty(packageName) && packageName.equals(DeviceInfo.targetPackageName)) {
            if (TextUtils.isEmpty(publicKey) || !publicKey.endsWith("OpenSSLRSAPublicKey{modulus=9643933db422075411bda24ac36b56ad57c997e9ca0d27ed8e8e40d6f199e6aabde81e87a28b61e5b0f6ab26cbd080dfdc41a2b74b75b611350ebbed1c3de0d77ff4f0988d4a608f07bfaebf20d029af7edff1d5e578a12568ef07c58804625d0c9730d377420c8b116f2b77f4ad9e5c48c4fc8e00dd305ac16db701bb67860d,publicExponent=10001}")) {
                Logger.logTagged("for3thd", "signature_valid_fail");
                return false;
            } else {
                return true;
            }
        } else {
            Logger.logTagged("for3thd", "pkgName_valid_fail");
            return false;
        }
    }

    public static boolean isOhosSystem() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1885, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        try {
            // The only test is whether this class can be loaded; on systems without it
            // Class.forName throws, giving false.
            Class.forName("ohos.utils.system.SystemCapability");
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static String getHwPlatformVersion() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1886, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            // Returns the property text, which is empty when the property is unset or cannot be
            // read.
            return getSystemProperty("hw_sc.build.platform.version");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Reads the shared code without querying anything; it starts at 1 and changes only after
     * registerNetworkCallback or checkNetworkStatus has run.
     */
    public static int getNetworkType() {
        return networkType;
    }

    public static String getSystemVersionName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1881, new Class[0], String.class);
        // Joins release, build channel and incremental with '_'. The channel is checked as alpha
        // first, then develop, then stable, else na, so a build matching several gets the first.
        // For example, release 13, a mod_device without the _alpha suffix and incremental 21.3.15
        // give 13_develop_21.3.15.
        return proxy.isSupported ? (String) proxy.result : new StringBuffer()
                .append(getSystemProperty("ro.build.version.release"))
                .append("_").append(isAlphaBuild() ? "alpha" : (isDevelopBuild() ? "develop" : (isStableBuild() ? "stable" : "na")))
                .append("_").append(Build.VERSION.INCREMENTAL).toString();
    }

    public static boolean isAlphaBuild() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1882, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        boolean isAlpha = false;
        try {
            // Alpha is decided only by the _alpha suffix of the mod_device property; an empty
            // property gives false.
            if (getSystemProperty("ro.product.mod_device").endsWith("_alpha")) {
                isAlpha = true;
            }
            return isAlpha;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isDevelopBuild() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1883, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        boolean isDevelop = false;
        try {
            String incremental = Build.VERSION.INCREMENTAL;
            // An incremental of three dot-separated numbers, optionally followed by -internal,
            // counts as develop: 21.3.15 and 21.3.15-internal match, while 21.3 does not.
            if (!TextUtils.isEmpty(incremental) && incremental.matches("\\d+\\.\\d+\\.\\d+(-internal)?")) {
                isDevelop = true;
            }
            return isDevelop;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isStableBuild() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1884, new Class[0], Boolean.TYPE);
        // Stable needs a build type of user and an incremental that is not a develop pattern, so a
        // user build with incremental 21.3.15 counts as develop, not stable.
        return proxy.isSupported ? (Boolean) proxy.result : "user".equals(Build.TYPE) && !isDevelopBuild();
    }
}
