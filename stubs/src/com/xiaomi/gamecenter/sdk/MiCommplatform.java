// Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk): no real sign-in service.
// miLogin succeeds at once with a local account that has no nickname (unless one is set through
// setStandInNickname); miAppExit confirms the exit at once.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public final class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static volatile String standInNickname;

    private MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** Sets the nickname later sign-ins report (null for none); for tests. */
    public static void setStandInNickname(String nickname) {
        standInNickname = nickname;
    }

    /** The player accepted the privacy terms; nothing to do here. */
    public void onUserAgreed(Activity activity) {
    }

    /** Calls listener.finishLoginProcess(MiCode.MI_XIAOMI_GAMECENTER_SUCCESS, account) before returning. */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        // Here sign-in succeeds at once with uid 0; the real SDK shows its sign-in screen.
        listener.finishLoginProcess(MiCode.MI_XIAOMI_GAMECENTER_SUCCESS, new MiAccountInfo(0L, standInNickname));
    }

    /** Calls listener.onExit(MiCode.MI_XIAOMI_EXIT) before returning. */
    public void miAppExit(Activity activity, OnExitListner listener) {
        // No exit dialog here, unlike the real SDK.
        listener.onExit(MiCode.MI_XIAOMI_EXIT);
    }
}
