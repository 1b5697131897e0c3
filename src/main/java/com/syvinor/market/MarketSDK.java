/*
 * Static facade that routes analytics events, purchase tracking, AppsFlyer deep-link and user-id
 * calls, and activity lifecycle hooks to ThirdController, picking targets by ThirdChannel. init
 * must run first: it sets the log flag, stores a clone of the caller's config in mConfig and
 * Global, asks ThirdController which channels to use and initializes them, then registers a
 * lifecycle callback that drives Adjust resume and pause when ADJUST is among those channels. Each
 * send method first runs validateConfig on the stored config, which only logs missing keys.
 * AppsFlyer conversion results buffered in ThirdAppsflyer's lists are replayed once a proxy
 * listener is set.
 */
package com.syvinor.market;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.syvinor.market.global.Global;
import com.syvinor.market.third.ThirdAppsflyer;
import com.syvinor.market.third.ThirdChannel;
import com.syvinor.market.third.ThirdController;
import com.syvinor.market.third.interfaces.OnProxyAppsFlyerConversionListener;
import com.syvinor.market.third.interfaces.OnResultListener;
import com.syvinor.market.utils.Asserts;
import com.syvinor.market.utils.CommonUtils;
import com.syvinor.market.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarketSDK {

    /**
     * Starts as an empty MkConfig, so a send made before init validates an empty config and logs
     * both missing keys instead of failing on null.
     */
    private static MkConfig mConfig = new MkConfig();
    /**
     * Stays null until setProxyAppsFlyerConversionListener receives a non-null listener, so the
     * getter can return null.
     */
    private static OnProxyAppsFlyerConversionListener proxyAppsFlyerConversionListener;

    public static OnProxyAppsFlyerConversionListener getProxyAppsFlyerConversionListener() {
        return proxyAppsFlyerConversionListener;
    }

    /**
     * 设置 AppsFlyer 回调代理，并把之前缓存的回调结果依次转发给它，然后清空缓存。
     * @param onProxyConversionListener
     */
    public static void setProxyAppsFlyerConversionListener(OnProxyAppsFlyerConversionListener onProxyConversionListener) {
        // A null listener returns early, keeping any earlier proxy and leaving the buffered
        // results for a later non-null call.
        if (onProxyConversionListener == null) {
            return;
        }

        proxyAppsFlyerConversionListener = onProxyConversionListener;
        // Buffered results are replayed by kind: every success first, then failures, app-open
        // attributions and attribution failures, each list in its own order, so the original
        // arrival order across kinds is not kept.
        for (Map<String, Object> conversionDataMap : ThirdAppsflyer.onConversionDataSuccessList) {
            proxyAppsFlyerConversionListener.onConversionDataSuccess(conversionDataMap);
        }

        for (String error : ThirdAppsflyer.onConversionDataFailList) {
            proxyAppsFlyerConversionListener.onConversionDataFail(error);
        }

        for (Map<String, String> attributionMap : ThirdAppsflyer.onAppOpenAttributionList) {
            proxyAppsFlyerConversionListener.onAppOpenAttribution(attributionMap);
        }

        for (String attributionError : ThirdAppsflyer.onAttributionFailureList) {
            proxyAppsFlyerConversionListener.onAttributionFailure(attributionError);
        }

        // The lists are cleared only after all four replays, so a later call with another listener
        // does not receive the same results again.
        ThirdAppsflyer.onConversionDataSuccessList.clear();
        ThirdAppsflyer.onConversionDataFailList.clear();
        ThirdAppsflyer.onAppOpenAttributionList.clear();
        ThirdAppsflyer.onAttributionFailureList.clear();
    }

    /**
     * 初始化SDK：保存配置，初始化第三方并注册生命周期回调。
     *
     * @param application
     * @param config
     */
    public static void init(Application application, MkConfig config) {
        Asserts.notNull(application, "application");
        Asserts.notNull(config, "config");

        Context context = application.getApplicationContext();

        // 调试开关
        MkSDKConfig.LOG = config.isLog();

        // 初始化打印框架
        Logger.init(context);

        // 检查配置
        validateConfig(config);

        // 需要初始化的第三方
        List<ThirdChannel> channels = ThirdController.getThirdChannels(config);

        // 接受配置参数
        mConfig = (MkConfig) config.clone();
        // The clone carries its own copy of the thirdConfig map, so changes the caller makes to
        // its config object after init do not reach mConfig or Global.
        Global.getInstance().setConfig(mConfig);
        Global.getInstance().setContext(context);
        Global.getInstance().setApplication(application);

        // 第三方控制类进行初始化
        ThirdController.init(context, mConfig, channels);

        // 生命周期
        LifecycleInit(application, channels);
    }

    /**
     * Looks up af_dev_key and fb_app_id in thirdConfig and only logs when one is absent; it never
     * throws or stops the send that called it. A key stored with a null value also counts as
     * absent, since get returns null.
     */
    private static void validateConfig(MkConfig config) {
        Object key = config.getThirdExtra("af_dev_key");
        if (key == null) {
            Logger.d("no config [AF_DEV_KEY] param");
        }

        key = config.getThirdExtra("fb_app_id");
        if (key == null) {
            Logger.d("no config [FB_APP_ID] param");
        }
    }

    /**
     * Builds a fresh one-element channel list so that sendEventThird routes the event to AppsFlyer
     * alone; the Firebase, Adjust, unified and AppMetrica senders below follow the same pattern
     * with their own channel.
     */
    public static void sendAppsflyerEvent(String event, Bundle bundle) {
        validateConfig(mConfig);

        List<ThirdChannel> channels = new ArrayList<>();
        channels.add(ThirdChannel.APPSFLYER);
        ThirdController.sendEventThird(event, bundle, channels);
    }

    /**
     * Returns whatever ThirdController.getData yields for AppsFlyer, unchanged; when it is not
     * null the deep_link_value, deep_link_sub1 and deep_link_sub2 entries are logged, and a null
     * result is passed back to the caller as is.
     */
    public static Bundle getAppsflyerOneLinkData(Activity activity) {
        Bundle oneLinkData = ThirdController.getData(activity, ThirdChannel.APPSFLYER);
        if (oneLinkData != null) {
            Logger.d("DEEP_LINK_VALUE:" + oneLinkData.getString("deep_link_value"));
            Logger.d("DEEP_LINK_SUB1:" + oneLinkData.getString("deep_link_sub1"));
            Logger.d("DEEP_LINK_SUB2:" + oneLinkData.getString("deep_link_sub2"));
        } else {
            Logger.d("DEEP_LINK_BUNDLE IS NULL");
        }

        return oneLinkData;
    }

    /**
     * Nothing is returned here; the link result goes to resultListener through
     * ThirdController.getUrl.
     */
    public static void getAppsflyerOneLinkUrl(Activity activity, Bundle bundle, OnResultListener resultListener) {
        ThirdController.getUrl(activity, ThirdChannel.APPSFLYER, bundle, resultListener);
    }

    /**
     * Calls the AppsFlyerLib singleton directly, bypassing ThirdController and validateConfig.
     */
    public static String getAppsflyerUID(Activity activity) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
    }

    public static void setAppsflyerCustomerUserId(String customerUserId) {
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
    }

    public static void sendFirebaseEvent(String event, Bundle bundle) {
        validateConfig(mConfig);
        List<ThirdChannel> channels = new ArrayList<>();
        channels.add(ThirdChannel.FIREBASE);
        ThirdController.sendEventThird(event, bundle, channels);
    }

    public static void sendAdjustEvent(String event, Bundle bundle) {
        validateConfig(mConfig);
        List<ThirdChannel> channels = new ArrayList<>();
        channels.add(ThirdChannel.ADJUST);
        ThirdController.sendEventThird(event, bundle, channels);
    }

    public static void sendUnifiedEvent(String event, Bundle bundle) {
        validateConfig(mConfig);
        List<ThirdChannel> channels = new ArrayList<>();
        channels.add(ThirdChannel.UNIFIED);
        ThirdController.sendEventThird(event, bundle, channels);
    }

    public static void sendAppMetricaEvent(String event, Bundle bundle) {
        validateConfig(mConfig);
        List<ThirdChannel> channels = new ArrayList<>();
        channels.add(ThirdChannel.APPMETRICA);
        ThirdController.sendEventThird(event, bundle, channels);
    }

    /**
     * The shorter Facebook overloads all end in the four-argument form, passing null for any
     * valueToSum or params not given.
     */
    public static void sendFacebookEvent(String eventName) {
        sendFacebookEvent(eventName, null, null);
    }

    public static void sendFacebookEvent(String eventName, Bundle params) {
        sendFacebookEvent(eventName, null, params);
    }

    /**
     * The primitive valueToSum is boxed to Double here; in the four-argument form a null Double
     * means no value to sum.
     */
    public static void sendFacebookEvent(String eventName, double valueToSum) {
        sendFacebookEvent(eventName, valueToSum, null);
    }

    /**
     * Facebook uses a separate sendEventThird overload that takes the channel first and the value
     * apart from the bundle.
     */
    public static void sendFacebookEvent(String eventName, Double valueToSum, Bundle params) {
        validateConfig(mConfig);
        ThirdController.sendEventThird(ThirdChannel.FACEBOOK, eventName, valueToSum, params);
    }

    /**
     * The numeric event id is turned into text before sending, so 7 goes out as the event "7"
     * along the same path as the String overload.
     */
    public static void sendEvent(int event, Bundle bundle, List<ThirdChannel> channels) {
        validateConfig(mConfig);
        Logger.d("sendEvent...int event:" + event);
        ThirdController.sendEventThird(String.valueOf(event), bundle, channels);
    }

    public static void sendEvent(String event, Bundle bundle, List<ThirdChannel> channels) {
        validateConfig(mConfig);
        Logger.d("sendEvent...string event:" + event);
        ThirdController.sendEventThird(event, bundle, channels);
    }

    /**
     * 打点内购
     * @param purId 订单id
     * @param amount 金额
     * @param currency 币种
     */
    public static void trackRevenue(String purId, double amount, String currency) {
        // Channels are logged in a fixed order: AppsFlyer, Adjust, Facebook only when
        // isFbTrackPurchaseEvent is true, then Firebase. All four share one try block, so if the
        // Adjust call throws, neither Facebook nor Firebase is logged. Only Exception is caught
        // here, so an Error passes through, unlike logPurchase, which catches Throwable.
        try {
            ThirdController.logPurchase(ThirdChannel.APPSFLYER, purId, amount, currency);
            ThirdController.logPurchase(ThirdChannel.ADJUST, purId, amount, currency);
            if (CommonUtils.isFbTrackPurchaseEvent()) {
                ThirdController.logPurchase(ThirdChannel.FACEBOOK, purId, amount, currency);
            }
            ThirdController.logPurchase(ThirdChannel.FIREBASE, purId, amount, currency);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点内购
     * @param purId 订单id
     * @param amount 金额
     * @param currency 币种
     */
    public static void logPurchase(String purId, double amount, String currency, List<ThirdChannel> channels) {
        // Catches Throwable, Errors included, and hands the caller's own channel list to
        // logPurchaseThird.
        try {
            Logger.d("logPurchase...amount:" + amount + ", orderId:" + purId + ",currency:" + currency);
            ThirdController.logPurchaseThird(purId, amount, currency, channels);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点内购
     * @param purId 订单id
     * @param amount 金额
     * @param currency 币种
     */
    public static void trackRevenue(ThirdChannel thirdChannel, String purId, double amount, String currency) {
        try {
            // Channels are compared by getValueInt rather than by identity. Facebook is logged
            // only when isFbTrackPurchaseEvent allows it, while any other channel is always
            // logged. A null thirdChannel throws a NullPointerException here, which the Exception
            // handler catches and prints.
            if (thirdChannel.getValueInt() == ThirdChannel.FACEBOOK.getValueInt()) {
                if (CommonUtils.isFbTrackPurchaseEvent()) {
                    ThirdController.logPurchase(ThirdChannel.FACEBOOK, purId, amount, currency);
                }
            } else {
                ThirdController.logPurchase(thirdChannel, purId, amount, currency);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live stored object rather than a copy, so changes made through it alter what
     * later send calls validate.
     */
    public static MkConfig getConfig() {
        return mConfig;
    }

    /**
     * Each call registers one more callback, so calling this again besides init would make
     * Adjust.onResume and onPause run once per registration.
     */
    public static void LifecycleInit(Application application, final List<ThirdChannel> thirdChannels) {
        try {
            // ICE_CREAM_SANDWICH (API level 14) is the first level with
            // registerActivityLifecycleCallbacks, which is why the call is guarded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                    }

                    public void onActivityStarted(Activity activity) {
                    }

                    public void onActivityResumed(Activity activity) {
                        // The loop only tests whether ADJUST is in the list; break ensures
                        // Adjust.onResume runs once per resumed activity even if ADJUST appears
                        // more than once.
                        for (ThirdChannel channel : thirdChannels) {
                            if (channel == ThirdChannel.ADJUST) {
                                Logger.d("adjust...onActivityResumed");
                                Adjust.onResume();
                                break;
                            }
                        }
                    }

                    public void onActivityPaused(Activity activity) {
                        for (ThirdChannel channel : thirdChannels) {
                            if (channel == ThirdChannel.ADJUST) {
                                Logger.d("adjust...onActivityPaused");
                                Adjust.onPause();
                                break;
                            }
                        }
                    }

                    public void onActivityStopped(Activity activity) {
                    }

                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    }

                    public void onActivityDestroyed(Activity activity) {
                    }

                });
            }
        } catch (Exception e) {
            // A failure while registering is printed and swallowed, so init still returns normally
            // without the Adjust lifecycle hooks.
            e.printStackTrace();
        }
    }

    // 生命周期的接入
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // These forwarders pass the activity straight to ThirdController and run only when the
        // host activity calls them, unlike the callback registered in LifecycleInit, which fires
        // on its own.
        ThirdController.onCreate(activity, savedInstanceState);
    }

    // 生命周期的接入
    public static void onStart(Activity activity) {
        ThirdController.onStart(activity);
    }

    // 生命周期的接入
    public static void onResume(Activity activity) {
        ThirdController.onResume(activity);
    }

    // 生命周期的接入
    public static void onRestart(Activity activity) {
        ThirdController.onRestart(activity);
    }

    // 生命周期的接入
    public static void onPause(Activity activity) {
        ThirdController.onPause(activity);
    }

    // 生命周期的接入
    public static void onStop(Activity activity) {
        ThirdController.onStop(activity);
    }

    // 生命周期的接入
    public static void onDestroy(Activity activity) {
        ThirdController.onDestroy(activity);
    }

    // 生命周期的接入
    public static void onNewIntent(Activity activity, Intent intent) {
        ThirdController.onNewIntent(activity, intent);
    }

    // 生命周期的接入
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ThirdController.onActivityResult(activity, requestCode, resultCode, data);
    }

    // 生命周期的接入
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        ThirdController.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * The version values are fixed constants; getVersionDesc repeats the name and date strings, so
     * all four methods must change together.
     */
    public static int getVersionCode() {
        return 124;
    }

    public static String getVersionName() {
        return "1.2.4";
    }

    public static String getVersionDate() {
        return "20221130";
    }

    public static String getVersionDesc() {
        return "v1.2.4-20221130";
    }
}
