/*
 * Receives AppsFlyer conversion and attribution outcomes: data as maps on success, an error
 * message on each failure.
 */
package com.syvinor.market.third.interfaces;

import java.util.Map;

public interface OnProxyAppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
