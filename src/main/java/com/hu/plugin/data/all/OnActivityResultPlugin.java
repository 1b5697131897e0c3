/*
 * Forwards an activity-result callback to MarketSDK.onActivityResult.
 */
package com.hu.plugin.data.all;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.syvinor.market.MarketSDK;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class OnActivityResultPlugin implements IPluginListener {
    @Override
    public void invokePlugin(Object... objects) {
        try {
            Log.d(PluginManager.TAG,"=>OnActivityResultPlugin");
            Activity activity = (Activity) objects[0];
            Log.d(PluginManager.TAG, "call OnActivityResultPlugin, activity = " + activity);
            // The arguments must come in the order activity, request code, result code, intent; a
            // missing or wrongly typed argument throws, and the catch reports the error instead of
            // forwarding the call.
            MarketSDK.onActivityResult(activity, (Integer) objects[1], (Integer) objects[2], (Intent) objects[3]);
            Log.d(PluginManager.TAG,"<=OnActivityResultPlugin");
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }

    }
}
