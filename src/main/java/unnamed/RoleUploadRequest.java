/*
 * Builds and sends a role-information upload. The constructor gathers the user id, open id, app id
 * and a login token, and merges them with the role's JSON and device details. It then encrypts the
 * result, Base64-encodes it and URL-encodes it into a form body of the shape p=.... upload posts
 * that body and parses the reply as JSON. Construction has to finish first, because upload reads
 * requestBody, and any failure while building leaves that body null.
 */
package unnamed;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiRoleInfo;
import com.xiaomi.gamecenter.sdk.request.QHttpRequest;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传角色信息
 */
public class RoleUploadRequest {
    /**
     * Patch redirect checked by upload; a supported proxy result replaces the whole network call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = Logger.TAG_PREFIX + ".ReqUploadRoleInfo";

    public final String charset = "UTF-8";
    public byte[] requestBody = null;

    public RoleUploadRequest(MiRoleInfo roleInfo, MiAppEntry miAppEntry) {
        // Prefers the ids from the stored access token. Without a token it falls back to the
        // account store for the uid and to the cached account info for the open id.
        AccountToken accessToken = AccountToken.lookup(com.xiaomi.gamecenter.sdk.a.k.r());
        String uid;
        String openId;
        if (accessToken != null) {
            uid = accessToken.getUid();
            openId = String.valueOf(accessToken.getOpenId());
        } else {
            MiAccountInfo userInfo = com.xiaomi.gamecenter.sdk.a.E().G().q();
            uid = AccountStore.getUid();
            openId = userInfo.s();
        }
        // A null app entry leaves appId null, and that null is also what the token cache lookup
        // below receives.
        String appId = miAppEntry != null ? miAppEntry.v() : null;
        String token;
        final MilinkAccountProps props = LoginSession.getInstance().getAccountProps();
        if(props != null) {
           token = props.r();
        } else {
           token = null;
        }

        // When the session props give no token (null or empty), the per-app cache is tried. If the
        // cache has none either, token stays as it was.
        if (TextUtils.isEmpty(token)) {
            AppAccountCache cookie = AppAccountCache.forApp(appId);
            if (cookie != null) {
                token = cookie.getToken();
            }
        }
        Logger.log(TAG, "ReqUploadRoleInfo_init_uid:" + uid);
        Logger.log(TAG, "ReqUploadRoleInfo_init_openId:" + openId);
        // Without role info no body is built, and requestBody stays null.
        if (roleInfo != null) {
            try {
                JSONObject json = roleInfo.q();
                json.put("fuid", uid);
                json.put("openId", openId);
                json.put("appId", appId);
                json.put("sdkVersion", "SDK_MI_SP_3.4.6");
                json.put("ua", DeviceInfo.userAgent);
                json.put("oaid", DeviceInfo.getOaid());
                json.put("reportTime", System.currentTimeMillis());
                json.put("gameVersion", DeviceInfo.gameVersion);
                json.put("source", "mioauthjar");
                json.put("token", token);
                // The token is kept out of the log
                JSONObject logged = new JSONObject(json.toString());
                logged.remove("token");
                Logger.log(TAG, "ReqUploadRoleInfo_request_params_before:" + logged);
                // Encrypts the full JSON, token included, then Base64-encodes the encrypted bytes.
                String p = Base64Util.encode(Crypto.encrypt(json.toString(), "REPLACE_WITH_KEY".getBytes()));
                // URL-encoding is needed because Base64 output can contain '+', '/' and '=', which
                // would otherwise be read as form syntax.
                p = "p=" + URLEncoder.encode(p, charset);
                Logger.log(TAG, "ReqUploadRoleInfo_request_params_encode_after:" + p);
                requestBody = p.getBytes(charset);
            } catch (Exception e) {
                Logger.log(TAG, "ReqUploadRoleInfo_init_error:" + Logger.stackTraceOf(e));
            }
        }

    }

    public JSONObject upload() {
        // Same patch hook pattern as the class field: a supported proxy result is returned as is.
        PatchProxyResult _patchProxyResult =  PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1049, new Class[0], JSONObject.class);
        if (_patchProxyResult.isSupported) {
            return (JSONObject) _patchProxyResult.result;
        }
        String url = AccountUrls.getRoleInfoUploadUrl();
        QHttpRequest request = QHttpRequest.a(url, QHttpRequest.RequestMethod.POST, requestBody, null, true);
        HttpResponse httpResponse = null;
        try {
            // A transport exception returns null after logging. A missing body or unparsable JSON
            // below also gives null, so callers must handle null.
            httpResponse = new HttpClient().execute(request, false);
        } catch (Exception e) {
            Logger.log(TAG, "ReqUploadRoleInfo_uploadRole_error:" + Logger.stackTraceOf(e));
            return null;
        }
        Logger.log(TAG, "ReqUploadRoleInfo_uploadRole_response:" + httpResponse);
        JSONObject response = null;
        if (httpResponse != null && httpResponse.getBody() != null) {
            try {
                response = new JSONObject(new String(httpResponse.getBody()));
            } catch (JSONException e) {
                Logger.log(TAG, "ReqUploadRoleInfo_uploadRole_error1:" + Logger.stackTraceOf(e));
            }
        }
        return response;
    }
}
