// Stand-in for Firebase Analytics (not the real library): keeps each logged event (name plus a copy
// of its params) in memory and logs it; sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String TAG = "StandIn.Firebase";

    public record Event(String name, Bundle params) {
    }

    public static final List<Event> events = new ArrayList<>();
    public static Context context;
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context ctx) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
            context = ctx;
            Log.d(TAG, "getInstance " + ctx);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Event event = new Event(name, params == null ? null : new Bundle(params));
        events.add(event);
        Log.d(TAG, "logEvent " + event);
    }

    public static synchronized void reset() {
        events.clear();
        context = null;
        instance = null;
    }
}
