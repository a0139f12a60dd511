/*
 * Keeps one process-wide full-screen interstitial ready and shows it at most once per 30 seconds.
 * load stores the activity and creates the SDK loader, which requestAd then uses. A successful
 * load stores the ad, sets mLoadSuccess and attaches the interaction listener, so
 * showInterstitialFull can display it. Closing a shown ad clears the flag and requests the next
 * one, and a show with nothing ready requests one instead. load must run before requestAd or a
 * show, since both use the loader it creates.
 */
package com.zallevik.milibrary;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class AfujiaInterstitialFull {
    private static final String TAG = "com.zallevik.milibrary.AfujiaInterstitialFull";

	private static String VER_AD_TAG_ID = Config.INTERSTITIAL_ID;

	private MMFullScreenInterstitialAd mmFullScreenInterstitialAd;
    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;

    /**
     * True only between a successful load and the next show, close, render failure or destroy;
     * showInterstitialFull checks it together with the ad reference.
     */
    private boolean mLoadSuccess;

	private static AfujiaInterstitialFull interstitialFull;

	/**
	 * Static and starting at 0, so the first show attempt after startup always passes the
	 * 30-second check.
	 */
	private static long adShowTime = 0;

    public Activity activity;
    
	public static AfujiaInterstitialFull getInstance(){
		if(interstitialFull == null){
			interstitialFull = new AfujiaInterstitialFull();
		}
		
		return interstitialFull;
	}
	
	private AfujiaInterstitialFull() {
		
	}
	
	public void load(Activity activity){
        this.activity = activity;

        loadInterstitialFull();
    }

    private void loadInterstitialFull() {
	    mLoadSuccess = false;
        mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(activity, VER_AD_TAG_ID);
        mVerFullScreenInterstitialAd.onCreate();

        requestAd();
    }
	
	public void showInterstitialFull(Activity activity) {
		
		// If the last attempt was at t = 0 ms, a call at 20000 ms returns here and one at 31000 ms
		// goes ahead; the time is recorded even when no ad ends up shown.
		if (System.currentTimeMillis() - adShowTime < 30000) return;
		Log.d(TAG,"显示广告");
		adShowTime = System.currentTimeMillis();
		
	    if (null != mmFullScreenInterstitialAd && mLoadSuccess) {
            // Cleared before showing so the same ad is not shown twice; onAdClosed then loads a
            // replacement.
            mLoadSuccess = false;
	    	mmFullScreenInterstitialAd.showAd(activity);
	    } else {
            requestAd();
        }
		
	}

    /**
     * Needs mmFullScreenInterstitialAd to be set; it is called from the load callback right after
     * the ad is stored.
     */
    public void initListener(){
        mmFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                mLoadSuccess = false;

                requestAd();
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

            }

            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
                mLoadSuccess = false;
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

            }
        });
    }

	public void requestAd() {
        MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                mLoadSuccess = false;
                Log.d(TAG, error.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                Log.d(TAG, "onFullScreenInterstitialAdLoaded");
                if (ad == null) {
                    mLoadSuccess = false;
                    return;
                }

                mLoadSuccess = true;

                AfujiaInterstitialFull.this.mmFullScreenInterstitialAd = ad;
                AfujiaInterstitialFull.this.initListener();
            }
        };
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.setInsertActivity(activity);
        adConfig.supportDeeplink = false;
        /**图片拉取的时候会根据需要指定图片的尺寸,单位为px*/
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        // Each call starts a new load on the loader made in loadInterstitialFull, and the result
        // arrives through the listener above.
        mVerFullScreenInterstitialAd.load(adConfig, listener);
    }

    public void destroy() {
	    if (mmFullScreenInterstitialAd != null) {
            mmFullScreenInterstitialAd.onDestroy();
        }
        // The destroyed ad and the activity are let go: a later show requests a new ad.
        mmFullScreenInterstitialAd = null;
        mLoadSuccess = false;
        activity = null;
    }

}
