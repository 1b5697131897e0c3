/*
 * Forwards activity creation to MarketSDK.onCreate.
 */
package com.hu.plugin.data.all;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.syvinor.market.MarketSDK;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class OnCreatePlugin implements IPluginListener {

    @Override
    public void invokePlugin(Object... objects) {
        try {
            Activity activity = (Activity) objects[0];
            Log.d(PluginManager.TAG, "call OnCreatePlugin, activity = " + activity);
            // A new empty Bundle is passed in every case; the activity's saved state does not
            // reach MarketSDK.
            MarketSDK.onCreate(activity, new Bundle());
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
