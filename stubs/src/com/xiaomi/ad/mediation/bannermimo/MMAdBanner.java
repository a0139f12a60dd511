// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): banner loader. Every load
// answers at once with a "no fill" error.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    public MMAdBanner(Context context, String adTagId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        // The error arrives inside load, on the caller's thread, before load returns.
        listener.onBannerAdLoadError(MMAdError.noFill());
    }
}
