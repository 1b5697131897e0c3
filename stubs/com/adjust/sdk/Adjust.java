// Stand-in for the Adjust attribution SDK (not the real library): keeps what it is handed in memory
// and logs it; sends nothing.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {
    private static final String TAG = "StandIn.Adjust";

    public static AdjustConfig config;
    public static final List<AdjustEvent> events = new ArrayList<>();
    public static final List<String> calls = new ArrayList<>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        calls.add("onCreate");
        Log.d(TAG, "onCreate " + adjustConfig);
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
        calls.add("trackEvent");
        Log.d(TAG, "trackEvent " + event);
    }

    public static void onResume() {
        calls.add("onResume");
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        calls.add("onPause");
        Log.d(TAG, "onPause");
    }

    public static void reset() {
        config = null;
        events.clear();
        calls.clear();
    }
}
