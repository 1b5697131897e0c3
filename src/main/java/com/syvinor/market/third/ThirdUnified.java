/*
 * Acts as a fan-out channel that relays events and purchases to every other registered channel.
 * Each of the two sendEvent variants and logPurchase fetches the current collection from
 * ThirdController.getThirds and calls the same method on each non-null entry that is not itself a
 * ThirdUnified. init and all lifecycle hooks are empty, so lifecycle callbacks are not relayed
 * through this class.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvinor.market.third.interfaces.IThird;

import java.util.Collection;
import java.util.Map;

public class ThirdUnified extends BaseThird {

    public ThirdUnified(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> config) {

    }

    @Override
    public void sendEvent(String eventId, Bundle parameters) {
        Collection<IThird> thirds = ThirdController.getThirds();

        // A null or empty collection sends nothing; skipping every ThirdUnified entry stops a
        // relayed call from coming back into this method and recursing without end if the
        // collection includes one.
        if (thirds != null && thirds.size() > 0) {
            for (IThird third : thirds) {
                if (third != null && !(third instanceof ThirdUnified)) {
                    third.sendEvent(eventId, parameters);
                }
            }
        }
    }

    @Override
    public void sendEvent(String eventId, Double value, Bundle parameters) {
        // Same relay as above, passing value and the Bundle through untouched to each channel.
        Collection<IThird> thirds = ThirdController.getThirds();

        if (thirds != null && thirds.size() > 0) {
            for (IThird third : thirds) {
                if (third != null && !(third instanceof ThirdUnified)) {
                    third.sendEvent(eventId, value, parameters);
                }
            }
        }
    }

    @Override
    public void logPurchase(String orderId, double price, String currency) {
        // Same relay for purchases; each channel decides for itself what to do with the order id,
        // price and currency.
        Collection<IThird> thirds = ThirdController.getThirds();

        if (thirds != null && thirds.size() > 0) {
            for (IThird third : thirds) {
                if (third != null && !(third instanceof ThirdUnified)) {
                    third.logPurchase(orderId, price, currency);
                }
            }
        }
    }

    /**
     * Lifecycle hooks from here on are empty and are not forwarded to the other channels.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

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
    public ThirdChannel getChannel() {
        return ThirdChannel.UNIFIED;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
