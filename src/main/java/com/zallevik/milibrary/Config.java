/*
 * Holds process-wide static settings: the app and ad slot ids read by the ad and SDK classes, the
 * agreement and privacy URLs opened by the splash dialog, and the debug switch.
 */
package com.zallevik.milibrary;

public class Config {

    public static String APPID = "YOUR_XIAOMI_APP_ID";//游戏appId
    public static String BANNER_ID = "YOUR_BANNER_AD_ID"; //banner广告Id
    public static String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_ID"; //小米插屏广告Id
    public static String REWAERD_ID = "YOUR_REWARD_VIDEO_AD_ID"; //小米激励视频Id
    public static String APP_KEY;
    public static String APP_TOKEN;
    public static String APP_SECRET;
    public static String APP_NAME;

    public static String SERVICE; //用户协议连接，点击进入webview显示
    public static String PRIVACY; //隐私协议连接，点击进入webview显示

    public static boolean debug = true;//是否开启debug模式

}
