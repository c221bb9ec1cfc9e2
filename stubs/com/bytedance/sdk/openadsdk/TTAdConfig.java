// Stand-in for the CSJ (Pangle) ad SDK's configuration (the real SDK cannot be had here).
package com.bytedance.sdk.openadsdk;

/**
 * Builds an immutable config that keeps only the app id, app name, debug and mediation flags;
 * TTAdSdk.start here succeeds only when the app id is non-empty.
 */
public class TTAdConfig {
    final String appId;
    final String appName;
    final boolean debug;
    final boolean useMediation;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        debug = builder.debug;
        useMediation = builder.useMediation;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;
        private boolean useMediation;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
