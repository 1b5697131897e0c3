/*
 * Contract for one market channel adapter: the host forwards the Activity lifecycle and result
 * callbacks to it, sends named events and purchases through it, and asks which ThirdChannel it
 * serves. Default methods give no-op or null answers so adapters implement only what they use.
 */
package com.syvinor.market.third.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvinor.market.third.ThirdChannel;

/**
 * One market channel's adapter. Channels without deep links keep the default getData / getUrl.
 */
public interface IThird {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void sendEvent(String eventName, Bundle bundle);

    /**
     * Channels that take no value with an event keep this no-op.
     */
    default void sendEvent(String eventName, Double value, Bundle bundle) {
    }

    void logPurchase(String orderId, double amount, String currency);

    ThirdChannel getChannel();

    default Bundle getData(Activity activity) {
        return null;
    }

    /**
     * The default never calls the listener, so a caller waiting on it gets neither onSuccess nor
     * onError.
     */
    default void getUrl(Activity activity, Bundle data, OnResultListener listener) {
    }
}
