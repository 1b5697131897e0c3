// Stand-in for the Adjust attribution SDK's config (not the real library): only holds the values it
// is given.
package com.adjust.sdk;

import android.content.Context;

public final class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public final Context context;
    public final String appToken;
    public final String environment;
    public LogLevel logLevel;
    public String processName;
    public boolean sendInBackground;

    /**
     * Keeps any token and environment as given, without the checks the Adjust SDK runs on both.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    @Override
    public String toString() {
        return "AdjustConfig{appToken=" + appToken + ", environment=" + environment + ", logLevel=" + logLevel
                + ", processName=" + processName + ", sendInBackground=" + sendInBackground + "}";
    }
}
