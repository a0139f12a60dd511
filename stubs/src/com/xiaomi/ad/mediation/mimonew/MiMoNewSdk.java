// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): init reports success at
// once; the setters do nothing.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public final class MiMoNewSdk {
    private MiMoNewSdk() {
    }

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        // Calls onSuccess at once here; the real SDK answers only after it has initialised.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static void setPersonalizedAdEnabled(boolean enabled) {
    }

    public static void setDebugLog(boolean debug) {
    }

    public static void setStaging(boolean staging) {
    }
}
