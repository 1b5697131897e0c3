// Stand-in for the Facebook SDK's app-events logger (not the real library): keeps each logged event
// (name, value to sum, copy of the params) in memory and logs it; sends nothing.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AppEventsLogger {
    private static final String TAG = "StandIn.Facebook";

    public record Event(String name, Double valueToSum, Bundle params) {
    }

    public static final List<Event> events = new ArrayList<>();
    public static Application activatedApp;

    private AppEventsLogger() {
    }

    public static void activateApp(Application app) {
        activatedApp = app;
        Log.d(TAG, "activateApp " + app);
    }

    public static AppEventsLogger newLogger(Context context) {
        Log.d(TAG, "newLogger " + context);
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params) {
        add(new Event(name, null, params == null ? null : new Bundle(params)));
    }

    public void logEvent(String name, double valueToSum, Bundle params) {
        add(new Event(name, valueToSum, params == null ? null : new Bundle(params)));
    }

    public static void reset() {
        events.clear();
        activatedApp = null;
    }

    private static void add(Event event) {
        events.add(event);
        Log.d(TAG, "logEvent " + event);
    }
}
