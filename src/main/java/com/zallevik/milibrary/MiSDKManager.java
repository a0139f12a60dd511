/*
 * Starts the ad mediation SDK through a lazily created singleton and keeps a flag saying whether
 * ads may be used. init passes the app id and a config whose debug and staging modes both follow
 * Config.debug, then forwards the result to the caller's listener. isAdEnabled reports the flag,
 * and release clears it without calling the SDK.
 */
package com.zallevik.milibrary;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MiSDKManager {
    private static MiSDKManager mMiSDKManager;

    private static final String TAG = "MiSDKManager";

    private boolean adEnabled = false;

    private MiSDKManager() {

    }

    public static MiSDKManager getMiSDKManager() {
        if (mMiSDKManager == null) {
            mMiSDKManager = new MiSDKManager();
        }

        return mMiSDKManager;
    }

    /**
     * The init result is logged and handed on to the caller's listener; ads are enabled once it
     * succeeds.
     */
    public void init(Context context, IMediationConfigInitListener listener) {
        MiMoNewSdk.init(context, Config.APPID, "二国军棋HD", new MIMOAdSdkConfig.Builder().setDebug(Config.debug).setStaging(Config.debug).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "mediation config init success");
                adEnabled = true;
                // The caller's listener is used without a null check, so it must not be null.
                listener.onSuccess();
            }

            @Override
            public void onFailed(int code) {
                Log.d(TAG, "mediation config init failed:" + code);
                listener.onFailed(code);
            }
        });
        // These settings are applied after the init call returns, whatever its result turns out to
        // be.
        MiMoNewSdk.setPersonalizedAdEnabled(true);
        MiMoNewSdk.setDebugLog(Config.debug);
        MiMoNewSdk.setStaging(Config.debug);
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void release(Context context) {
        adEnabled = false;
    }
}
