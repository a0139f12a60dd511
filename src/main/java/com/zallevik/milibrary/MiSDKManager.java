package com.zallevik.milibrary;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MiSDKManager {
    private static MiSDKManager mMiSDKManager;

    private static final String TAG = "MiSDKManager";

    private MiSDKManager() {

    }

    public static MiSDKManager getMiSDKManager() {
        if (mMiSDKManager == null) {
            mMiSDKManager = new MiSDKManager();
        }

        return mMiSDKManager;
    }

    /**
     * The init result arrives only through this listener and is only logged, so callers are never
     * told when it fails.
     */
    public void init(Context context) {
        MiMoNewSdk.init(context, Config.APPID, "二国军棋HD", new MIMOAdSdkConfig.Builder().setDebug(Config.debug).setStaging(Config.debug).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "mediation config init success");
            }

            @Override
            public void onFailed(int code) {
                Log.d(TAG, "mediation config init failed:" + code);
            }
        });
        // These run right after init is issued, without waiting for its callback; staging and
        // debug logging follow Config.debug.
        MiMoNewSdk.setPersonalizedAdEnabled(true);
        MiMoNewSdk.setDebugLog(Config.debug);
        MiMoNewSdk.setStaging(Config.debug);
    }
}
