/*
 * Adapts FirebaseAnalytics to the BaseThird contract. init fetches the analytics instance, and
 * sendEvent and logPurchase fetch it again if it is still null. The value-carrying sendEvent and
 * all activity callbacks are empty, so only the two-argument sendEvent and logPurchase reach
 * Firebase.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvinor.market.utils.Logger;

import java.util.Map;

public class ThirdFirebase extends BaseThird {

    private FirebaseAnalytics mFirebaseAnalytics;


    public ThirdFirebase(Context context) {
        super(context);
    }

    /**
     * Failures are only logged, and the null instance is fetched again on the next send or
     * purchase.
     */
    @Override
    void init(Map<String, Object> config) {
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        } catch (Exception e) {
            Logger.d("ThirdFirebase init exception " + e.toString());
        }

    }

    @Override
    public void sendEvent(String eventname, Bundle params) {
        try {
            Logger.d("send firebase event: eventname=" + eventname + ", event="
                    + (params == null ? "null" : params.toString()));
            if (mFirebaseAnalytics == null)
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

            // a string "value" entry is replaced by its numeric form
            if (params != null) {
                String valueText = params.getString("value");
                // For example, "value"="4.5" is replaced by the double 4.5 under the same key,
                // while an unparseable string stays as it is. Bundle.getString returns null for a
                // non-string entry, so a value already stored as a number is left untouched.
                if (!TextUtils.isEmpty(valueText)) {
                    Logger.d("firebase  bundle  _value:" + valueText);
                    try {
                        params.putDouble("value", Double.parseDouble(valueText));
                    } catch (Exception e) {
                        Logger.d("firebase  bundle  _value error :" + e.toString());
                        e.printStackTrace();
                    }
                }
            }
            mFirebaseAnalytics.logEvent(eventname, params);
        } catch (Exception e) {
            Logger.d("ThirdFirebase sendEvent exception " + e.toString());
        }

    }


    /**
     * Does nothing, so ThirdController.sendEventThird with a value to sum sends nothing to
     * Firebase.
     */
    @Override
    public void sendEvent(String eventname, Double value, Bundle params) {

    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.FIREBASE;
    }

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
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Checks neither price nor currency, unlike the Facebook adapter. The purchase goes out as
     * "af_purchase" with the price under "value", plus "currency" and "orderId".
     */
    @Override
    public void logPurchase(String orderId, double price, String currency) {
        try {
            Logger.d("firebase logPurchase orderId:" + orderId + ",amount:" + price + ",currency:" + currency);
            if (mFirebaseAnalytics == null)
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle params = new Bundle();
            params.putDouble("value",price);
            params.putString("currency",currency);
            params.putString("orderId",orderId);
            mFirebaseAnalytics.logEvent("af_purchase",params);
        } catch (Exception e) {
            Logger.d("ThirdFirebase logPurchase exception " + e.toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
