// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): reward video loader. Every
// load answers at once with a "no fill" error.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    public MMAdRewardVideo(Context context, String adTagId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        // Always reports no fill here; the real loader requests an ad from the network.
        listener.onRewardVideoAdLoadError(MMAdError.noFill());
    }
}
