/*
 * Loads one banner ad into a caller-supplied container and shows it as soon as it arrives. The
 * constructor creates the SDK banner loader for the id in Config, then initAdLoader clears the
 * container, sets the sizes and starts the load. The load callback keeps the first ad returned in
 * mBannerAd and calls showBanner. destroy releases that ad, and does nothing if no ad ever loaded.
 */
package com.zallevik.milibrary;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class AfujiaBanner {

    private MMAdBanner mAdBanner;
    private ViewGroup mBannerContainer;
    private MMBannerAd mBannerAd;
    private String AD_TAG_ID = Config.BANNER_ID;
    private Activity activity;

    private static final String TAG = "AfujiaBanner";

    public AfujiaBanner(ViewGroup mBannerContainer, Activity activity) {
        this.mBannerContainer = mBannerContainer;
        this.activity = activity;
        // onCreate must run on the loader before initAdLoader calls load, so the order of these
        // steps matters.
        mAdBanner = new MMAdBanner(activity, AD_TAG_ID);
        mAdBanner.onCreate();
        initAdLoader();
    }

    private void showBanner() {
        if (mBannerAd == null) {
            return;
        }
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onAdRenderFail(int code, String message) {
                Log.d(TAG,code + "---" + message);
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

        });
    }

    private void initAdLoader() {
        // Emptying the container first keeps an earlier banner view from staying next to the new
        // one.
        mBannerContainer.removeAllViews();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        // 1920 / 6 evaluates to 320, so the requested image is 640 by 320 px.
        adConfig.imageHeight = 1920 / 6;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;/**用来展示Banner广告的容器*/
        adConfig.setBannerContainer(mBannerContainer);/**调用SDK接口时必须调用此方法来传入一个Activity对象*/
        adConfig.setBannerActivity(activity);
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.d(TAG, "error:" + error.errorMessage + " code:" + error.errorCode);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                Log.d(TAG, ads.size() +"");
                if (ads != null && ads.size() > 0) {
                    // Only the first ad is kept, and any further ads in the list are ignored.
                    mBannerAd = ads.get(0);
                    showBanner();
                }
            }

        });
    }

    public void destroy() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }
}
