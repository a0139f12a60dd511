/*
 * Application class that, on every start, fills the shared SDK config and pre-initialises
 * analytics, but runs the full setup in initSdks only when the stored PRIVACY preference is true.
 * initSdks opens the local database, starts ad mediation, starts analytics, launches the analysis
 * engine on a worker thread, and stores a default player name. The interstitial and reward-video
 * managers are created only in the mediation success callback.
 */
package com.zallevik.gogame;

import androidx.multidex.MultiDexApplication;

import com.kongzue.dbv3.DB;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zallevik.gogame.utils.SPUtils;
import com.zallevik.gogame.utils.Tools;
import com.zallevik.gogame.utils.UniqueIDUtils;

import com.zallevik.milibrary.Config;
import com.zallevik.milibrary.MiSDKManager;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import unnamed.InterstitialAdManager;
import unnamed.RewardVideoManager;

public class GoGameApplication extends MultiDexApplication {
    /**
     * Set at the start of onCreate; it is null before that.
     */
    public static GoGameApplication instance;

    public void initSdks() {
        DB.init(this, "GoGame");
        // SDK 初始化
        MiSDKManager.getMiSDKManager().init(this, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                // create after init
                InterstitialAdManager.getInstance().createAd(GoGameApplication.this);
                RewardVideoManager.getInstance().init(GoGameApplication.this);
            }

            @Override
            public void onFailed(int code) {
            }
        });
        UniqueIDUtils.getDeviceId(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "XiaoMi", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        initEngine();
        String name = (String) SPUtils.getPreference(this, "NAME", "");
        // "".equals(null) is false, so the null check still runs; both an empty name and a null
        // name are replaced with the device model.
        if ("".equals(name) || name == null) {
            SPUtils.putPreference(this, "NAME", Tools.getDeviceModel());
        }

    }

    public void releaseServices() {
        MiSDKManager.getMiSDKManager().release(this);
    }

    /**
     * startEngine runs on its own thread so that application startup does not wait for it.
     */
    public final void initEngine() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                KataGoAnalysisEngine.INSTANCE.startEngine();
            }
        }.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Config.APPID = "YOUR_APP_ID";
        Config.APP_KEY = "YOUR_APP_KEY";
        Config.APP_TOKEN = "YOUR_APP_TOKEN";
        Config.APP_SECRET = "YOUR_APP_SECRET";
        Config.APP_NAME = "少年围棋AI";
        Config.debug = false;
        Config.SERVICE = "file:///android_asset/web/service.html";
        Config.PRIVACY = "file:///android_asset/web/XiaoMiGoChessPrivacymi.html";
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "XiaoMi");
        // 若不是首次启动，则直接初始化其他sdk，若是，需要获取权限后
        Boolean havePermission = (boolean) SPUtils.getPreference(this, "PRIVACY", false);
        if (havePermission) {
            initSdks();
        }

    }
}
