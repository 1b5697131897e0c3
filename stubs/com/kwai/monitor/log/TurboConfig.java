// Stand-in for the Kwai monitor SDK's config (not the real library): only holds the values it is
// built with.
package com.kwai.monitor.log;

import android.content.Context;

public final class TurboConfig {
    public final Context context;
    public final String appId;
    public final String appName;
    public final String appChannel;
    public final boolean enableDebug;

    private TurboConfig(TurboConfigBuilder builder) {
        this.context = builder.context;
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.appChannel = builder.appChannel;
        this.enableDebug = builder.enableDebug;
    }

    @Override
    public String toString() {
        return "TurboConfig{appId=" + appId + ", appName=" + appName + ", appChannel=" + appChannel
                + ", enableDebug=" + enableDebug + "}";
    }

    public static final class TurboConfigBuilder {
        private final Context context;
        private String appId;
        private String appName;
        private String appChannel;
        private boolean enableDebug;

        private TurboConfigBuilder(Context context) {
            this.context = context;
        }

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder(context);
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
