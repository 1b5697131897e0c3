package com.ralsatec.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs at once when already on the UI thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Runs off the UI thread.
     */
    public static void post(Runnable runnable) {
        new Thread(runnable).start();
    }
}
