/*
 * Sends market_logout_success, with no parameters, to DataSDK.thirdChannels when objects[1] is the
 * LOGOUT_SUCCESS constant and the event is not disabled. objects[0] must be an Activity for the
 * log cast. Any other status sends nothing, and exceptions are caught and reported through
 * ErrorUtils.
 */
package com.hu.plugin.data.all;

import android.app.Activity;
import android.util.Log;

import com.ralsatec.common.PluginStatus;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class AfterLogoutPlugin implements IPluginListener {
    @Override
    public void invokePlugin(Object... objects) {
        try {
            Log.d(PluginManager.TAG, "=>AfterLogoutPlugin");
            Log.d(PluginManager.TAG,
                    "call AfterLogoutPlugin, activity = " + ((Activity) objects[0]));
            Object pluginStatus = objects[1];
            if (pluginStatus == PluginStatus.LOGOUT_SUCCESS) {
                String eventName = "market_logout_success";
                if (DataSDK.isDisableEvent(eventName)) {
                    Log.d(PluginManager.TAG, eventName + "is disabled return");
                    return;
                }
                // A null bundle is passed as the event's parameters.
                EventManager.sendEvent(eventName, null, DataSDK.thirdChannels);
            }
            Log.d(PluginManager.TAG, "<=AfterLogoutPlugin");
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
