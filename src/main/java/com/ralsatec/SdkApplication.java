/*
 * An Application subclass that boots the SDK in two phases. attachBaseContext installs MultiDex,
 * initializes the helpers, error handling and the core SDK, and loads plugins. onCreate then marks
 * the app created, runs the core and plugin create steps, and starts analytics and HTTP
 * pre-initialization.
 */
package com.ralsatec;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.ralsatec.analyze.AnalyticsReporter;
import com.ralsatec.channel.ultraglobal.ChannelApplication;
import com.ralsatec.cloudgame.CloudClientSdk;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.compat.CompatHelper;
import com.ralsatec.error.ErrorInitializer;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.http.HttpApi;
import com.ralsatec.utils.AppInitializer;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.SdkInitHelper;
import com.ralsatec.utils.SdkState;

public class SdkApplication extends ChannelApplication {

    /**
     * Empty hooks run during attach, one before the core attach and one after it, for subclasses
     * to fill.
     */
    public void adapterChannelApi(){};
    public void adapterPluginApi(){}

    /**
     * Becomes true once plugins are initialized in attachBaseContext, and onCreate reads it to
     * decide whether the attach work must be redone.
     */
    private boolean attached = false;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d("frameLib.app", "attach");
        // Installed before the other SDK classes are touched, so classes in secondary dex files
        // can load on devices without native multidex support.
        MultiDex.install(this);
        CompatHelper.getInstance().init(base);
        AppInitializer.init(this);
        CloudClientSdk.getInstance().setApplicationContext(base);
        Log.d("frameLib.app", "attach eus.i");
        SdkInitHelper.init();
        Log.d("frameLib.app", "attach cu.i");
        DeviceInfo.getInstance().init(base);
        ErrorInitializer.getInstance().init(this);
        adapterChannelApi();
        SdkCore.getInstance().setPackageName(base.getPackageName());
        SdkCore.getInstance().onApplicationAttach(base);
        adapterPluginApi();
        PluginUtils.getInstance().initPlugin(base);
        // Set before the plugin attach callback, so an exception from a plugin does not make
        // onCreate repeat the initialization.
        attached = true;
        try {
            PluginUtils.getInstance().invokePlugin(PluginNode.ON_APPLICATION_ATTACH, base);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("frameLib.app", "oc");
        // Fallback for devices below Lollipop only, when attach did not finish. It repeats the
        // core part of attach with the application context, but skips MultiDex, the compat, app
        // and cloud initializers, and the adapter hooks.
        if(!attached && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Log.d("frameLib.app", "oc init");
            SdkInitHelper.init();
            DeviceInfo.getInstance().init(getApplicationContext());
            ErrorInitializer.getInstance().init(this);
            SdkCore.getInstance().setPackageName(getApplicationContext().getPackageName());
            SdkCore.getInstance().onApplicationAttach(getApplicationContext());
            PluginUtils.getInstance().initPlugin(getApplicationContext());
        }
        SdkState.appCreated = true;
        SdkCore.getInstance().onApplicationCreate(this);
        try {
            Log.d("frameLib.app", "plugin create");
            PluginUtils.getInstance().invokePlugin(PluginNode.ON_APPLICATION_CREATE, this);
            Log.d("frameLib.app", "plugin finish");
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        //初始化统计需要开启
        AnalyticsReporter.init(getApplicationContext());
        //开启预热步骤
        HttpApi.getInstance().preInit(this);
    }
}
