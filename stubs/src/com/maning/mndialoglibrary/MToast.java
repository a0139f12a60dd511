// Stand-in for the MNProgressHUD library (com.maning.mndialoglibrary): short and long toasts via
// android.widget.Toast, shown on the main thread whatever thread calls.
package com.maning.mndialoglibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class MToast {
    private MToast() {
    }

    public static void makeTextShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void makeTextLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int length) {
        Runnable r = () -> Toast.makeText(context, msg, length).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
