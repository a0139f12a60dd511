// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): the result of SDK init.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
