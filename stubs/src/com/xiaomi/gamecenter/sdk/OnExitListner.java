// Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk): receives the exit answer.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    /** code is MiCode.MI_XIAOMI_EXIT when the player confirmed leaving. */
    void onExit(int code);
}
