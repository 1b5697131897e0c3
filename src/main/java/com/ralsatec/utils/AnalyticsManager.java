package com.ralsatec.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.hu.plugin.data.all.DataSDK;
import com.hu.plugin.data.all.EventManager;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.interfaces.OnProxyAppsFlyerConversionListener;
import com.ralsatec.interfaces.OnResultListener;

/**
 * Hands the game's market calls (MarketSdk) to the data plugin, which sends them on to the market
 * channels that its start chose. Nothing is sent before the plugin started the market SDK.
 */
public class AnalyticsManager {

    private static final String TAG = "frameLib.AM";

    private static volatile AnalyticsManager instance;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    public String getAppsflyerUID(Activity activity) {
        try {
            return DataSDK.getAppsflyerUID(activity);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
            return "";
        }
    }

    public Bundle getOneLinkData(Activity activity) {
        try {
            return DataSDK.getAppsflyerOneLinkData(activity);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
            return null;
        }
    }

    public void getOneLinkUrl(Activity activity, Bundle extraData, OnResultListener resultListener) {
        try {
            DataSDK.getAppsflyerOneLinkUrl(activity, extraData, resultListener);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * The event name is the purchase's id towards the channels.
     */
    public void logPurchase(String currency, double price, String event) {
        try {
            DataSDK.logPurchase(event, price, currency);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * Goes to every chosen channel; Adjust gets it only under the token that adj_point_config maps
     * the name to.
     */
    public void sendCustomEvent(String key, Bundle value) {
        Log.d(TAG, "sendCustomEvent " + key);
        try {
            EventManager.sendEvent(key, value, DataSDK.thirdChannels);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * The token goes to Adjust only.
     */
    public void sendAdjustEvent(String token, Bundle bundle) {
        try {
            DataSDK.sendAdjustEvent(token, bundle);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void sendEventById(int key, Bundle value) {
        try {
            DataSDK.sendEvent(key, value);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * Keys are event names or "market_all", values true to stop sending them.
     */
    public void setDisableEvent(Bundle config) {
        DataSDK.setDisableEvent(config);
    }

    public void setProxyAppsFlyerConversionListener(OnProxyAppsFlyerConversionListener listener) {
        DataSDK.setProxyAppsFlyerConversionListener(listener);
    }
}
