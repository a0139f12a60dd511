// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): a loaded reward video. The
// stand-in never loads one; its methods do nothing.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
    }

    /**
     * Empty here; the real ad plays its video and fires the listener's callbacks.
     */
    public void showAd(Activity activity) {
    }

    public void destroy() {
    }
}
