package com.ralsatec.interfaces;

/**
 * The result of an asynchronous market call (a OneLink url). It is the market SDK's listener under
 * the SDK's own name, so a game's listener reaches MarketSDK as it is.
 */
public interface OnResultListener extends com.syvinor.market.third.interfaces.OnResultListener {
}
