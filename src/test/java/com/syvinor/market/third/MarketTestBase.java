/*
 * Gives market tests a common starting point. Before each test, the static state of each listed
 * third-party SDK class is reset. The four AppsFlyer callback lists in ThirdAppsflyer are emptied,
 * and MarketSDK's static proxy listener is set back to null, so nothing from one test reaches the
 * next. Tests then build a MkConfig of third-party extras with cfg or all, and start the SDK with
 * init, which passes the Robolectric application. bundle builds event bundles whose values are all
 * strings.
 */
package com.syvinor.market.third;

import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.bytedance.applog.AppLog;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkConfig;
import com.yandex.metrica.YandexMetrica;
import com.yingxiong.common.CrashHandler;
import com.yingxiong.recordsdk.RecordSDK;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Resets the stand-ins and the SDK's static state; builds configs and inits the SDK. */
abstract class MarketTestBase {
    Application app;

    @Before
    public void resetState() {
        app = RuntimeEnvironment.getApplication();
        Adjust.reset(); AppsFlyerLib.reset(); FacebookSdk.reset(); FirebaseAnalytics.reset(); YandexMetrica.reset();
        TurboAgent.reset(); GDTAction.reset(); AppLog.reset(); RecordSDK.reset(); CrashHandler.reset();
        ThirdAppsflyer.onConversionDataSuccessList.clear();
        ThirdAppsflyer.onConversionDataFailList.clear();
        ThirdAppsflyer.onAppOpenAttributionList.clear();
        ThirdAppsflyer.onAttributionFailureList.clear();
        // The field is static and set through reflection, so a value left by an earlier test would
        // otherwise survive into the next one for as long as the class stays loaded.
        ReflectionHelpers.setStaticField(MarketSDK.class, "proxyAppsFlyerConversionListener", null);
    }

    static MkConfig cfg(Object... keyValues) {
        MkConfig config = new MkConfig();
        // Reads the arguments as key, value pairs: cfg("a", 1, "b", true) puts a to 1 and b to
        // true. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a
        // non-String key throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            config.putThirdExtra((String) keyValues[i], keyValues[i + 1]);
        }
        return config;
    }

    /** Every channel's params; BDC also needs its access keys in the manifest meta-data. */
    MkConfig all(Object... more) {
        bdcMetaData();
        MkConfig config = cfg("af_dev_key", "dev1", "fb_app_id", "fb1", "is_firebase_event", true,
                "adjust_app_token", "adj1", "AppMetrica_API_KEY", "am1", "bdc_channel_name", "cn",
                "bdc_channel_id", "ci", "gdt_user_action_set_id", "g1", "gdt_app_secret_key", "gs",
                "kwai_app_id", "k1", "kwai_app_name", "kn", "kwai_is_debug", false,
                "rangers_app_log_app_id", "r1", "rangers_app_log_is_game_mode", true);
        // The extra pairs are put after the defaults, in the same key, value order as cfg.
        for (int i = 0; i < more.length; i += 2) {
            config.putThirdExtra((String) more[i], more[i + 1]);
        }
        return config;
    }

    void bdcMetaData() {
        Bundle meta = new Bundle();
        meta.putString("bdcAccesskeyID", "id");
        meta.putString("bdcAccessKeySecret", "secret");
        // Replaces the application's whole meta-data bundle in Robolectric's package manager, so
        // any meta-data that was there before is dropped.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
    }

    void init(MkConfig config) {
        MarketSDK.init(app, config);
    }

    static Bundle bundle(String... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        return b;
    }
}
