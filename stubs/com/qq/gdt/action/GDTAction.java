// Stand-in for the GDT user-action SDK (not the real library): keeps its init values and each call
// (its own and ActionUtils', name plus arguments) in memory and logs it; sends nothing.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GDTAction {
    private static final String TAG = "StandIn.GDT";

    public record Call(String name, List<Object> args) {
    }

    public static final List<Call> calls = new ArrayList<>();
    public static Context context;
    public static String userActionSetId;
    public static String appSecretKey;
    public static String channelId;
    public static String userUniqueId;

    public static void init(Context ctx, String actionSetId, String secretKey, String channel) {
        context = ctx;
        userActionSetId = actionSetId;
        appSecretKey = secretKey;
        channelId = channel;
        add("init", actionSetId, secretKey, channel);
    }

    public static void logAction(String action) {
        add("logAction", action);
    }

    public static void logAction(String action, JSONObject params) {
        add("logAction", action, params);
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
        add("setUserUniqueId", id);
    }

    public static void reset() {
        calls.clear();
        context = null;
        userActionSetId = null;
        appSecretKey = null;
        channelId = null;
        userUniqueId = null;
    }

    static void add(String name, Object... args) {
        Call call = new Call(name, Arrays.asList(args));
        calls.add(call);
        Log.d(TAG, name + " " + call.args());
    }
}
