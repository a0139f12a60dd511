// Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk): receives the sign-in result.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    /** code is a MiCode value; info is the account on success. */
    void finishLoginProcess(int code, MiAccountInfo info);
}
