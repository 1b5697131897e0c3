package com.ralsatec.compat;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.ralsatec.error.ErrorUtils;

/**
 * Fixes of the platform that must be in place before the SDK's pages and services run. Since
 * Android 9 two processes of one app may not share a WebView data directory, so a process other
 * than the main one gets its own.
 */
public class CompatHelper {

    private static final String TAG = "frameLib.compat";

    private static volatile CompatHelper instance;

    private boolean done = false;

    public static CompatHelper getInstance() {
        if (instance == null) {
            synchronized (CompatHelper.class) {
                if (instance == null) {
                    instance = new CompatHelper();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (done || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            String process = Application.getProcessName();
            if (process != null && !process.equals(context.getPackageName())) {
                WebView.setDataDirectorySuffix(process.replace(':', '_'));
                Log.d(TAG, "webview data suffix for " + process);
            }
            done = true;
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
