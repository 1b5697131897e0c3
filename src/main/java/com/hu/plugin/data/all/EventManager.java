/*
 * Routes custom events, numeric events and purchases to MarketSDK, taking the target ThirdChannel
 * list from the caller or from the shared DataSDK.thirdChannels that InitManager.init fills. The
 * overloads that read DataSDK.thirdChannels return early while it is null and log "no platform"
 * when it is empty. The three-argument custom-event overload sends ADJUST the token that
 * DataSDK.adjustEventJson maps the event name to, and sends every other channel the plain name.
 * Purchases skip FACEBOOK and FIREBASE, and the remaining methods pass their arguments straight to
 * MarketSDK.
 */
package com.hu.plugin.data.all;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.syvinor.market.MarketSDK;
import com.syvinor.market.third.ThirdChannel;
import com.syvinor.market.third.interfaces.OnProxyAppsFlyerConversionListener;
import com.syvinor.market.third.interfaces.OnResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventManager {

    /**
     * 发送自定义事件到指定渠道，Adjust 使用 adj_point_config 中映射的事件 token 单独发送
     */
    public static void sendEvent(String customEvent, Bundle values, List<ThirdChannel> thirdChannels) {
        // A null list sends nothing to any channel, including ADJUST.
        if (thirdChannels == null) {
            Log.d(PluginManager.TAG, "call EventManager, sendEvent ..thirdChannels..is...null");
            return;
        }
        // Example: channels [APPSFLYER, ADJUST] with adj_point_config {"e1":"t1"} give
        // sendEvent("e1", values, [APPSFLYER]) and then sendEvent("t1", values, [ADJUST]).
        if (thirdChannels.contains(ThirdChannel.ADJUST)) {
            Log.d(PluginManager.TAG, "call EventManager, sendEvent ..contains adjust");
            List<ThirdChannel> thirdChannelsTemp = new ArrayList<>();
            for (ThirdChannel thirdChannel : thirdChannels) {
                if (!thirdChannel.equals(ThirdChannel.ADJUST)) {
                    thirdChannelsTemp.add(thirdChannel);
                }
            }
            Log.d(PluginManager.TAG, "call EventManager, sendEvent ..with adjust");
            // This call happens even when ADJUST was the only channel, in which case it gets an
            // empty list.
            MarketSDK.sendEvent(customEvent, values, thirdChannelsTemp);
            String adjustKey = "";
            // getString throws when the name has no mapping, or when adjustEventJson was never
            // built because ADJUST was not configured at init; adjustKey then stays empty and the
            // ADJUST send below is skipped.
            try {
                adjustKey = DataSDK.adjustEventJson.getString(customEvent);
            } catch (Exception e) {
            }
            Log.d(PluginManager.TAG, "call EventManager, sendEvent ..adjustKey:" + adjustKey);
            if (!TextUtils.isEmpty(adjustKey)) {
                // The same list is reused, so the second call targets ADJUST alone; both calls
                // receive the same values Bundle.
                thirdChannelsTemp.clear();
                thirdChannelsTemp.add(ThirdChannel.ADJUST);
                Log.d(PluginManager.TAG, "call EventManager, sendEvent ..adjust .. start");
                MarketSDK.sendEvent(adjustKey, values, thirdChannelsTemp);
            }
        } else {
            Log.d(PluginManager.TAG, "call EventManager, sendEvent .not .contains adjust");
            // With no ADJUST in the list, the caller's list is passed on unchanged and the name
            // goes out as is.
            MarketSDK.sendEvent(customEvent, values, thirdChannels);
        }
    }

    /**
     * Sends the numeric id to every configured channel with no per-channel filtering or token
     * mapping.
     */
    public static void sendEvent(int eventId, Bundle bundle) {
        if (DataSDK.thirdChannels == null) {
			Log.d(PluginManager.TAG, "call EventManager, sendEvent .int.DataSDK.thirdChannels..is...null");
        	return;
		}
        Log.d(PluginManager.TAG, "eventId: " + eventId + ",values:" + bundle);
        if (DataSDK.thirdChannels.size() > 0) {
            MarketSDK.sendEvent(eventId, bundle, DataSDK.thirdChannels);
        } else {
            Log.e(PluginManager.TAG, "no platform");
        }
    }

    /**
     * 发送自定义事件
     *
     * @param customEvent 自定义的事件名字
     * @param values      用于事件对应的值
     */
    public static void sendEvent(String customEvent, Bundle values) {
    	// Unlike the three-argument overload, ADJUST is not split off here, so it receives the raw
    	// event name with every other configured channel.
    	if (DataSDK.thirdChannels == null) {
			Log.d(PluginManager.TAG, "call EventManager, sendEvent .string.DataSDK.thirdChannels..is...null");
        	return;
		}
        Log.d(PluginManager.TAG, "customEvent: " + customEvent + ",values:" + values);
        if (DataSDK.thirdChannels.size() > 0) {
            MarketSDK.sendEvent(customEvent, values, DataSDK.thirdChannels);
        } else {
            Log.e(PluginManager.TAG, "no platform");
        }
    }

    /**
     * 设置代理 AppsFlyer转换数据的回调监听
     */
    public static void setProxyAppsFlyerConversionListener(OnProxyAppsFlyerConversionListener proxyAppsFlyerConversionListener) {
        MarketSDK.setProxyAppsFlyerConversionListener(proxyAppsFlyerConversionListener);
    }

    public static Bundle getAppsflyerOneLinkData(Activity activity) {
        return MarketSDK.getAppsflyerOneLinkData(activity);
    }

    public static void getAppsflyerOneLinkUrl(Activity activity, Bundle params, OnResultListener listener) {
        MarketSDK.getAppsflyerOneLinkUrl(activity, params, listener);
    }

    public static String getAppsflyerUID(Activity activity) {
        return MarketSDK.getAppsflyerUID(activity);
    }

    /**
     * 下单事件
     */
    public static void logPurchase(String orderId, double amount, String currency) {
		// Delegating below means the FACEBOOK and FIREBASE filtering also applies to purchases
		// logged with the configured channels.
		if (DataSDK.thirdChannels == null) {
			Log.d(PluginManager.TAG, "call EventManager, logPurchase ..DataSDK.thirdChannels..is...null");
			return;
    	}
        Log.d(PluginManager.TAG, "logPurchase: " + orderId + "," + amount + "," + currency);
        if (DataSDK.thirdChannels.size() > 0) {
			logPurchase(orderId, amount, currency, DataSDK.thirdChannels);
        } else {
            Log.e(PluginManager.TAG, "no platform");
        }
    }

    /**
     * Sends the purchase only to the given channels other than FACEBOOK and FIREBASE, and sends
     * nothing when none remain.
     */
    public static void logPurchase(String orderId, double amount, String currency, List<ThirdChannel> thirdChannels) {
        try {
            if (thirdChannels == null) {
                Log.d(PluginManager.TAG, "call EventManager, logPurchase ..thirdChannels..is...null");
                return;
            }
            // facebook and firebase are not sent purchase events
            List<ThirdChannel> thirdChannelsTemp = new ArrayList<>(thirdChannels);
            // Filtering works on a copy so the caller's list, which is DataSDK.thirdChannels when
            // called from the overload above, keeps its entries; removal goes through the iterator
            // to avoid ConcurrentModificationException.
            Iterator<ThirdChannel> thirdChannelIterator = thirdChannelsTemp.iterator();
            while (thirdChannelIterator.hasNext()) {
                ThirdChannel thirdChannel = thirdChannelIterator.next();
                // Matching is by tag, so [APPSFLYER, FACEBOOK, ADJUST] becomes [APPSFLYER,
                // ADJUST].
                if (thirdChannel.getTag().equals(ThirdChannel.FACEBOOK.getTag()) ||
                        thirdChannel.getTag().equals(ThirdChannel.FIREBASE.getTag())) {
                    thirdChannelIterator.remove();
                }
            }

            // An input holding only FACEBOOK or FIREBASE ends here without calling MarketSDK.
            if (thirdChannelsTemp.size() <= 0) {
                Log.d(PluginManager.TAG, "call EventManager, logPurchase ..thirdChannels..is...0");
                return;
            }
            for (ThirdChannel thirdChannel : thirdChannelsTemp) {
                Log.d(PluginManager.TAG, "call EventManager, logPurchase ..thirdChannel enable : " + thirdChannel.getTag());
            }
            MarketSDK.logPurchase(orderId, amount, currency, thirdChannelsTemp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * adjust
     */
    public static void sendAdjustEvent(String eventToken, Bundle values) {
		// The token is sent as given, with no adj_point_config lookup and no check that ADJUST is
		// among the configured channels.
		List<ThirdChannel> thirdChannelsTemp = new ArrayList<>();
		thirdChannelsTemp.add(ThirdChannel.ADJUST);
		MarketSDK.sendEvent(eventToken, values, thirdChannelsTemp);
    }
}
