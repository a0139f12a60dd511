/*
 * Builds an encrypted, signed POST body for an account initialisation request and sends it. The
 * constructor assembles a query string of app and device fields, encrypts it with CipherUtils
 * under SdkConstants.CIPHER_KEY, Base64-encodes it, signs the encoded bytes with the app key, and
 * stores the form-encoded result in body. fetchResponse later posts that body to
 * SdkUrl.getAccountInitUrl and parses the reply. Two static helpers read installed package
 * versions for the query.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.request.QHttpRequest;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URLEncoder;

import org.json.JSONObject;

public class SafeCenterInfoRequest extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null if any step of encryption, signing or encoding throws, because the constructor
     * swallows the exception; fetchResponse then passes null as the body.
     */
    public byte[] body = null;
    public final Context context;

    public SafeCenterInfoRequest(Context context, MiAppEntry miAppEntry) {
        this.context = context;
        StringBuilder stringBuilder = new StringBuilder();
        String imei = DeviceInfo.imei;
        // A null or empty IMEI is sent as an empty value rather than as the text that appending
        // null would produce.
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        // Null when that package is missing or the lookup fails; the extraSDKVersion field is then
        // left out at the end of the query.
        String versionName = getVersionName(context, "com.xiaomi.gamecenter.sdk.service");
        stringBuilder.append("devAppId=");
        stringBuilder.append(miAppEntry.v());
        stringBuilder.append("&packageName=");
        stringBuilder.append(context.getPackageName());
        stringBuilder.append("&appKey=");
        stringBuilder.append(miAppEntry.w());
        stringBuilder.append("&imei=");
        stringBuilder.append(imei);
        stringBuilder.append("&sdkVersion=");
        stringBuilder.append("SDK_MI_SP_3.4.6");
        stringBuilder.append("&channel=");
        // The same getChannel result is sent twice, once here as channel and again as
        // currentChannel.
        stringBuilder.append(DeviceInfo.getChannel(context));
        stringBuilder.append("&ua=");
        stringBuilder.append(DeviceInfo.userAgent);
        stringBuilder.append("&currentChannel=");
        stringBuilder.append(DeviceInfo.getChannel(context));
        stringBuilder.append("&imeiMd5=");
        stringBuilder.append(DeviceInfo.imeiMd5);
        stringBuilder.append("&firstChannel=");
        stringBuilder.append(ChannelInfo.getFirstChannel(context, miAppEntry.v()));
        stringBuilder.append("&oaid=");
        stringBuilder.append(DeviceInfo.getOaid());
        stringBuilder.append("&safeCenterVer=");
        stringBuilder.append(getSafeCenterVersion(context));
        stringBuilder.append("&isMulti=");
        stringBuilder.append(1);
        if (!TextUtils.isEmpty(versionName)) {
            stringBuilder.append("&extraSDKVersion=");
            stringBuilder.append("SDK_TY_" + versionName);
        }
        try {
            byte[] encrypt = CipherUtils.encrypt(stringBuilder.toString(), SdkConstants.CIPHER_KEY.getBytes());
            String encode = Base64Codec.encode(encrypt);
            byte[] bytes = encode.getBytes();
            // The signature covers the Base64 text, not the raw ciphertext, and is keyed with the
            // app key from the entry.
            String sign = sign(bytes, miAppEntry.w());
            // p and sign are URL-encoded in UTF-8 so their characters cannot break the form
            // fields, while devAppId is appended unencoded.
            this.body = ("p=" + URLEncoder.encode(encode, "UTF-8") + "&devAppId=" + miAppEntry.v() + "&sign=" + URLEncoder.encode(sign, "UTF-8")).getBytes("UTF-8");
        } catch (Exception e) {
        }
    }

    /**
     * Version code of the security center package: the long code on API 28 and later, otherwise
     * the int versionCode widened to long; 0 if the package is missing or the lookup throws.
     */
    public static long getSafeCenterVersion(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1048, new Class[]{Context.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.miui.securitycenter", 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : (long) packageInfo.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the package's versionName, or null on any failure, such as the package not being
     * installed.
     */
    public static String getVersionName(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 1047, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null if the request throws or yields no response; otherwise the parsed response.
     */
    public JSONObject fetchResponse() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        QHttpRequest request = QHttpRequest.a(SdkUrl.getAccountInitUrl(), QHttpRequest.RequestMethod.POST, this.body, null, true);
        HttpResult response;
        try {
            response = new HttpClient().execute(request, false);
        } catch (Exception e) {
            return null;
        }
        if (response == null) {
            return null;
        }
        return parseResponse(response);
    }
}
