/*
 * Keeps one lazily created manager for rewarded video ads. init creates the ad loader, and load
 * requests an ad; on success, load stores the ad and attaches interaction listeners. show then
 * plays the ad or reports failure. The ready flag is shared by all these paths and is cleared on
 * errors, completion and close. Closing an ad starts loading the next one with the same activity.
 * init must run before load, because load calls the video field.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.zallevik.milibrary.Config;
import com.zallevik.milibrary.MiSDKManager;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardVideoManager {

    public static RewardVideoManager instance;

    /**
     * Loader created by init and used by every load call.
     */
    public MMAdRewardVideo video;

    /**
     * The most recently loaded ad. Each successful load replaces it, and showOrLoad shows it.
     */
    public MMRewardVideoAd ad;

    public boolean ready;

    /**
     * Callback from the latest show call that got past the ads-enabled check; onAdReward reports
     * to it.
     */
    public RewardCallback callback;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static RewardVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoManager();
        }
        return instance;
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
    }

    /**
     * Runs for each newly loaded ad. The captured activity is reused to load the next ad after
     * this one closes.
     */
    public final void attachInteraction(final Activity activity) {
        ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {

            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                ready = false;
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {

            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                if (callback != null) {
                    callback.onReward();
                }
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {

            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                // Clearing ready on completion and on close keeps showOrLoad from playing an ad
                // that has already run.
                ready = false;
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                ready = false;
                //关闭后自动加载下一个激励视频广告
                load(activity);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void init(Context context) {
        ready = false;
        video = new MMAdRewardVideo(context, Config.REWAERD_ID);
        video.onCreate();
    }

    public void load(final Activity activity) {
        // With ads disabled nothing is requested, and ready keeps whatever value it had.
        if (!MiSDKManager.getMiSDKManager().isAdEnabled()) {
            return;
        }
        ready = false;
        //加载激励视频，设置激励视频请求参数
        MMAdRewardVideo.RewardVideoAdListener mmRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                ready = false;
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                if (mmRewardVideoAd != null) {
                    ready = true;
                    ad = mmRewardVideoAd;
                    attachInteraction(activity);
                } else {
                    ready = false;
                }
            }
        };

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // Asks for five of the named reward unit per view; the image and view sizes describe a
        // 1080 by 1920 portrait area.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        //激励视频Activity中使用
        adConfig.setRewardVideoActivity(activity);

        video.load(adConfig, mmRewardVideoAdListener);
    }

    public void show(Activity activity, RewardCallback cb) {
        // With ads disabled the caller gets onFail at once, and the stored callback is left as it
        // was.
        if (!MiSDKManager.getMiSDKManager().isAdEnabled()) {
            if (cb != null) {
                cb.onFail();
            }
            return;
        }
        callback = cb;
        showOrLoad(activity, cb);
    }

    public void showOrLoad(Activity activity, RewardCallback cb) {
        // If no ad is ready, the caller gets onFail right away and a load starts, so a later show
        // may succeed. The callback is not called again when that load finishes.
        if (ready && ad != null) {
            ad.showAd(activity);
        } else {
            if (cb != null) {
                cb.onFail();
            }
            load(activity);
        }
    }

    public interface RewardCallback {
        void onReward();
        void onFail();
    }
}
