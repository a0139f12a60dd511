/*
 * Modal privacy consent dialog with a fixed theme and layout.
 */
package com.zallevik.milibrary;

import android.app.Dialog;
import android.content.Context;

/**
 * The privacy consent dialog. Its layout is set here, so SplashActivity can look its views up
 * before show().
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_privacy);
        // Neither the back key nor an outside touch closes it; only its own views can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
