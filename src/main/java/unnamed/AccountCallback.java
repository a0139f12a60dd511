/*
 * Callback contract receiving an integer result code together with MiAccountInfo account details.
 */
package unnamed;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface AccountCallback {

    void onAccountInfo(int resultCode, MiAccountInfo result);
    
}
