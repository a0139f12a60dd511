// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): the request settings an ad
// load takes. The stand-in never serves ads, so nothing reads them.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public enum Orientation {ORIENTATION_VERTICAL}

    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public Orientation interstitialOrientation;
    public int rewardCount;
    public String rewardName;
    public String userId;

    // The stand-in shows no ads, so the views and activities below are not kept.

    public void setBannerContainer(ViewGroup container) {
    }

    public void setBannerActivity(Activity activity) {
    }

    public void setInsertActivity(Activity activity) {
    }

    public void setRewardVideoActivity(Activity activity) {
    }
}
