package com.ralsatec.utils;

import android.content.Context;

/**
 * Reports the SDK's own events to the backend and keeps a copy on the device. (Skeleton: [http]
 * fills it.)
 */
public class EventReporter {
    private static EventReporter instance;

    public static synchronized EventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void reportToServer(String data) {
    }

    public void reportToLocal(String data) {
    }
}
