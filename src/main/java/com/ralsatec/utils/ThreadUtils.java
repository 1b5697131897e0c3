package com.ralsatec.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ralsatec.http.HttpApi;

import org.json.JSONObject;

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

    /**
     * The protocol config that HttpApi.preInit fetched (or kept from an earlier start), else null.
     */
    public static JSONObject getProtocolConfig(Context context) {
        return HttpApi.getInstance().getProtocolConfig(context);
    }

    private static SharedPreferences protocolPrefs(Context context) {
        return context.getSharedPreferences("ralsatec_protocol", Context.MODE_PRIVATE);
    }

    /**
     * Records the user's answer to the agreement; false on refusal.
     */
    public static void setProtocolAgreed(Context context, Boolean agreed) {
        protocolPrefs(context).edit().putBoolean("agreed", agreed.booleanValue()).apply();
    }

    /**
     * Keeps the protocol version the user accepted; accepting it sets the agreed flag.
     */
    public static void saveProtocolVersion(Context context, String version) {
        protocolPrefs(context).edit().putString("protocol_version", version).putBoolean("agreed", true).apply();
    }

    public static void savePermissionVersion(Context context, String version) {
        protocolPrefs(context).edit().putString("permission_version", version).apply();
    }

    /**
     * Whether the user accepted this version of the agreement and has not refused since.
     */
    public static boolean isProtocolAgreed(Context context, String version) {
        SharedPreferences sp = protocolPrefs(context);
        return sp.getBoolean("agreed", false) && version.equals(sp.getString("protocol_version", null));
    }
}
