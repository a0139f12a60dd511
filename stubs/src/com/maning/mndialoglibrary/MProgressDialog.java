// Stand-in for the MNProgressHUD library (com.maning.mndialoglibrary): one shared modal progress
// dialog (a spinner and a message). Calls from any thread are carried out on the main thread.
package com.maning.mndialoglibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class MProgressDialog {
    private static Dialog dialog;

    private MProgressDialog() {
    }

    public static void showProgress(Context context) {
        showProgress(context, "加载中...");
    }

    /** Replaces any dialog already shown. Does nothing for a finishing or destroyed activity. */
    public static void showProgress(final Context context, final String msg) {
        onMain(() -> {
            dismissNow();
            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return;
            }
            int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.HORIZONTAL);
            box.setGravity(Gravity.CENTER_VERTICAL);
            box.setPadding(pad, pad, pad, pad);
            box.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText(msg);
            text.setPadding(pad, 0, 0, 0);
            box.addView(text);

            Dialog d = new Dialog(context);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(box);
            d.setCanceledOnTouchOutside(false);
            dialog = d;
            d.show();
        });
    }

    /** Safe when no dialog is shown. */
    public static void dismissProgress() {
        onMain(MProgressDialog::dismissNow);
    }

    private static void dismissNow() {
        Dialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (IllegalArgumentException ignored) {
                // Its window was already gone with its activity.
            }
        }
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
