package com.ralsatec.utils;

import android.app.Application;

/**
 * Keeps the host's Application for SDK parts that have no context at hand.
 */
public class AppInitializer {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
