/*
 * Callback contract receiving a NoticeConfig together with a boolean result flag.
 */
package unnamed;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

public interface NoticeCallback {

    public void onNoticeResult(NoticeConfig noticeConfig, boolean result);

}
