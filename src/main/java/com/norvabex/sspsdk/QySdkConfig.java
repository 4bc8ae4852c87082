/*
 * Carries the app settings that QySdk.init reads, built through the Builder. Unlike QyAdSlot, the
 * constructor copies each field, so later Builder calls leave a built config unchanged. Only the
 * app id and the name have getters; debug is stored without one.
 */
package com.norvabex.sspsdk;

/** The settings QySdk.init takes: the app id (required), the app name and the debug flag. */
public final class QySdkConfig {

    private final String appId;
    private final String appName;
    private final boolean debug;

    private QySdkConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        debug = builder.debug;
    }

    public static Builder newAdConfig() {
        return new Builder();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private boolean debug;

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

        /**
         * Builds without checks. A missing or empty app id is caught only when QySdk.init rejects
         * the config.
         */
        public QySdkConfig build() {
            return new QySdkConfig(this);
        }
    }
}
