/*
 * Keeps one shared full-screen interstitial ad: createAd builds the loader, loadAd requests an ad
 * and stores it once loaded, and showAd shows a ready ad at most once per 30 seconds, starting a
 * load otherwise. Closing a shown ad clears the ready flag and loads the next one. createAd must
 * run before loadAd or showAd, since both reach adLoader without a null check. Loading and showing
 * do nothing while the SDK manager reports ads disabled.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.zallevik.milibrary.Config;
import com.zallevik.milibrary.MiSDKManager;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class InterstitialAdManager {
    public static final String TAG = "i2";

    public static String adUnitId = Config.INTERSTITIAL_ID;

    public MMAdFullScreenInterstitial adLoader;
    public MMFullScreenInterstitialAd fullScreenAd;
    /**
     * True only between a successful load callback and the next show, close, render failure or
     * load request.
     */
    public boolean adReady = false;

    public static InterstitialAdManager instance;
    /**
     * Static, so the 30-second gap holds across all uses, and its starting value of 0 lets the
     * first show through at once.
     */
    public static long lastShowTime = 0;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void destroyAd() {
        if (fullScreenAd != null) {
            fullScreenAd.onDestroy();
        }
        fullScreenAd = null;
        adReady = false;
    }

    /**
     * Call only after fullScreenAd is set; the load callback calls it right after storing the new
     * ad.
     */
    public void setInteractionListener(final Activity activity) {
        fullScreenAd.setInteractionListener(new MMFullScreenInterstitialAd
                .FullScreenInterstitialAdInteractionListener() {

            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {

            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                // Closing uses up the ad, so the next one is fetched right away for the following
                // showAd.
                adReady = false;
                loadAd(activity);
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {

            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {

            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg) {
                // A render failure clears the ready flag without reloading, so the next showAd
                // starts a load.
                adReady = false;
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {

            }
        });
    }

    public void createAd(Context ctx) {
        adReady = false;
        adLoader = new MMAdFullScreenInterstitial(ctx, adUnitId);
        adLoader.onCreate();
    }

    public void loadAd(final Activity activity) {
        if (!MiSDKManager.getMiSDKManager().isAdEnabled()) {
            return;
        }
        // Cleared before the request, so showAd will not show the older stored ad while this load
        // is pending.
        adReady = false;
        // load 广告
        MMAdFullScreenInterstitial.FullScreenInterstitialAdListener fullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                Log.d(TAG, "onFullScreenInterstitialAdLoaded");
                if (ad == null) {
                    adReady = false;
                    return;
                }
                adReady = true;
                // The ad this one replaces, already shown and closed, is released.
                if (fullScreenAd != null) {
                    fullScreenAd.onDestroy();
                }
                fullScreenAd = ad;
                setInteractionListener(activity);
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                adReady = false;
                Log.d(TAG, "InterstitialAdLoadError：" + error.errorCode + "  " + error.errorMessage);

            }
        };

        // Requests a portrait ad sized 1080 by 1920 for both image and view, with deep links not
        // handled.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = false; // 不处理 deeplink
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        adConfig.setInsertActivity(activity);
        adLoader.load(adConfig, fullScreenInterstitialAdListener);

    }


    public void showAd(Activity activity) {
        if (!MiSDKManager.getMiSDKManager().isAdEnabled()) {
            return;
        }
        // Example: after a show at time t, a call at t+20 s returns without loading, and a call at
        // t+31 s proceeds.
        if (System.currentTimeMillis() - lastShowTime < 30 * 1000) { // 30秒内 不刷新广告
            return;
        }
        Log.d(TAG, "显示广告");

        // A stored ad is shown only once because the flag is cleared before showing; with no ready
        // ad, a load starts instead so that a later call can show it.
        if (fullScreenAd != null && adReady) {
            adReady = false;
            fullScreenAd.showAd(activity);
            lastShowTime = System.currentTimeMillis();
        } else {
            loadAd(activity);
        }
    }
}
