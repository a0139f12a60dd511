/*
 * Shows the splash screen full screen and kept awake, drawing into the display cutout on Android P
 * and later. If the PRIVACY preference is already true, it opens LoginActivity after a short
 * delay. Otherwise it hides the notice image and shows the privacy prompt from the parent class.
 * When next runs, the app's services are released and its SDKs started again, the notice is shown
 * and the same delayed switch to login follows.
 */
package com.zallevik.gogame;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.zallevik.gogame.utils.SPUtils;

import unnamed.DisplayCutoutUtils;

public class SplashActivity extends com.zallevik.milibrary.SplashActivity {

    /**
     * Releases the services before starting the SDKs, so they are set up from a fresh state.
     */
    @Override
    public void next() {
        GoGameApplication.instance.releaseServices();
        GoGameApplication.instance.initSdks();

        // 显示公告
        findViewById(R.id.iv_notic).setVisibility(View.VISIBLE);
        // 跳转到下个页面
        navigateToLogin();
    }

    /**
     * Hides the status and navigation bars and lays the content out under them.
     */
    public final void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN          // hide status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }

    /**
     * 跳到登录界面
     */
    public final void navigateToLogin() {
        // Waits 500 ms on a Handler tied to the calling thread's looper before opening
        // LoginActivity.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                final Intent intent = new Intent(SplashActivity.this,
                        LoginActivity.class);
                startActivity(intent);
                // Finishing removes the splash, so pressing back on the login screen does not
                // return to it.
                finish();
            }
        }, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The cutout mode constant exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutoutUtils.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        setContentView(R.layout.activity_splash);

        // 隐私政策是否同意过
        Boolean isPrivacyAgreed = (Boolean) SPUtils.getPreference(this, "PRIVACY", false);
        // 直接跳过
        if (isPrivacyAgreed) {
            navigateToLogin();
        } else {
            // 不显示公告
            findViewById(R.id.iv_notic).setVisibility(View.GONE);
            // 隐私政策
            showPrivacy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reapplies the hidden system bars each time the window regains focus, for example after a
     * dialog closes, since the bars can reappear while focus is elsewhere.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

}
