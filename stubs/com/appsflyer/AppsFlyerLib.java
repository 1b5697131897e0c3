// Stand-in for the AppsFlyer attribution SDK (not the real library): keeps what it is handed in
// memory and logs it; sends nothing. Tests deliver attribution results with the deliver* methods.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppsFlyerLib {
    private static final String TAG = "StandIn.AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public record Event(String name, Map<String, Object> values) {
    }

    public static final List<String> calls = new ArrayList<>();
    public static final List<Event> events = new ArrayList<>();
    public static String devKey;
    public static AppsFlyerConversionListener conversionListener;
    public static Context initContext;
    public static Context startContext;
    public static DeepLinkListener deepLinkListener;
    public static String appInviteOneLink;
    public static Boolean collectIMEI;
    public static Boolean collectAndroidID;
    public static Integer minTimeBetweenSessions;
    public static boolean debugLog;
    public static String customerUserId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCollectIMEI(boolean collect) {
        collectIMEI = collect;
        note("setCollectIMEI", collect);
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidID = collect;
        note("setCollectAndroidID", collect);
    }

    public void setMinTimeBetweenSessions(int seconds) {
        minTimeBetweenSessions = seconds;
        note("setMinTimeBetweenSessions", seconds);
    }

    public void setAppInviteOneLink(String templateId) {
        appInviteOneLink = templateId;
        note("setAppInviteOneLink", templateId);
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
        note("subscribeForDeepLink", listener);
    }

    /**
     * Only records the key, listener and context. The SDK's init returns the instance for chaining
     * and later reports attribution to the listener by itself; here the listener hears only what
     * the deliver methods hand it.
     */
    public void init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        initContext = context;
        note("init", key);
    }

    public void start(Context context) {
        startContext = context;
        note("start", context);
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
        note("setDebugLog", enabled);
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
        note("setCustomerUserId", id);
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        events.add(new Event(name, values == null ? null : new LinkedHashMap<>(values)));
        note("logEvent", name + " " + values);
    }

    /**
     * A name-based UUID built from the package name and dev key, so it is the same on every run
     * and changes with devKey. The SDK's ID is generated once per install and kept on the device.
     */
    public String getAppsFlyerUID(Context context) {
        String seed = context.getPackageName() + ":" + devKey;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static boolean deliverConversionData(Map<String, Object> data) {
        Log.d(TAG, "deliverConversionData " + data);
        if (conversionListener == null) {
            return false;
        }
        conversionListener.onConversionDataSuccess(data);
        return true;
    }

    public static boolean deliverConversionFail(String error) {
        Log.d(TAG, "deliverConversionFail " + error);
        if (conversionListener == null) {
            return false;
        }
        conversionListener.onConversionDataFail(error);
        return true;
    }

    public static boolean deliverAppOpenAttribution(Map<String, String> data) {
        Log.d(TAG, "deliverAppOpenAttribution " + data);
        if (conversionListener == null) {
            return false;
        }
        conversionListener.onAppOpenAttribution(data);
        return true;
    }

    public static boolean deliverAttributionFailure(String error) {
        Log.d(TAG, "deliverAttributionFailure " + error);
        if (conversionListener == null) {
            return false;
        }
        conversionListener.onAttributionFailure(error);
        return true;
    }

    public static boolean deliverDeepLink(DeepLinkResult result) {
        Log.d(TAG, "deliverDeepLink " + result);
        if (deepLinkListener == null) {
            return false;
        }
        deepLinkListener.onDeepLinking(result);
        return true;
    }

    public static void reset() {
        calls.clear();
        events.clear();
        devKey = null;
        conversionListener = null;
        initContext = null;
        startContext = null;
        deepLinkListener = null;
        appInviteOneLink = null;
        collectIMEI = null;
        collectAndroidID = null;
        minTimeBetweenSessions = null;
        debugLog = false;
        customerUserId = null;
    }

    private static void note(String name, Object arg) {
        calls.add(name);
        Log.d(TAG, name + " " + arg);
    }
}
