/*
 * Holds static state shared by the analytics plugins and forwards its public calls to
 * EventManager. thirdChannels is the channel list each plugin passes to EventManager.sendEvent.
 * disableBundle is set by setDisableEvent and drives isDisableEvent, which each plugin consults
 * before sending. Until setDisableEvent stores a non-null bundle, no event is disabled.
 */
package com.hu.plugin.data.all;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.syvinor.market.third.ThirdChannel;
import com.syvinor.market.third.interfaces.OnProxyAppsFlyerConversionListener;
import com.syvinor.market.third.interfaces.OnResultListener;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.error.ErrorUtils;

import java.util.List;

import org.json.JSONObject;

public class DataSDK {

    public static List<ThirdChannel> thirdChannels;
    public static Bundle disableBundle;
    public static JSONObject adjustEventJson;

    static class MarketModel {
        public static final String MODEL_FACEBOOK = "facebook";
        public static final String MODEL_ADJUST = "adjust";
        public static final String MODEL_FIREBASE = "firebase";
        public static final String MODEL_APPSFLYER = "appsflyer";
    }

    public static boolean isDisableEvent(String eventName) {

        boolean disabled = false;
        if (disableBundle != null) {
            // An event counts as disabled only if the bundle holds a boolean true for it. For
            // example, with {"Market_All": true}, isDisableEvent("market_pay_success") finds no
            // key of its own, falls back to market_all, matches it ignoring case and returns true.
            // An explicit false for the event cannot override a true market_all.
            disabled = getBooleanIgnoreCase(disableBundle, eventName);

            // fall back to the "market_all" switch
            if (!disabled) {
                disabled = getBooleanIgnoreCase(disableBundle, "market_all");
            }
        }

        Log.d(PluginManager.TAG,
                "call isDisableEvent, type = " + eventName + ", isDisable:" + disabled);
        return disabled;
    }

    private static boolean getBooleanIgnoreCase(Bundle bundle, String keyIgnoreCase) {
        // Keys are compared ignoring case, and the first match in keySet order wins.
        // Bundle.getBoolean returns false when the matched value is not a boolean.
        for (String key : bundle.keySet()) {
            if (key.equalsIgnoreCase(keyIgnoreCase)) return bundle.getBoolean(key);
        }
        return false;
    }

    public static void setDisableEvent(Bundle params) {
        try {
            Log.d(PluginManager.TAG, "call setDisableEvent ");
            // A null params throws here and the catch absorbs it. The assignment below still runs
            // and clears every disable switch.
            for (String key : params.keySet()) {
                Log.d(PluginManager.TAG, "call setDisableEvent : Key=" + key + ", content=" +
                        params.getBoolean(key));
            }
        } catch (Throwable throwable) {
            ErrorUtils.printExceptionInfo(throwable);
        }
        disableBundle = params;

    }

    public static void sendEvent(int type, Bundle bundle) {
        EventManager.sendEvent(type, bundle);
    }

    public static void sendEvent(String type, Bundle bundle) {
        EventManager.sendEvent(type, bundle);
    }

    public static void sendAdjustEvent(String eventToken, Bundle bundle) {
        EventManager.sendAdjustEvent(eventToken, bundle);
    }

    public static void logPurchase(String orderId, Double amount, String currency) {
        // Unboxing makes a null amount throw NullPointerException.
        EventManager.logPurchase(orderId, amount.doubleValue(), currency);
    }

    public static Bundle getAppsflyerOneLinkData(Activity activity) {
        return EventManager.getAppsflyerOneLinkData(activity);
    }

    public static void setProxyAppsFlyerConversionListener(OnProxyAppsFlyerConversionListener listener) {
        EventManager.setProxyAppsFlyerConversionListener(listener);
    }

    public static void getAppsflyerOneLinkUrl(Activity activity, Bundle params, OnResultListener onResultListener) {
        EventManager.getAppsflyerOneLinkUrl(activity, params, onResultListener);
    }

    public static String getAppsflyerUID(Activity activity) {
        return EventManager.getAppsflyerUID(activity);
    }

    public static String getCurrency(OrderInfo orderInfo) {
        // USD is returned only if getCurrency throws, for example on a null order. A null currency
        // from a non-null order is returned as null.
        String currency = "USD";
        try {
            currency = orderInfo.getCurrency();
        } catch (Exception e) {

        }


        return currency;
    }
}
