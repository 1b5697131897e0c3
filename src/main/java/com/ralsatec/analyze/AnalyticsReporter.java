/*
 * Each event is built as JSON holding the product id, channel id, device id and a timestamp, then
 * handed to EventReporter under the name "analyze". init stores the context that later reports
 * fall back on and logs app creation. Activity calls use the activity as their context.
 */
package com.ralsatec.analyze;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.EventReporter;
import com.ralsatec.utils.SdkCore;

import org.json.JSONObject;

/**
 * The SDK's own funnel events (init, login, ...), sent to the backend and kept on the device
 * through EventReporter. Reporting starts with init; events before it are dropped.
 */
public class AnalyticsReporter {

    private static final String TAG = "frameLib.AR";

    /**
     * Volatile so that reports made on other threads see the context stored by init.
     */
    private static volatile Context appContext;

    public static void init(Context context) {
        // Falls back to the given context when it returns no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        report(null, "u_app_create", "");
    }

    public static void report(Activity activity, String event, String message) {
        Context context = activity != null ? activity : appContext;
        if (appContext == null || context == null) {
            Log.d(TAG, "not started, dropped: " + event);
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("event", event);
            info.put("msg", message == null ? "" : message);
            info.put("product_id", DeviceInfo.getInstance().getProductId());
            info.put("channel_id", DeviceInfo.getInstance().getChannelId());
            info.put("deviceId", SdkCore.getInstance().getDeviceId(context));
            info.put("timestamp", System.currentTimeMillis());
            // Any exception while the event is built or sent is logged and not passed on, so a
            // failed report never breaks the caller.
            EventReporter.getInstance(context).report("analyze", info);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
