/*
 * Checks MarketSDK initialisation: which channels ThirdController picks from a config and how each
 * SDK is set up. That covers the Adjust environment and log level, the AppsFlyer key and deep
 * links, and the Facebook app id. It also checks that a blank or throwing channel leaves the
 * others running, and that activity lifecycle calls reach the registered adapters. Results are
 * read from the static fields and call lists the SDK classes record.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.appsflyer.AppsFlyerLib;
import com.bytedance.applog.AppLog;
import com.facebook.FacebookSdk;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkConfig;
import com.yingxiong.recordsdk.RecordSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 1, 4 and 6: channel choice, each SDK's start, lifecycle hooks, versions. */
@RunWith(RobolectricTestRunner.class)
public class MarketInitTest extends MarketTestBase {

    @Test
    public void initStartsExactlyTheChannelsWhoseParamsAreAllThere() {
        // BDC and GDT each miss one of their two keys
        MkConfig config = cfg("af_dev_key", "dev1", "fb_app_id", "fb1", "adjust_app_token", "adj1",
                "bdc_channel_name", "cn", "gdt_user_action_set_id", "g1");
        // Only channels with all their keys are returned, in the order AppsFlyer, Facebook,
        // Adjust.
        assertEquals(List.of(ThirdChannel.APPSFLYER, ThirdChannel.FACEBOOK, ThirdChannel.ADJUST),
                ThirdController.getThirdChannels(config));
        init(config);

        // Without the debug and log flags, Adjust runs in production with its logging suppressed.
        assertEquals(List.of("adj1", AdjustConfig.ENVIRONMENT_PRODUCTION, LogLevel.SUPRESS),
                List.of(Adjust.config.appToken, Adjust.config.environment, Adjust.config.logLevel));
        assertEquals("dev1", AppsFlyerLib.devKey);
        assertTrue(AppsFlyerLib.calls.contains("start"));
        // There is no template_id, so AppsFlyer gets no deep-link listener.
        assertNull(AppsFlyerLib.deepLinkListener);
        assertTrue("fb1".equals(FacebookSdk.applicationId) && FacebookSdk.isInitialized());
        // GDT lacks a key, so no call reaches it.
        assertTrue(GDTAction.calls.isEmpty());
    }

    @Test
    public void debugLogAndTemplateIdSwitchSandboxVerboseAndDeepLinks() {
        MkConfig config = cfg("af_dev_key", "dev1", "template_id", "tpl", "adjust_app_token", "adj1");
        // Debug switches Adjust to sandbox and log switches it to verbose. template_id sets the
        // invite OneLink and a deep-link listener.
        config.setDebug(true);
        config.setLog(true);
        init(config);

        assertEquals(List.of(AdjustConfig.ENVIRONMENT_SANDBOX, LogLevel.VERBOSE),
                List.of(Adjust.config.environment, Adjust.config.logLevel));
        assertNotNull(AppsFlyerLib.deepLinkListener);
        assertEquals("tpl", AppsFlyerLib.appInviteOneLink);
    }

    @Test
    public void blankTokenAndThrowingAdapterDoNotStopTheOtherChannels() {
        // GDT's set id is not a String: its init throws; Kwai and Rangers come after it
        init(all("adjust_app_token", " ", "gdt_user_action_set_id", 42));

        // A blank token counts as missing, so Adjust is never configured. The throwing GDT init
        // records nothing, yet Kwai and Rangers still receive their app ids.
        assertNull(Adjust.config);
        assertTrue(GDTAction.calls.isEmpty());
        assertEquals("k1", TurboAgent.config.appId);
        assertEquals("r1", AppLog.config.appId);
    }

    @Test
    public void lifecycleCallsReachTheRegisteredAdapters() {
        init(all());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Intent intent = new Intent("next");

        // A null bundle gives BDC's init a null third argument, while a bundle with bdc_cps_id
        // passes "cps".
        MarketSDK.onCreate(activity, null);
        MarketSDK.onCreate(activity, bundle("bdc_cps_id", "cps"));
        MarketSDK.onResume(activity);
        MarketSDK.onPause(activity);
        MarketSDK.onNewIntent(activity, intent);
        MarketSDK.onRequestPermissionsResult(activity, 7, new String[0], new int[0]);

        // onNewIntent sets the given intent on the activity.
        assertSame(intent, activity.getIntent());
        // RecordSDK sees init twice, then resume, pause and the permission result with request
        // code 7, in call order.
        assertEquals(List.of(new RecordSDK.Call("init", Arrays.asList("cn", "ci", null)), new RecordSDK.Call("init", List.of("cn", "ci", "cps")),
                new RecordSDK.Call("onResume", List.of()), new RecordSDK.Call("onPause", List.of()),
                new RecordSDK.Call("onRequestPermissionsResult", List.of(7))), RecordSDK.calls);
        assertTrue(TurboAgent.calls.containsAll(List.of(new TurboAgent.Call("onPageResume", List.of(activity)),
                new TurboAgent.Call("onPagePause", List.of(activity)))));
        assertTrue(AppLog.calls.containsAll(List.of(new AppLog.Call("onResume", List.of(activity)),
                new AppLog.Call("onPause", List.of(activity)))));
    }

    @Test
    public void activityResumeAndPauseReachAdjustOnlyWhenItIsChosen() {
        // the application may have run its own init at start: count relative to that
        int base = resumesAndPauses();
        init(cfg("af_dev_key", "dev1"));
        assertEquals(base, resumesAndPauses());
        init(cfg("adjust_app_token", "adj1"));
        assertEquals(base + 2, resumesAndPauses());
    }

    /**
     * Resets Adjust's record and runs one activity from create to pause. It asserts that resumes
     * equal pauses and returns their sum.
     */
    private int resumesAndPauses() {
        Adjust.reset();
        Robolectric.buildActivity(Activity.class).create().start().resume().pause();
        int resumes = Collections.frequency(Adjust.calls, "onResume");
        assertEquals(resumes, Collections.frequency(Adjust.calls, "onPause"));
        return resumes + Collections.frequency(Adjust.calls, "onPause");
    }
}
