/*
 * Loads a banner ad through the Xiaomi mediation SDK into a given container and shows it there.
 * The constructor creates the MMAdBanner and starts loadAd. The load listener keeps the first
 * returned MMBannerAd in bannerAd and then calls show, which renders it. bannerAd is the state
 * shared by the listener, show and destroy, and destroy releases it when the host is done. When
 * the SDK manager reports ads disabled, nothing is created.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.zallevik.milibrary.Config;
import com.zallevik.milibrary.MiSDKManager;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class BannerAdController {
    public static final String TAG = "h2";
    public Activity activity;
    public MMAdBanner bannerView;
    public MMBannerAd bannerAd;

    public String placementId = Config.BANNER_ID;

    public ViewGroup container;

    public BannerAdController(ViewGroup adContainer, Activity activity) {
        MiSDKManager sdkManager = MiSDKManager.getMiSDKManager();
        // On this early return, container, activity and bannerView stay null, so loadAd must only
        // be called on an instance that passed this check.
        if (!sdkManager.isAdEnabled()) {
            return;
        }
        this.container = adContainer;
        this.activity = activity;

        bannerView = new MMAdBanner(this.activity, placementId);
        bannerView.onCreate();


        loadAd();
    }

    public final void loadAd() {
        // Clearing old views first keeps each reload from leaving earlier banner views in the
        // container.
        container.removeAllViews();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth  = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(container);
        adConfig.setBannerActivity(activity);
        bannerView.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                // Load failures are only logged, so bannerAd keeps whatever ad an earlier
                // successful load stored.
                Log.d(getTag(), "onBannerAdLoadError:" + mmAdError.toString());
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> mmBannerAdList) {
                Log.d(getTag(), mmBannerAdList.size() + "");
                // Only the first returned ad is kept and shown, and the one it replaces is
                // destroyed. An empty list leaves bannerAd unchanged.
                if (mmBannerAdList.size() > 0) {
                    if (bannerAd != null) {
                        bannerAd.destroy();
                    }
                    bannerAd = mmBannerAdList.get(0);
                    show();
                }
            }
        });
    }

    /**
     * 调用SDK 展示广告
     */
    public final void show() {
        // Nothing is shown until a successful load has stored an ad.
        if (null == bannerAd) {
            return;
        }
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdRenderFail(int errCode, String errMsg) {
                // Render failures are only logged with their code and message, and the other
                // callbacks do nothing.
                Log.d(getTag(), errCode + "---" + errMsg);
            }

            @Override
            public void onAdDismissed() {
            }
        });
    }

    public static String getTag() {
        return TAG;
    }

    public void destroy() {
        // Only the stored ad is released, and with no loaded ad this does nothing.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
}
