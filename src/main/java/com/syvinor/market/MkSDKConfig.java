package com.syvinor.market;

public class MkSDKConfig {
    /**
     * Turns this SDK's own logs on; MarketSDK.init copies it from MkConfig.isLog.
     */
    public static boolean LOG = false;
}
