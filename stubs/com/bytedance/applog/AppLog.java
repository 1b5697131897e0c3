// Stand-in for the Rangers AppLog SDK (not the real library): keeps its config and each call (its
// own and the game helpers', name plus arguments) in memory and logs it; sends nothing.
package com.bytedance.applog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppLog {
    private static final String TAG = "StandIn.AppLog";

    public record Call(String name, List<Object> args) {
    }

    public static final List<Call> calls = new ArrayList<>();
    public static Context context;
    public static InitConfig config;
    public static String userUniqueId;

    public static void init(Context ctx, InitConfig initConfig) {
        context = ctx;
        config = initConfig;
        add("init", initConfig);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        add("setUserUniqueID", id);
    }

    public static void onEventV3(String event, Bundle params) {
        add("onEventV3", event, params == null ? null : new Bundle(params));
    }

    public static void onResume(Context ctx) {
        add("onResume", ctx);
    }

    public static void onPause(Context ctx) {
        add("onPause", ctx);
    }

    public static void reset() {
        calls.clear();
        context = null;
        config = null;
        userUniqueId = null;
    }

    static void add(String name, Object... args) {
        Call call = new Call(name, Arrays.asList(args));
        calls.add(call);
        Log.d(TAG, name + " " + call.args());
    }
}
