// Stand-in for the Rangers AppLog SDK's config (not the real library): only holds the values it is
// given.
package com.bytedance.applog;

public final class InitConfig {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean enablePlay;
    public boolean abEnable;
    public boolean autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public String toString() {
        return "InitConfig{appId=" + appId + ", channel=" + channel + ", uriConfig=" + uriConfig + ", enablePlay="
                + enablePlay + ", abEnable=" + abEnable + ", autoStart=" + autoStart + "}";
    }
}
