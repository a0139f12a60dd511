// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): full-screen interstitial
// loader. Every load answers at once with a "no fill" error.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    public MMAdFullScreenInterstitial(Context context, String adTagId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        // The error arrives inside load, on the caller's thread, before load returns.
        listener.onFullScreenInterstitialAdLoadError(MMAdError.noFill());
    }
}
