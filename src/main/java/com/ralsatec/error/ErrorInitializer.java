package com.ralsatec.error;

import android.content.Context;
import android.util.Log;

import com.ralsatec.utils.EventReporter;

import org.json.JSONObject;

/**
 * Keeps a copy of the app's crashes on the device (through EventReporter) before the crash goes
 * on to the handler that was there before.
 */
public class ErrorInitializer {

    private static final String TAG = "frameLib.crash";

    private static volatile ErrorInitializer instance;

    public static ErrorInitializer getInstance() {
        if (instance == null) {
            synchronized (ErrorInitializer.class) {
                if (instance == null) {
                    instance = new ErrorInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Installs the handler once per process; a later call only updates the context.
     */
    public synchronized void init(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CrashHandler) {
            ((CrashHandler) current).context = appContext;
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(appContext, current));
    }

    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private volatile Context context;
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
            this.context = context;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            try {
                JSONObject info = new JSONObject();
                info.put("thread", thread.getName());
                info.put("stack", Log.getStackTraceString(e));
                info.put("timestamp", System.currentTimeMillis());
                EventReporter.getInstance(context).reportToLocal(EventReporter.event("crash", info));
            } catch (Throwable t) {
                Log.e(TAG, "crash not kept: " + t);
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    }
}
