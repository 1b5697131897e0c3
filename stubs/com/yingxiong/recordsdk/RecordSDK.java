// Stand-in for the record SDK (not the real library): keeps its init values and each call (name plus
// arguments, maps copied) in memory and logs it; sends nothing.
package com.yingxiong.recordsdk;

import android.app.Activity;
import android.util.Log;

import com.yingxiong.common.ConfigSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RecordSDK {
    private static final String TAG = "StandIn.RecordSDK";
    private static final RecordSDK INSTANCE = new RecordSDK();

    public record Call(String name, List<Object> args) {
    }

    public static final List<Call> calls = new ArrayList<>();
    public static Activity activity;
    public static String channelName;
    public static String channelId;
    public static String cpsId;
    public static String oaid;

    public static RecordSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity act, String name, String id, String cps) {
        activity = act;
        channelName = name;
        channelId = id;
        cpsId = cps;
        add("init", name, id, cps);
    }

    public void onResume() {
        add("onResume");
    }

    public void onPause() {
        add("onPause");
    }

    public void onRequestPermissionsResult(int requestCode) {
        add("onRequestPermissionsResult", requestCode);
    }

    public void toRecordAction(Map<String, String> data) {
        add("toRecordAction", data == null ? null : new LinkedHashMap<>(data));
    }

    public void updataOaid(String value) {
        oaid = value;
        add("updataOaid", value);
    }

    public void updataAdsJson(String json) {
        ConfigSDK.adsJson = json;
        add("updataAdsJson", json);
    }

    public static void reset() {
        calls.clear();
        activity = null;
        channelName = null;
        channelId = null;
        cpsId = null;
        oaid = null;
        ConfigSDK.reset();
    }

    private static void add(String name, Object... args) {
        Call call = new Call(name, Arrays.asList(args));
        calls.add(call);
        Log.d(TAG, name + " " + call.args());
    }
}
