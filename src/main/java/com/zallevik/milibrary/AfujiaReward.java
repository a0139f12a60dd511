/*
 * Keeps one process-wide rewarded video ad loaded and shows it on request, reporting the outcome
 * to a caller's listener. loadReward stores the activity, creates the SDK loader and calls
 * requestAd; a successful load stores the ad, sets mLoadSuccess and attaches interaction
 * callbacks. showReward records the listener so a granted reward reaches onRewardVerify. When no
 * ad is ready the listener gets onRewardFail and a new load starts. Closing a shown ad requests
 * the next one. loadReward must run once before requestAd or a show.
 */
package com.zallevik.milibrary;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class AfujiaReward {
    private static final String TAG = "com.zallevik.milibrary.AfujiaReward";
    private static AfujiaReward mAfujiaReward;

    private AfujiaRewardListener listener;

    private Activity activity;

    private MMAdRewardVideo mAdRewardVideo;
    private MMRewardVideoAd mmRewardVideoAd;

    /**
     * Set only by a non-null load result, and cleared on load error, play error, video completion
     * or destroy; onAdClosed clears it before loading again.
     */
    private boolean mLoadSuccess;


    public static AfujiaReward getInstance() {
        if (mAfujiaReward == null) {
            mAfujiaReward = new AfujiaReward();
        }

        return mAfujiaReward;
    }

    private AfujiaReward() {

    }

    public void loadReward(Activity activity) {
        this.activity = activity;
        mLoadSuccess = false;
        mAdRewardVideo = new MMAdRewardVideo(activity, Config.REWAERD_ID);
        mAdRewardVideo.onCreate();
        requestAd();
    }

    /**
     * Unlike a direct call to showRewardAd, this stores the listener in the field that onAdReward
     * reads, so a granted reward is reported to this caller.
     */
    public void showReward(Activity activity, AfujiaRewardListener listener) {
        this.activity = activity;
        this.listener = listener;
        showRewardAd(activity, listener);
    }

    public void requestAd() {
        MMAdRewardVideo.RewardVideoAdListener listener = new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {

                if (ad != null) {
                    mLoadSuccess = true;
                    mmRewardVideoAd = ad;
                    initListener();
                } else {
                    mLoadSuccess = false;
                }

            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                mLoadSuccess = false;
            }

        };
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.setRewardVideoActivity(activity);
        adConfig.supportDeeplink = true;
        /**图片拉取的时候会根据需要指定图片的尺寸,单位为px*/
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;

        final String REWARD_NAME = "金币";
        final int COUNT = 5;
        final String USERID = "test1234";

        // The reward count, name and user id go to the SDK with every load request.
        adConfig.rewardCount = COUNT;
        adConfig.rewardName = REWARD_NAME;
        adConfig.userId = USERID;
        mAdRewardVideo.load(adConfig, listener);
    }

    public void showRewardAd(Activity activity, AfujiaRewardListener listener) {
        if (mLoadSuccess && mmRewardVideoAd != null) {
            mmRewardVideoAd.showAd(activity);
        } else {
            if (listener != null) {
                // A failed show is reported at once, before the new request is started, so the
                // caller does not wait for a load.
                listener.onRewardFail();
            }
            requestAd();

        }
    }

    private void initListener(){
        mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                mLoadSuccess = false;
                // Loading again on close keeps an ad ready for the next showReward call.
                requestAd();
            }

            @Override
            public void onAdShown(MMRewardVideoAd ad) {

            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {

            }
            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                if (AfujiaReward.this.listener != null) {
                    AfujiaReward.this.listener.onRewardVerify();
                }
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                mLoadSuccess = false;
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {

            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                // Completion only clears the flag; the reload waits for onAdClosed.
                mLoadSuccess = false;
            }
        });
    }

    /**
     * Callbacks for showReward: onRewardVerify when the SDK grants a reward, onRewardFail when no
     * ad was ready to show.
     */
    public interface AfujiaRewardListener {
        void onRewardVerify();
        void onRewardFail();
    }

    public void destroy() {
        if (mmRewardVideoAd != null) {
            mmRewardVideoAd.destroy();
        }
        // The destroyed ad and what the last caller handed in are let go: showReward reports
        // failure and requests a new ad until one loads.
        mmRewardVideoAd = null;
        mLoadSuccess = false;
        listener = null;
        activity = null;
    }
}
