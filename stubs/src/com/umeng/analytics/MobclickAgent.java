// Stand-in for the Umeng analytics SDK (com.umeng.analytics): page-collection setting that does nothing.
package com.umeng.analytics;

public final class MobclickAgent {
    public enum PageMode {AUTO}

    private MobclickAgent() {
    }

    /**
     * Ignores mode, unlike the Umeng SDK.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }
}
