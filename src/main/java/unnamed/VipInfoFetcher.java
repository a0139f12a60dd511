/*
 * Fetches a user's VIP info with a blocking GET to an endpoint chosen by environment, passing fuid
 * and a URL-encoded token as query parameters. Only a JSON body whose code is 200 and which holds
 * a data object yields a VipInfo. A network exception, another code or a missing body returns
 * null, while a body that is not valid JSON throws JSONException.
 */
package unnamed;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.request.QHttpRequest;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class VipInfoFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static VipInfo fetchVipInfo(Context context, long fuid, String token) throws UnsupportedEncodingException, JSONException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Long(fuid), token}, null, changeQuickRedirect, true, 973, new Class[]{Context.class, Long.TYPE, String.class}, VipInfo.class);
        if (patchProxyResult.isSupported) {
            return (VipInfo) patchProxyResult.result;
        }
        // Example: fuid 42 and token "a b" produce "?fuid=42&token=a+b" after the base URL,
        // because URLEncoder encodes a space as a plus sign.
        QHttpRequest request = QHttpRequest.create((getVipUrl() + "?fuid=" + fuid + "&token=") + URLEncoder.encode(token, "utf-8"), QHttpRequest.RequestMethod.GET, null, null, true);
        HttpResponse response;
        try {
            HttpClient httpClient = new HttpClient();
            response = httpClient.execute(request, false);
        } catch (Exception e) {
            return null;
        }
        if (response != null && response.getBody() != null) {
            // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
            JSONObject json = new JSONObject(new String(response.getBody()));
            if (json.optInt("code") == 200) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    return new VipInfo(data);
                }
            }
        }
        return null;
    }

    public static String getVipUrl() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 974, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        // Staging builds use the plain-HTTP staging host and all others the HTTPS host; the same
        // API path is appended to either one.
        sb.append(EnvironmentUtils.isStaging() ? "http://staging.example:8085/gamevip" : "https://service.example/gamevip");
        sb.append("/api/sdk/user/vip");
        return sb.toString();
    }
}
