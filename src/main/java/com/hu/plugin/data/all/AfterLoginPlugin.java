/*
 * Turns a login outcome into one analytics event, sent through EventManager to the channels held
 * in DataSDK.thirdChannels. invokePlugin expects an Activity at objects[0], used only in a log
 * line, and a status at objects[1], compared by reference with the PluginStatus constants. Each
 * branch first asks DataSDK.isDisableEvent and returns early when its event is switched off.
 * Anything thrown, including a bad cast or a short array, is caught and handed to ErrorUtils.
 */
package com.hu.plugin.data.all;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.syvinor.market.third.EventConstant;
import com.ralsatec.RalsaTec;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class AfterLoginPlugin implements IPluginListener {

    @Override
    public void invokePlugin(Object... objects) {
        try {
            Log.d(PluginManager.TAG, "=>AfterLoginPlugin");
            Log.d(PluginManager.TAG,
                    "call AfterLoginPlugin, activity = " + ((Activity) objects[0]));
            // A status that matches none of the three branches sends nothing and only reaches the
            // exit log.
            final Object pluginStatus = objects[1];
            if (pluginStatus == PluginStatus.LOGIN_SUCCESS) {
                RalsaTec ralsaTec = RalsaTec.getInstance();
                // The first login is reported as a registration rather than a login, so that case
                // never produces market_login_success here.
                if (ralsaTec.getUserInfo().getIsFirstLogin()) {
                    String eventName = "market_register_success";
                    // Returning early also skips the closing log line.
                    if (DataSDK.isDisableEvent(eventName)) {
                        Log.d(PluginManager.TAG, eventName + "is disabled return");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("register_type", EventConstant.ThirdType.OTHER);
                    EventManager.sendEvent(eventName, bundle, DataSDK.thirdChannels);
                } else {
                    String eventName = "market_login_success";
                    if (DataSDK.isDisableEvent(eventName)) {
                        Log.d(PluginManager.TAG, eventName + "is disabled return");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The user id is read again from the same RalsaTec singleton whose first-login
                    // flag chose this branch.
                    bundle.putString("user_id", ralsaTec.getUserInfo().getUid());
                    // login_status is StateCode.SUCCESS ("1") for success, FAIL ("2") for failure
                    // and CANCEL ("3") for cancel, per the branches below.
                    bundle.putString("login_status", EventConstant.StateCode.SUCCESS);
                    bundle.putString("login_type", EventConstant.ThirdType.OTHER);
                    EventManager.sendEvent(eventName, bundle, DataSDK.thirdChannels);
                }
            } else if (pluginStatus == PluginStatus.LOGIN_FAILED) {
                String eventName = "market_login_failed";
                if (DataSDK.isDisableEvent(eventName)) {
                    Log.d(PluginManager.TAG, eventName + "is disabled return");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("login_status", EventConstant.StateCode.FAIL);
                bundle.putString("login_type", EventConstant.ThirdType.OTHER);
                EventManager.sendEvent(eventName, bundle, DataSDK.thirdChannels);
            } else if (pluginStatus == PluginStatus.LOGIN_CANCEL) {
                String eventName = "market_login_cancel";
                if (DataSDK.isDisableEvent(eventName)) {
                    Log.d(PluginManager.TAG, eventName + "is disabled return");
                    return;
                }
                // Unlike the failure branch, the cancel bundle carries only login_status, with no
                // login_type.
                Bundle bundle = new Bundle();
                bundle.putString("login_status", EventConstant.StateCode.CANCEL);
                EventManager.sendEvent(eventName, bundle, DataSDK.thirdChannels);
            }
            Log.d(PluginManager.TAG, "<=AfterLoginPlugin");
        } catch (Throwable throwable) {
            ErrorUtils.printExceptionInfo(throwable);
        }
    }
}
