/*
 * Handles the game SDK login outcome for an activity: a success passes the account uid to a
 * caller-supplied callback, while failures either show a non-cancelable error dialog that finishes
 * the activity or finish it directly. checkAndKillOnError registers a separate listener that ends
 * the whole process on the SDK exit result.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCode;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * 弹窗类，登录失败后弹出错误提示并finish当前activity
 */
public class LoginFailureDialog {

    /**
     * Receives the uid of a successful login, or an empty string when the account reports none.
     */
    public abstract static class LoginCallback {

        public abstract void onLoginSuccess(String uid);
    }

    public void loginWithCallback(final Activity activity, final LoginCallback callback) {
        com.xiaomi.gamecenter.sdk.a.E().W(activity, new AccountCallback() {
            @Override
            public void onAccountInfo(int resultCode, MiAccountInfo account) {
                // -18006 is ignored, -12 finishes the activity at once, and -102 or any unlisted
                // code shows the error dialog.
                switch (resultCode) {
                    case -18006:
                        return;
                    case -102:
                        retryLogin(LoginFailureDialog.this, activity);
                        return;
                    case -12:
                        activity.finish();
                        return;
                    case MiCode.MI_XIAOMI_GAMECENTER_SUCCESS:
                        if (callback != null) {
                            // An empty uid is normalised to "" so the callback never sees null
                            // from this check.
                            if (TextUtils.isEmpty(account.q())) {
                                callback.onLoginSuccess("");
                            } else {
                                callback.onLoginSuccess(account.q());
                            }
                        }
                        break;
                    default:
                        retryLogin(LoginFailureDialog.this, activity);
                        break;
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch; its only button finishes the
     * activity.
     */
    public final void showLoginErrorDialog(final Activity activity) {
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = mDialogBuilder.setTitle("登录失败")
            .setMessage("请检查网络是否连接正常！")
            .setCancelable(false)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            }).create();
        alertDialog.show();
    }

    /**
     * Despite its name it starts no new login; it only shows the error dialog for the given
     * instance.
     */
    public static void retryLogin(LoginFailureDialog loginFailureDialog, Activity activity) {
        loginFailureDialog.showLoginErrorDialog(activity);
    }

    /**
     * Killing by own pid skips activity finishing and any other cleanup in the process.
     */
    public void checkAndKillOnError(final Activity activity) {
        com.xiaomi.gamecenter.sdk.a.E().V(activity, new LoginStateCallback() {
            @Override
            public void onResult(int result) {
                // Only the exit code kills the process; other results are ignored.
                if (result == MiCode.MI_XIAOMI_EXIT) {
                    android.os.Process.killProcess(android.os.Process.myPid());//杀进程
                }
            }
        });
    }
}
