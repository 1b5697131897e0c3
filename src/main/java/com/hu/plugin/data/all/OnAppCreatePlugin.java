/*
 * Runs MarketSDK setup through InitManager.init when the application is created, unless the
 * "hu_market_late_init" parameter defers it.
 */
package com.hu.plugin.data.all;

import android.app.Application;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class OnAppCreatePlugin implements IPluginListener {
    @Override
    public void invokePlugin(Object... objects) {
        try {
            Log.d(PluginManager.TAG,"=>OnAppCreatePlugin");
            Application application = (Application) objects[0];
            String lateInit = RalsaTec.getInstance().getCustomParams("hu_market_late_init");
            Log.d(PluginManager.TAG, "OnAppCreatePlugin....lateInit:" + lateInit);
            // Only the exact string "true" defers setup, and a null value is tolerated here. Until
            // setup runs, DataSDK.thirdChannels is not filled here, so EventManager methods that
            // read it send nothing.
            if ("true".equals(lateInit)) {
                Log.d(PluginManager.TAG, "OnAppCreatePlugin....lateInit...do..nothing");
            } else {
                Log.d(PluginManager.TAG, "OnAppCreatePlugin....init..start");
                InitManager.init(application);
            }
            Log.d(PluginManager.TAG,"<=OnAppCreatePlugin");
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
