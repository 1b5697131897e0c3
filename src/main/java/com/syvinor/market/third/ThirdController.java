/*
 * Keeps one analytics adapter per channel in a shared static map and fans events, purchases and
 * activity callbacks out to those adapters. init builds the map from a channel list, usually the
 * one getThirdChannels derives from config extras. Each send or purchase call adds any channel
 * missing from the map by building an adapter through ThirdFactory, using the context and config
 * held by Global. The lifecycle forwarders only reach adapters already in the map, so init or an
 * earlier send must run before a channel sees those callbacks. Every entry point except getThirds
 * returns early while Global has no context.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvinor.market.MkConfig;
import com.syvinor.market.global.Global;
import com.syvinor.market.third.interfaces.IThird;
import com.syvinor.market.third.interfaces.OnResultListener;
import com.syvinor.market.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdController {

    /**
     * Maps each channel to its adapter. A value may be null when the factory could not build one;
     * containsKey still holds for it, so that channel is not rebuilt until init clears the map.
     * HashMap keeps no fixed order, so callbacks reach adapters in no set order.
     */
    private static final Map<ThirdChannel, IThird> channelThirdMap = new HashMap<>();
    /**
     * Holds the adapter most recently used by a send or purchase call. It is shared across calls,
     * and nothing else in this class reads it.
     */
    private static IThird currentThird = null;

    /**
     * Rebuilds the map from scratch: clear() drops adapters left by earlier calls and by lazy
     * creation, and channels whose isSupport() is false are skipped. NoClassDefFoundError is
     * caught besides Exception because ThirdFactory only catches Exception. A channel whose SDK
     * classes are absent at runtime therefore throws an Error here, and catching it per channel
     * lets the remaining channels still load.
     */
    public static void init(Context context, MkConfig config, List<ThirdChannel> channels) {
        channelThirdMap.clear();
        for (int i = 0; i < channels.size(); i++) {
            try {
                ThirdChannel thirdChannel = channels.get(i);
                if (!thirdChannel.isSupport())
                    continue;
                Logger.d("init third channel: " + thirdChannel.getTag());
                // createThird may return null, and that null is stored in the map as well.
                IThird third = ThirdFactory.createThird(context, thirdChannel, config.getThirdConfig());
                channelThirdMap.put(thirdChannel, third);
            } catch (Exception e) {
                Logger.e("init exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                Logger.e("init error(ignore):" + e.toString());
            }
        }
    }


    /**
     * Returns each ThirdChannel constant whose required param keys all have a non-null extra in
     * config, in enum declaration order. For example, a channel needing two keys, where config
     * supplies only the first, fails at the second key and is left out. Any exception ends the
     * scan and returns the channels found so far, which may be an empty list.
     */
    public static List<ThirdChannel> getThirdChannels(MkConfig config) {
        Logger.d("check channels");
        List<ThirdChannel> thirdChannels = new ArrayList<>();
        try {
            for (ThirdChannel channel : ThirdChannel.values()) {
                String[] params = channel.getParams();
                // a channel without any required params is never enabled
                boolean pass = params.length > 0;
                for (String item : params) {
                    Logger.d("check channels third extra: " + config.getThirdExtra(item));
                    if (config.getThirdExtra(item) == null) {
                        pass = false;
                        break;
                    }
                }
                if (pass) {
                    Logger.d(channel.getTag() + " is enable");
                    thirdChannels.add(channel);
                }
            }
        } catch (Exception e) {
            Logger.e("check channel error:" + e.toString());
        }
        return thirdChannels;
    }


    /**
     * Sends the event to each listed channel in list order, reusing the mapped adapter or building
     * and caching one on first use. Each channel has its own try block, so one failing adapter
     * does not stop the rest. Listed channels are built on demand from Global's config without an
     * isSupport check.
     */
    public static void sendEventThird(String eventName, Bundle params, List<ThirdChannel> channels) {
        if (Global.getInstance().getContext() == null) return;
        for (int i = 0; i < channels.size(); i++) {
            try {
                ThirdChannel thirdChannel = channels.get(i);
                if (channelThirdMap.containsKey(thirdChannel)) {
                    currentThird = channelThirdMap.get(thirdChannel);
                    if (currentThird != null)
                        currentThird.sendEvent(eventName, params);
                } else {
                    currentThird = ThirdFactory.createThird(Global.getInstance().getContext(), thirdChannel, Global.getInstance().getConfig().getThirdConfig());
                    if (currentThird != null)
                        currentThird.sendEvent(eventName, params);
                    // The result is cached even when null, so later calls do not try again to
                    // build an adapter for that channel.
                    channelThirdMap.put(thirdChannel, currentThird);
                }
            } catch (Exception e) {
                Logger.e("sendEventThird exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                Logger.e("sendEventThird error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Follows the same lookup-or-create path as the list sendEventThird but forwards a purchase.
     * Amount and currency checks are left to each adapter.
     */
    public static void logPurchaseThird(String orderId, double amount, String currency, List<ThirdChannel> channels) {
        if (Global.getInstance().getContext() == null) return;
        for (int i = 0; i < channels.size(); i++) {
            try {
                ThirdChannel thirdChannel = channels.get(i);
                if (channelThirdMap.containsKey(thirdChannel)) {
                    currentThird = channelThirdMap.get(thirdChannel);
                    if (currentThird != null)
                        currentThird.logPurchase(orderId, amount, currency);
                } else {
                    currentThird = ThirdFactory.createThird(Global.getInstance().getContext(), thirdChannel, Global.getInstance().getConfig().getThirdConfig());
                    if (currentThird != null)
                        currentThird.logPurchase(orderId, amount, currency);
                    channelThirdMap.put(thirdChannel, currentThird);
                }
            } catch (Exception e) {
                Logger.e("logPurchaseThird exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                Logger.e("logPurchaseThird error(ignore):" + e.toString());
            }
        }
    }


    /**
     * Single-channel form that also carries a value to sum. It has no try block, so any exception
     * or Error from the factory or adapter reaches the caller, unlike in the list variants.
     */
    public static void sendEventThird(ThirdChannel thirdChannel, String eventName,
            Double valueToSum, Bundle params) {
        if (Global.getInstance().getContext() == null) return;
        if (channelThirdMap.containsKey(thirdChannel)) {
            currentThird = channelThirdMap.get(thirdChannel);
            if (currentThird != null)
                currentThird.sendEvent(eventName, valueToSum, params);
        } else {
            currentThird = ThirdFactory.createThird(Global.getInstance().getContext(), thirdChannel, Global.getInstance().getConfig().getThirdConfig());
            if (currentThird != null)
                currentThird.sendEvent(eventName, valueToSum, params);
            channelThirdMap.put(thirdChannel, currentThird);
        }
    }

    /**
     * Single-channel purchase with the same lookup-or-create and caching as above. Here too,
     * anything thrown propagates to the caller.
     */
    public static void logPurchase(ThirdChannel thirdChannel, String orderId, double price, String currency) {
        if (Global.getInstance().getContext() == null) return;
        if (channelThirdMap.containsKey(thirdChannel)) {
            currentThird = channelThirdMap.get(thirdChannel);
            if (currentThird != null)
                currentThird.logPurchase(orderId, price, currency);
        } else {
            currentThird = ThirdFactory.createThird(Global.getInstance().getContext(), thirdChannel, Global.getInstance().getConfig().getThirdConfig());
            if (currentThird != null)
                currentThird.logPurchase(orderId, price, currency);
            channelThirdMap.put(thirdChannel, currentThird);
        }
    }

    /**
     * Forwards to every adapter in the map and skips null entries. Failures are logged per adapter
     * so the loop continues, and the size check only short-circuits an empty map.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        if (Global.getInstance().getContext() == null) return;
        if (channelThirdMap.size() <= 0) return;
        for (ThirdChannel channel : channelThirdMap.keySet()) {
            try {
                IThird third = channelThirdMap.get(channel);
                if (third != null)
                    third.onCreate(activity, savedInstanceState);
            } catch (Exception e) {
                Logger.e("onCreate exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                Logger.e("onCreate error(ignore):" + e.toString());
            }
        }
    }


    public static void onStart(Activity activity) {
        if (Global.getInstance().getContext() == null) return;
        if (channelThirdMap.size() <= 0) return;
        for (ThirdChannel channel : channelThirdMap.keySet()) {
            try {
                IThird third = channelThirdMap.get(channel);
                if (third != null)
                    third.onStart(activity);
            } catch (Exception e) {
                Logger.e("onStart exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                Logger.e("onStart error(ignore):" + e.toString());
            }
        }
    }


    public static void onResume(Activity activity) {
        if (Global.getInstance().getContext() == null) return;
        if (channelThirdMap.size() <= 0) return;
        for (ThirdChannel channel : channelThirdMap.keySet()) {
            try {
                IThird third = channelThirdMap.get(channel);
                if (third != null)
                    third.onResume(activity);
            } catch (Exception e) {
                Logger.e("onResume exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                Logger.e("onResume error(ignore):" + e.toString());
            }
        }
    }

    public static void onRestart(Activity activity) {
        if (Global.getInstance().getContext() == null) return;
        if (channelThirdMap.size() <= 0) return;
        for (ThirdChannel channel : channelThirdMap.keySet()) {
            try {
                IThird third = channelThirdMap.get(channel);
                if (third != null)
                    third.onRestart(activity);
            } catch (Exception e) {
                Logger.e("onRestart exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                Logger.e("onRestart error(ignore):" + e.toString());
            }
        }
    }

    public static void onPause(Activity activity) {
        if (Global.getInstance().getContext() == null) return;
        if (channelThirdMap.size() <= 0) return;
        for (ThirdChannel channel : channelThirdMap.keySet()) {
            try {
                IThird third = channelThirdMap.get(channel);
                if (third != null)
                    third.onPause(activity);
            } catch (Exception e) {
                Logger.e("onPause exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                Logger.e("onPause error(ignore):" + e.toString());
            }

        }
    }

    public static void onStop(Activity activity) {
        if (Global.getInstance().getContext() == null) return;
        if (channelThirdMap.size() <= 0) return;
        for (ThirdChannel channel : channelThirdMap.keySet()) {
            try {
                IThird third = channelThirdMap.get(channel);
                if (third != null)
                    third.onStop(activity);
            } catch (Exception e) {
                Logger.e("onStop exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                Logger.e("onStop error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Forwarding removes nothing from the map, so adapters stay for later activities until init
     * clears it.
     */
    public static void onDestroy(Activity activity) {
        if (Global.getInstance().getContext() == null) return;
        if (channelThirdMap.size() <= 0) return;
        for (ThirdChannel channel : channelThirdMap.keySet()) {
            try {
                IThird third = channelThirdMap.get(channel);
                if (third != null)
                    third.onDestroy(activity);
            } catch (Exception e) {
                Logger.e("onDestroy exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                Logger.e("onDestroy error(ignore):" + e.toString());
            }
        }
    }


    /**
     * Every adapter receives the result whatever the requestCode; each adapter decides whether the
     * result is its own.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (Global.getInstance().getContext() == null) return;
        if (channelThirdMap.size() <= 0) return;
        for (ThirdChannel channel : channelThirdMap.keySet()) {
            try {
                IThird third = channelThirdMap.get(channel);
                if (third != null)
                    third.onActivityResult(activity, requestCode, resultCode, data);
            } catch (Exception e) {
                Logger.e("onActivityResult exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                Logger.e("onActivityResult error(ignore):" + e.toString());
            }
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (Global.getInstance().getContext() == null) return;
        if (channelThirdMap.size() <= 0) return;
        for (ThirdChannel channel : channelThirdMap.keySet()) {
            try {
                IThird third = channelThirdMap.get(channel);
                if (third != null)
                    third.onNewIntent(activity, intent);
            } catch (Exception e) {
                Logger.e("onNewIntent exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                Logger.e("onNewIntent error(ignore):" + e.toString());
            }
        }
    }


    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (Global.getInstance().getContext() == null) return;
        if (channelThirdMap.size() <= 0) return;
        for (ThirdChannel channel : channelThirdMap.keySet()) {
            try {
                IThird third = channelThirdMap.get(channel);
                if (third != null)
                    third.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            } catch (Exception e) {
                Logger.e("onRequestPermissionsResult exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                Logger.e("onRequestPermissionsResult error(ignore):" + e.toString());
            }
        }
    }


    /**
     * Returns null when Global has no context, the map is empty, the channel has no adapter yet,
     * or the adapter throws. It does not create a missing adapter.
     */
    public static Bundle getData(Activity activity, ThirdChannel thirdChannel) {
        if (Global.getInstance().getContext() == null) return null;
        if (channelThirdMap.size() <= 0) return null;
        try {
            IThird third = channelThirdMap.get(thirdChannel);
            if (third != null)
                return third.getData(activity);
        } catch (Exception e) {
            Logger.e("getData exception(ignore):" + e.toString());
        } catch (NoClassDefFoundError e) {
            Logger.e("getData error(ignore):" + e.toString());
        }
        return null;
    }

    /**
     * Like getData, this never builds a missing adapter. In any early-return or failure case the
     * listener is not invoked from here, so a caller waiting on it gets no result.
     */
    public static void getUrl(Activity activity, ThirdChannel thirdChannel, Bundle data, OnResultListener listener) {
        if (Global.getInstance().getContext() == null) return;
        if (channelThirdMap.size() <= 0) return;
        try {
            IThird third = channelThirdMap.get(thirdChannel);
            if (third != null)
                third.getUrl(activity, data, listener);
        } catch (Exception e) {
            Logger.e("getUrl exception(ignore):" + e.toString());
        } catch (NoClassDefFoundError e) {
            Logger.e("getUrl error(ignore):" + e.toString());
        }
    }


    /**
     * Returns the map's live values view, so it reflects later puts and the clear in init. Null
     * entries for channels that failed to build can appear in it.
     */
    protected static Collection<IThird> getThirds() {
        return channelThirdMap != null ? channelThirdMap.values() : null;
    }

}
