// Stand-in for the record SDK's shared config (not the real library): getAdsJson gives back the ads
// JSON last handed to RecordSDK.updataAdsJson (or set here by a test), null before that.
package com.yingxiong.common;

public final class ConfigSDK {
    private static final ConfigSDK INSTANCE = new ConfigSDK();

    public static String adsJson;

    public static ConfigSDK instance() {
        return INSTANCE;
    }

    public String getAdsJson() {
        return adsJson;
    }

    public static void reset() {
        adsJson = null;
    }
}
