/*
 * Forwards a permission-request result to MarketSDK.onRequestPermissionsResult.
 */
package com.hu.plugin.data.all;

import android.app.Activity;
import android.util.Log;

import com.syvinor.market.MarketSDK;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class OnRequestPermissionResultPlugin implements IPluginListener {
    @Override
    public void invokePlugin(Object... objects) {
        try {
            Activity activity = (Activity) objects[0];
            Log.d(PluginManager.TAG, "call OnRequestPermissionResultPlugin, activity = " + activity);
            // The arguments must come in the order activity, request code, permission names, grant
            // results; a mismatch throws and is reported by the catch.
            MarketSDK.onRequestPermissionsResult(activity, (Integer) objects[1], (String[]) objects[2], (int[]) objects[3]);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
