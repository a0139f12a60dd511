// Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk): the signed-in account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final long uid;
    private final String nikename;

    public MiAccountInfo(long uid, String nikename) {
        this.uid = uid;
        this.nikename = nikename;
    }

    /** The account's nickname, or null when there is none. */
    public String getNikename() {
        return nikename;
    }

    public long getUid() {
        return uid;
    }
}
