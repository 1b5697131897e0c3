/*
 * Adapts the Facebook SDK's AppEventsLogger to the BaseThird contract used by ThirdController.
 * init starts the SDK from the "fb_app_id" config entry when it is not already running, then
 * creates the logger. sendEvent and logPurchase create the logger themselves if init did not, and
 * only log a message while the SDK is not initialized. All activity callbacks are empty.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.syvinor.market.MkSDKConfig;
import com.syvinor.market.global.Global;
import com.syvinor.market.utils.Logger;
import com.syvinor.market.utils.StringUtils;

import java.util.Map;

public class ThirdFacebook extends BaseThird {

    /**
     * Created in init once the SDK is up, or lazily by the first send or purchase. It stays null
     * while the SDK is not initialized.
     */
    private AppEventsLogger logger;

    public ThirdFacebook(Context context) {
        super(context);
    }

    /**
     * A blank app id only logs an error, but the later isInitialized check still runs. If the SDK
     * was already started elsewhere, the app is activated and the logger created anyway. The id is
     * set before sdkInitialize so that initialization uses it. Debug logging of app events is
     * switched on only when MkSDKConfig.LOG is set. Exceptions are logged and leave the logger
     * null, to be created on first use.
     */
    @Override
    void init(Map<String, Object> config) {
        try {
            String appId = (String) config.get("fb_app_id");
            if (StringUtils.isBlank(appId)) {
                Logger.e("no config facebook appid");
            } else if (!FacebookSdk.isInitialized()) {
                FacebookSdk.setApplicationId(appId);
                FacebookSdk.sdkInitialize(getContext());
            }

            if (FacebookSdk.isInitialized()) {
                AppEventsLogger.activateApp(Global.getInstance().getApplication());
                logger = AppEventsLogger.newLogger(mContext);
                if (MkSDKConfig.LOG) {
                    FacebookSdk.setIsDebugEnabled(true);
                    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
                }
            }
        } catch (Exception e) {
            Logger.d("ThirdFacebook init exception " + e.toString());
        }
    }

    /**
     * Passes a null value, so the event is logged without a sum unless the bundle carries a
     * "_valueToSum" entry.
     */
    @Override
    public void sendEvent(String eventname, Bundle params) {
        sendEvent(eventname, null, params);
    }

    @Override
    public void sendEvent(String eventname, Double valueToSum, Bundle params) {
        try {
            Logger.d("send facebook event: eventname=" + eventname + ", valueToSum=" + valueToSum
                    + ", event=" + (params == null ? "null" : params.toString()));
            if (!FacebookSdk.isInitialized()) {
                Logger.e("facebook sdk not initialized");
            } else {
                if (logger == null) {
                    logger = AppEventsLogger.newLogger(mContext);
                }

                // a "_valueToSum" entry in the bundle overrides the passed value
                if (params != null) {
                    // For example, "_valueToSum"="9.99" overrides valueToSum with 9.99 and is
                    // removed from the bundle the caller passed in. An unparseable string clears
                    // valueToSum to null and stays in the bundle.
                    String sum = params.getString("_valueToSum");
                    if (!TextUtils.isEmpty(sum)) {
                        Logger.d("facebook  bundle  _valueToSum:" + sum);
                        try {
                            valueToSum = Double.valueOf(sum);
                            params.remove("_valueToSum");
                        } catch (Exception e) {
                            Logger.d("facebook  bundle  _valueToSum error :" + e.toString());
                            e.printStackTrace();
                            valueToSum = null;
                        }
                    }
                }

                // With no value left after the bundle override, the two-argument logEvent is used
                // and the event carries no sum.
                if (valueToSum == null) {
                    logger.logEvent(eventname, params);
                } else {
                    logger.logEvent(eventname, valueToSum, params);
                }
            }
        } catch (Exception e) {
            Logger.d("ThirdFacebook sendEvent exception " + e.toString());
        }
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.FACEBOOK;
    }

    /**
     * Rejects a purchase whose price is zero or less, or whose currency is empty, before touching
     * the SDK. Otherwise it logs "af_purchase" with the price as the value to sum and the currency
     * and order id under "fb_currency" and "fb_order_id". For example, price 4.99 with currency
     * "USD" is logged with sum 4.99, while price 0 logs nothing.
     */
    @Override
    public void logPurchase(String orderId, double price, String currency) {
        try {
            if (price <= 0) {
                Logger.d("amount cannot be null");
                return;
            }
            if (TextUtils.isEmpty(currency)) {
                Logger.d("currency cannot be null");
                return;
            }
            Logger.d("facebook logPurchase orderId:" + orderId + ",amount:" + price + ",currency:" + currency);
            if (!FacebookSdk.isInitialized()) {
                Logger.d("facebook sdk not initialized");
            } else {
                if (logger == null) {
                    logger = AppEventsLogger.newLogger(mContext);
                }
                Bundle params = new Bundle();
                params.putString("fb_currency",currency);
                params.putString("fb_order_id", orderId);
                logger.logEvent( "af_purchase",price, params);
            }
        } catch (Exception e) {
            Logger.d("ThirdFacebook logPurchase exception " + e.toString());
        }
    }


    /**
     * The lifecycle and result callbacks are empty, so ThirdController's forwarding has no effect
     * on this adapter.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


}
