/*
 * Holds tags, a user-agent string, a domain and a fuid, and serializes them into one JSON object,
 * with the tags as an array built from each tag's own JSON.
 */
package unnamed;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetingInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String domain;
    public String fuid;
    public List<MonitorTagData> tags;
    public String ua;

    public TargetingInfo(List<MonitorTagData> tags, String ua, String domain) {
        this.tags = tags;
        this.ua = ua;
        this.domain = domain;
    }

    public JSONObject toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 901, new Class[0], JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        try {
            jSONObject.put("domain", this.domain);
            jSONObject.put("ua", this.ua);
            // The constructor never sets fuid, and org.json drops a key whose value is null, so
            // the output has no fuid until one is assigned.
            jSONObject.put("fuid", this.fuid);
            // tags must not be null, because the loop would throw a NullPointerException, which
            // the JSONException handler does not catch.
            for (MonitorTagData tag : this.tags) {
                jSONArray.put(tag.toJson());
            }
            jSONObject.put("tags", jSONArray);
        } catch (JSONException e) {
        }
        // After a JSONException, the returned object holds only the keys put before it.
        return jSONObject;
    }
}
