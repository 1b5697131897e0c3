// Stand-in for the AppMetrica analytics SDK (not the real library): keeps the config and each
// reported event (name plus JSON text, null when sent without one) in memory and logs it; sends
// nothing.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class YandexMetrica {
    private static final String TAG = "StandIn.AppMetrica";

    public record Event(String name, String json) {
    }

    public static final List<Event> events = new ArrayList<>();
    public static YandexMetricaConfig config;
    public static Context activatedContext;
    public static Application autoTrackedApp;

    public static void activate(Context context, YandexMetricaConfig metricaConfig) {
        activatedContext = context;
        config = metricaConfig;
        Log.d(TAG, "activate apiKey=" + metricaConfig.apiKey);
    }

    public static void enableActivityAutoTracking(Application app) {
        autoTrackedApp = app;
        Log.d(TAG, "enableActivityAutoTracking " + app);
    }

    public static void reportEvent(String name) {
        reportEvent(name, null);
    }

    public static void reportEvent(String name, String json) {
        Event event = new Event(name, json);
        events.add(event);
        Log.d(TAG, "reportEvent " + event);
    }

    public static void reset() {
        events.clear();
        config = null;
        activatedContext = null;
        autoTrackedApp = null;
    }
}
