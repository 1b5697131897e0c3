// Stand-in for the Kwai monitor SDK (not the real library): keeps the config and each call (name
// plus arguments) in memory and logs it; sends nothing.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TurboAgent {
    private static final String TAG = "StandIn.Kwai";

    public record Call(String name, List<Object> args) {
    }

    public static final List<Call> calls = new ArrayList<>();
    public static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        add("init", turboConfig);
    }

    public static void onWatchAppAd() {
        add("onWatchAppAd");
    }

    public static void onRegister() {
        add("onRegister");
    }

    public static void onGameCreateRole(String roleName) {
        add("onGameCreateRole", roleName);
    }

    public static void onGameUpgradeRole(int level) {
        add("onGameUpgradeRole", level);
    }

    public static void onOrderSubmit(int amount) {
        add("onOrderSubmit", amount);
    }

    public static void onPay(int amount) {
        add("onPay", amount);
    }

    public static void onOrderPayed(int amount) {
        add("onOrderPayed", amount);
    }

    public static void onGameWatchRewardVideo() {
        add("onGameWatchRewardVideo");
    }

    public static void onPageResume(Activity activity) {
        add("onPageResume", activity);
    }

    public static void onPagePause(Activity activity) {
        add("onPagePause", activity);
    }

    public static void reset() {
        calls.clear();
        config = null;
    }

    private static void add(String name, Object... args) {
        Call call = new Call(name, Arrays.asList(args));
        calls.add(call);
        Log.d(TAG, name + " " + call.args());
    }
}
