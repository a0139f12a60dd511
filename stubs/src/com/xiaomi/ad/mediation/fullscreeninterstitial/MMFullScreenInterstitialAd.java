// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): a loaded full-screen
// interstitial. The stand-in never loads one; its methods do nothing.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
    }

    /**
     * Shows nothing and never calls the listener, unlike the SDK.
     */
    public void showAd(Activity activity) {
    }

    public void onDestroy() {
    }
}
