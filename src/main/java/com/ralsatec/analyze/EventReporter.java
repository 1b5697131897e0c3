package com.ralsatec.analyze;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records each step of the consent flow: the agreement page shown and closed (u_deal_start /
 * u_deal_end), the choice on it (u_deal_choice, "1" agree, "0" refuse), the permission page
 * (u_limit_start / u_limit_end), its confirm (u_limit_confirm) and the consent done after it
 * (u_limit_done). Each goes to the backend and into the device's event log, as the SDK's other
 * events do.
 */
public class EventReporter {
    private static final String TAG = "frameLib.event";

    public static void reportProtocolPage(Context context, String step) {
        report(context, step, "");
    }

    public static void reportProtocolChoice(Context context, String choice) {
        report(context, "u_deal_choice", choice);
    }

    public static void reportPermissionPage(Context context, String step) {
        report(context, step, "");
    }

    public static void reportPermissionConfirm(Context context, String value) {
        report(context, "u_limit_confirm", value);
    }

    public static void reportPermissionDone(Context context, String value) {
        report(context, "u_limit_done", value);
    }

    private static void report(Context context, String action, String value) {
        try {
            JSONObject info = new JSONObject();
            info.put("value", value);
            info.put("timestamp", System.currentTimeMillis());
            JSONObject data = new JSONObject();
            data.put("action", action);
            data.put("info", info);
            com.ralsatec.utils.EventReporter.getInstance(context).reportToServer(data.toString());
            com.ralsatec.utils.EventReporter.getInstance(context).reportToLocal(data.toString());
        } catch (JSONException e) {
            Log.w(TAG, "event " + action + " not reported: " + e);
        }
    }
}
