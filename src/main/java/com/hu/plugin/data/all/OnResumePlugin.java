/*
 * Forwards activity resume to MarketSDK.onResume.
 */
package com.hu.plugin.data.all;

import android.app.Activity;
import android.util.Log;

import com.syvinor.market.MarketSDK;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class OnResumePlugin implements IPluginListener {
    @Override
    public void invokePlugin(Object... objects) {
        try {
            // The first argument must be the Activity; anything else throws, and the catch reports
            // it.
            Activity activity = (Activity) objects[0];
            Log.d(PluginManager.TAG, "call OnResumePlugin, activity = " + activity);
            MarketSDK.onResume(activity);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
