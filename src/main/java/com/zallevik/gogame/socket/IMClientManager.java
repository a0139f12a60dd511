/*
 * Carries login results from the relay's reader thread to a single registered observer:
 * GoGameManager calls notifyLogin, which forwards the status to whichever observer was set last.
 */
package com.zallevik.gogame.socket;

import android.content.Context;

import java.util.Observer;

/**
 * Holds the observer that GoGameManager tells about login results (status 0 = logged in).
 */
public class IMClientManager {
    private static final IMClientManager INSTANCE = new IMClientManager();
    private final BaseEventListener listener = new BaseEventListener();

    /**
     * context is not used; every call returns the same instance.
     */
    public static IMClientManager getInstance(Context context) {
        return INSTANCE;
    }

    public BaseEventListener getBaseEventListener() {
        return listener;
    }

    static void notifyLogin(int status) {
        Observer observer = INSTANCE.listener.observer;
        if (observer != null) {
            // Runs on the relay's reader thread, not the UI thread; the Observable argument is
            // always null.
            observer.update(null, status);
        }
    }

    public static class BaseEventListener {
        private volatile Observer observer;

        public void setLoginOkForLaunchObserver(Observer observer) {
            this.observer = observer;
        }
    }
}
