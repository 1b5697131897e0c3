/*
 * Exposes the distribution-side analytics API as a singleton that mostly forwards to
 * AnalyticsManager. It covers the AppsFlyer UID, OneLink data and URLs, purchase and custom event
 * reporting, event disabling and a conversion listener proxy. It also reports the build's version
 * values from BuildConfig. The event and disable methods log under the frameLib.MarketSdk tag
 * before forwarding, and none of the methods check their arguments.
 */
package com.ralsatec;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ralsatec.core.BuildConfig;
import com.ralsatec.interfaces.OnProxyAppsFlyerConversionListener;
import com.ralsatec.interfaces.OnResultListener;
import com.ralsatec.utils.AnalyticsManager;

/**
 * 开放SDK分发接口
 */
public class MarketSdk {

    private static final String TAG = "frameLib.MarketSdk";

    /**
     * Created lazily by getInstance with double-checked locking; volatile lets the published
     * reference be read safely without the lock.
     */
    private static volatile MarketSdk instance;

    // 账号事件
    public static final String MARKET_REGISTER_SUCCESS = "market_register_success";
    /**
     * Event name strings for account and payment outcomes. What they trigger is decided by
     * whichever code receives them, not by this class.
     */
    public static final String MARKET_LOGIN_SUCCESS = "market_login_success";
    public static final String MARKET_LOGIN_FAILED = "market_login_failed";
    public static final String MARKET_LOGIN_CANCEL = "market_login_cancel";
    public static final String MARKET_LOGOUT_SUCCESS = "market_logout_success";
    public static final String MARKET_BEFORE_PAY = "market_before_pay";
    public static final String MARKET_PAY_SUCCESS = "market_pay_success";
    public static final String MARKET_PAY_FAILED = "market_pay_failed";
    public static final String MARKET_PAY_CANCEL = "market_pay_cancel";

    public static final String MARKET_ALL = "market_all";

    public static final String DEEP_LINK_SUB1 = "deep_link_sub1";
    public static final String DEEP_LINK_SUB2 = "deep_link_sub2";
    public static final String DEEP_LINK_VALUE = "deep_link_value";


    private MarketSdk() {
    }

    public static MarketSdk getInstance() {
        if (instance == null) {
            synchronized (MarketSdk.class) {
                if (instance == null) {
                    instance = new MarketSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 获取分发包统计sdk版本号
     */
    public int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * 获取渠道统计sdk版本号
     */
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 获取分发包统计sdk版本详情
     */
    public String getVersionDesc() {
        // Joins name, code and build time with underscores. For example, name N, code 7 and build
        // time T give N_7_T.
        return getVersionName() + "_" + getVersionCode() + "_" + BuildConfig.BUILD_TIME;
    }


    /**
     * 获取appsFlyerUid
     *
     * @param activity 当前上下文
     * @return appsFlyerUid
     */
    public String getAppsflyerUID(Activity activity) {
        return AnalyticsManager.getInstance().getAppsflyerUID(activity);
    }

    /**
     * 获取af渠道oneLink数据
     *
     * @param activity 当前上下文
     * @return oneLink数据
     */
    public Bundle getAppsflyerOneLinkData(Activity activity) {
        return AnalyticsManager.getInstance().getOneLinkData(activity);
    }

    /**
     * 获取af渠道oneLink链接
     *
     * @param activity 当前上下文
     */
    public void getAppsflyerOneLinkUrl(Activity activity, Bundle extraData, OnResultListener resultListener) {
        // The link comes back through resultListener rather than as a return value.
        AnalyticsManager.getInstance().getOneLinkUrl(activity, extraData, resultListener);
    }

    /**
     * 支付成功打点接口
     */
    public void logPurchase(String currency, double price, String event) {
        Log.d(TAG, "logPurchase...:" + currency +","+price+","+event);
        AnalyticsManager.getInstance().logPurchase(currency, price, event);
    }

    /**
     * 统计接口，需要string类型key的
     */
    public void sendEvent(String key, Bundle value) {
        Log.d(TAG, "sendEvent...customEvent:" + key);
        AnalyticsManager.getInstance().sendCustomEvent(key, value);
    }

    /**
     * 统计接口，需要string类型key的
     */
    public void sendAdjustEvent(String token, Bundle bundle) {
        // Logs with the same customEvent prefix as sendEvent, so an Adjust token and a string
        // event key look alike in the log.
        Log.d(TAG, "sendEvent...customEvent:" + token);
        AnalyticsManager.getInstance().sendAdjustEvent(token, bundle);
    }

    /**
     * 统计接口，需要int自定义key的
     */
    public void sendEvent(int key, Bundle value) {
        Log.d(TAG, "sendEvent...eventId:" + key);
        // The int overload goes to sendEventById and the String overload goes to sendCustomEvent.
        // Java picks the overload from the key's static type.
        AnalyticsManager.getInstance().sendEventById(key, value);
    }

    /**
     * 设置禁止打点，按需使用，传入参数
     */
    public void setDisableEvent(Bundle config) {
        Log.d(TAG, "setDisableEvent...");
        // The Bundle is forwarded as is, so AnalyticsManager defines which keys it must hold.
        AnalyticsManager.getInstance().setDisableEvent(config);
    }

    /**
     * 设置afConversion proxy
     */
    public void setProxyAppsFlyerConversionListener(OnProxyAppsFlyerConversionListener listener) {
        AnalyticsManager.getInstance().setProxyAppsFlyerConversionListener(listener);
    }
}
