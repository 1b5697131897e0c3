// Stand-in for the Facebook SDK core (not the real library): keeps the app id, init state and
// logging settings it is given in memory and logs them; sends nothing.
package com.facebook;

import android.content.Context;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FacebookSdk {
    private static final String TAG = "StandIn.Facebook";

    public static String applicationId;
    public static Context context;
    public static boolean initialized;
    public static boolean debugEnabled;
    public static final Set<LoggingBehavior> loggingBehaviors = new LinkedHashSet<>();

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
        Log.d(TAG, "setApplicationId " + id);
    }

    public static void sdkInitialize(Context ctx) {
        context = ctx;
        initialized = true;
        Log.d(TAG, "sdkInitialize applicationId=" + applicationId);
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        Log.d(TAG, "setIsDebugEnabled " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
        Log.d(TAG, "addLoggingBehavior " + behavior);
    }

    // Also clears what AppEventsLogger recorded.
    public static void reset() {
        applicationId = null;
        context = null;
        initialized = false;
        debugEnabled = false;
        loggingBehaviors.clear();
        AppEventsLogger.reset();
    }
}
