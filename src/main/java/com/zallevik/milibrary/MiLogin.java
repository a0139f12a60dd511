/*
 * Thin wrapper over the game center SDK's sign-in and exit calls. Both methods return at once, and
 * results arrive later through SDK callbacks tied to the given activity.
 */
package com.zallevik.milibrary;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCode;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Signs the player in through the game center and hands the account's nickname on; loginout runs
 * the game center's exit flow and closes the screen once the player confirms.
 */
public class MiLogin {
    private static final String TAG = "MiLogin";

    public void miLogin(Activity activity, LoginSuccessListener listener) {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo info) {
                Log.d(TAG, "login code:" + code);
                // Any other code, or missing account info, is only logged; the listener is never
                // called, so callers get no failure signal.
                if (code == MiCode.MI_XIAOMI_GAMECENTER_SUCCESS && info != null) {
                    listener.onSuccess(info.getNikename());
                }
            }
        });
    }

    public void loginout(Activity activity) {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Any other exit code leaves the activity open.
                if (code == MiCode.MI_XIAOMI_EXIT) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Receives only the nickname, and only after a successful sign-in.
     */
    public interface LoginSuccessListener {
        void onSuccess(String name);
    }
}
