/*
 * Starts InitManager early when the host's custom parameter hu_market_late_init equals the exact
 * string "true". The Activity in objects[0] supplies the Application handed to InitManager.init.
 * Any other value, including null or "TRUE", leaves initialisation alone. Throwables are caught
 * and reported through ErrorUtils.
 */
package com.hu.plugin.data.all;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class BeforeInitPlugin implements IPluginListener {
    @Override
    public void invokePlugin(Object... objects) {
        try {
            Log.d(PluginManager.TAG, "=>BeforeInitPlugin");
            Activity activity = (Activity) objects[0];
            Application app = activity.getApplication();
            RalsaTec ralsaTec = RalsaTec.getInstance();
            String lateInit = ralsaTec.getCustomParams("hu_market_late_init");
            Log.d(PluginManager.TAG, "BeforeInitPlugin....lateInit:" + lateInit);
            // Comparing with the literal first keeps a null parameter from throwing.
            if ("true".equals(lateInit)) {
                Log.d(PluginManager.TAG, "BeforeInitPlugin....init..start");
                InitManager.init(app);
            } else {
                Log.d(PluginManager.TAG, "BeforeInitPlugin....lateInit...do..nothing");
            }

            Log.d(PluginManager.TAG, "<=BeforeInitPlugin");
        } catch (Throwable throwable) {
            ErrorUtils.printExceptionInfo(throwable);
        }
    }
}
