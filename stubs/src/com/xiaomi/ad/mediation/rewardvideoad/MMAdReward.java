// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): the reward a video grants.
// The app only passes it along, so it carries nothing.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
