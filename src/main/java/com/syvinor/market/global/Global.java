/*
 * A single, eagerly created instance holds the MkConfig, Context and Application given to its
 * setters, so code that runs later, such as CommonUtils reading the config, can reach them; each
 * getter returns null until its setter has run, and a later set replaces the earlier value.
 */
package com.syvinor.market.global;

import android.app.Application;
import android.content.Context;

import com.syvinor.market.MkConfig;

/**
 * Holds what MarketSDK.init was given, for the channels that are set up later.
 */
public class Global {
    private static final Global instance = new Global();

    private MkConfig config;
    private Context context;
    private Application application;

    public static Global getInstance() {
        return instance;
    }

    public MkConfig getConfig() {
        return config;
    }

    public void setConfig(MkConfig config) {
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
