// Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk): result codes passed to its listeners.
package com.xiaomi.gamecenter.sdk;

public final class MiCode {
    /** Sign-in succeeded. */
    public static final int MI_XIAOMI_GAMECENTER_SUCCESS = 0;
    /** The player confirmed leaving the game. */
    public static final int MI_XIAOMI_EXIT = 10001;

    private MiCode() {
    }
}
