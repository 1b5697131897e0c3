package com.ralsatec.interfaces;

/**
 * The game's proxy for AppsFlyer's conversion callbacks. It is the market SDK's listener under the
 * SDK's own name, so a game's listener reaches MarketSDK as it is.
 */
public interface OnProxyAppsFlyerConversionListener extends com.syvinor.market.third.interfaces.OnProxyAppsFlyerConversionListener {
}
