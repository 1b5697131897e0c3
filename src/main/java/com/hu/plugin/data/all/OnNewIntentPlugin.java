/*
 * Forwards a new intent delivered to an activity to MarketSDK.onNewIntent.
 */
package com.hu.plugin.data.all;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.syvinor.market.MarketSDK;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class OnNewIntentPlugin implements IPluginListener {
    @Override
    public void invokePlugin(Object... objects) {
        try {
            Activity activity = (Activity) objects[0];
            Log.d(PluginManager.TAG, "call OnNewIntentPlugin, activity = " + activity);
            // The second argument must be the Intent; if it is missing or has another type, the
            // catch reports the error.
            MarketSDK.onNewIntent(activity, (Intent) objects[1]);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
