/*
 * Carries one monitoring record about an SDK call or payment step and flattens it into a JSON
 * object with toJson. The constructor sets the identifying fields, and the rest are set by writing
 * to the public fields directly. A patch hook is checked first and can supply the whole result
 * instead.
 */
package unnamed;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorTagData {
    /**
     * Patch redirect passed to PatchProxy in toJson; when the proxy reports the call as supported,
     * its result is returned and no JSON is built here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long time;//时间戳
    public int num;//次数
    public String appId;//appid
    public String pkgName;//包名
    public String payId;
    public String type;
    public String client;
    public String index;//调用顺序
    public String step;
    public String exception;//异常信息
    public int payCode;//支付结果
    public String payType;//支付类型
    public String orderId;//订单号
    public int sdkIndex;
    public String errCode;//错误码
    /**
     * Only these five fields are set here. Time, index, step, payment and error fields keep their
     * defaults (0 or null) until they are assigned directly.
     */
    public MonitorTagData(String type,String client,int num,String appId,String pkgName){
        this.type = type;
        this.client = client;
        this.num = num;
        this.appId = appId;
        this.pkgName = pkgName;

    }
    public JSONObject toJson(){
        PatchProxyResult _patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 902, new Class[0], JSONObject.class);
        if (_patchProxyResult.isSupported) {
            return (JSONObject) _patchProxyResult.result;
        }
        JSONObject jsonObject = new JSONObject();
        // Null string fields end up absent from the JSON rather than present as null, because the
        // Android org.json put removes the key for a null value.
        try {
            jsonObject.put("type",type);
            jsonObject.put("client",client);
            jsonObject.put("index",index);
            jsonObject.put("time",time);
            jsonObject.put("step",step);
            jsonObject.put("exception",exception);
            jsonObject.put("payCode",payCode);
            jsonObject.put("payType",payType);
            jsonObject.put("orderId",orderId);
            jsonObject.put("payId",payId);
            jsonObject.put("num",num);
            jsonObject.put("appId",appId);
            jsonObject.put("sdkIndex",sdkIndex);
            jsonObject.put("pkgName",pkgName);
            jsonObject.put("errCode",errCode);
        } catch (JSONException e) {
            Logger.logMessage("MonitorTagData_toJson_ex:" + Logger.stackTraceOf(e));
        }
        return jsonObject;
    }
}
