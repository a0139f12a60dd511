// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): init settings, only stored.
package com.xiaomi.ad.mediation.mimonew;

/**
 * Builder gathers debug and staging flags, false unless set, into a config with no getters.
 */
public class MIMOAdSdkConfig {
    private final boolean debug;
    private final boolean staging;

    private MIMOAdSdkConfig(boolean debug, boolean staging) {
        this.debug = debug;
        this.staging = staging;
    }

    public static class Builder {
        private boolean debug;
        private boolean staging;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setStaging(boolean staging) {
            this.staging = staging;
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig(debug, staging);
        }
    }
}
