// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): a loaded banner. The
// stand-in never loads one; show and destroy do nothing.
package com.xiaomi.ad.mediation.bannermimo;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdRenderFail(int code, String message);

        void onAdDismissed();
    }

    /**
     * Never calls the listener, unlike the SDK.
     */
    public void show(AdBannerActionListener listener) {
    }

    public void destroy() {
    }
}
