/*
 * Registers one IPluginListener per RalsaTec PluginNode. Application creation leads to
 * InitManager.init, which fills the shared channel list that EventManager reads. Each activity
 * lifecycle node forwards its callback to MarketSDK. Each listener is a new instance created on
 * every registerPlugins call.
 */
package com.hu.plugin.data.all;

import android.util.Log;

import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.listener.IPluginInitListener;

/**
 * Entry point that hooks this plugin into RalsaTec by attaching a listener to each lifecycle and
 * account node.
 */
public class PluginManager implements IPluginInitListener {

    /**
     * Log tag shared by every class in this package through PluginManager.TAG, so all of their
     * output can be filtered together.
     */
    public static final String TAG = "plugin.allData";

    /**
     * Each node gets exactly one listener instance from this method, and a second call would
     * register a fresh set of instances.
     */
    @Override
    public void registerPlugins(PluginUtils pluginUtils) {
        Log.d(TAG, "=>registerPlugins");
        // This listener starts MarketSDK setup unless late init is configured, so event sending
        // depends on it having run.
        pluginUtils.addPlugin(PluginNode.ON_APPLICATION_CREATE, new OnAppCreatePlugin());
        pluginUtils.addPlugin(PluginNode.AFTER_LOGIN, new AfterLoginPlugin());
        pluginUtils.addPlugin(PluginNode.AFTER_LOGOUT, new AfterLogoutPlugin());
        pluginUtils.addPlugin(PluginNode.AFTER_PAY, new AfterPayPlugin());
        pluginUtils.addPlugin(PluginNode.BEFORE_PAY, new BeforePayPlugin());
        pluginUtils.addPlugin(PluginNode.ON_CREATE, new OnCreatePlugin());
        pluginUtils.addPlugin(PluginNode.ON_START, new OnStartPlugin());
        pluginUtils.addPlugin(PluginNode.ON_RESUME, new OnResumePlugin());
        pluginUtils.addPlugin(PluginNode.ON_RESTART, new OnRestartPlugin());
        pluginUtils.addPlugin(PluginNode.ON_PAUSE, new OnPausePlugin());
        pluginUtils.addPlugin(PluginNode.ON_STOP, new OnStopPlugin());
        pluginUtils.addPlugin(PluginNode.ON_DESTROY, new OnDestroyPlugin());
        pluginUtils.addPlugin(PluginNode.ON_NEW_INTENT, new OnNewIntentPlugin());
        pluginUtils.addPlugin(PluginNode.ON_ACTIVITY_RESULT, new OnActivityResultPlugin());
        pluginUtils.addPlugin(PluginNode.ON_REQUEST_PERMISSION_RESULT, new OnRequestPermissionResultPlugin());
        pluginUtils.addPlugin(PluginNode.BEFORE_INIT, new BeforeInitPlugin());
        Log.d(TAG, "<=registerPlugins");
    }
}
