/*
 * Sends events and purchases through MarketSDK and checks, per channel, what each SDK class
 * recorded in lists such as AppsFlyerLib.events, Adjust.events and GDTAction.calls. Each test
 * first runs init with a config that decides which channels have their keys, then calls MarketSDK
 * and inspects the recorded calls. ALL holds every ThirdChannel except UNIFIED, so a send with it
 * targets each concrete channel once.
 */
package com.syvinor.market.third;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.bytedance.applog.AppLog;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.syvinor.market.MarketSDK;
import com.syvinor.market.global.Global;
import com.syvinor.market.third.interfaces.IThird;
import com.yandex.metrica.YandexMetrica;
import com.yingxiong.recordsdk.RecordSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 2 and 3: events and purchases reach each channel's SDK as its adapter maps them. */
@RunWith(RobolectricTestRunner.class)
public class MarketEventTest extends MarketTestBase {
    private static final List<ThirdChannel> ALL = Arrays.stream(ThirdChannel.values())
            .filter(c -> c != ThirdChannel.UNIFIED).toList();

    @Test
    public void stringEventIsMappedByEachChannel() {
        init(all());
        // The keys value 3 and _valueToSum 9.5 are read differently per channel. Facebook takes
        // 9.5 as valueToSum and drops the key from params, Firebase stores value as the double
        // 3.0, and Adjust gets value as the string "3.0" without _valueToSum.
        MarketSDK.sendEvent("lvl", bundle("k", "v", "value", "3", "_valueToSum", "9.5"), ALL);

        // AppsFlyer receives all three params unchanged as strings.
        assertEquals(new AppsFlyerLib.Event("lvl", Map.of("k", "v", "value", "3", "_valueToSum", "9.5")),
                AppsFlyerLib.events.get(0));
        AppEventsLogger.Event fb = AppEventsLogger.events.get(0);
        assertEquals(List.of("lvl", 9.5, false), List.of(fb.name(), fb.valueToSum(), fb.params().containsKey("_valueToSum")));
        assertEquals(3.0, FirebaseAnalytics.events.get(0).params().getDouble("value"), 0);
        AdjustEvent adjust = Adjust.events.get(0);
        assertEquals(List.of("lvl", Map.of("k", "v", "value", "3.0")), List.of(adjust.eventToken, adjust.callbackParameters));
        assertEquals("lvl", YandexMetrica.events.get(0).name());
        assertTrue(YandexMetrica.events.get(0).json().contains("\"k\":\"v\""));
        // numeric-only channels: GDT and Rangers fall back to custom actions, BDC and Kwai drop it
        GDTAction.Call gdt = GDTAction.calls.get(GDTAction.calls.size() - 1);
        assertEquals(List.of("logAction", "lvl"), List.of(gdt.name(), gdt.args().get(0)));
        assertEquals("custom_event", AppLog.calls.get(AppLog.calls.size() - 1).args().get(0));
        assertTrue(RecordSDK.calls.isEmpty());
        // Kwai's record holds only its init, so the string event produced no Kwai call.
        assertEquals(List.of("init"), TurboAgent.calls.stream().map(TurboAgent.Call::name).toList());
    }

    @Test
    public void intEventIsMappedByEachChannel() {
        init(all());
        // Event 10013 is mapped as role creation by each channel, and Adjust uses the number
        // itself as the event token.
        Bundle params = bundle("role_name", "Hero", "role_id", "r9", "create_new_role_status", "1",
                "server_id", "s-12", "user_id", "u-314");
        MarketSDK.sendEvent(10013, params, ALL);
        // This pay event goes only to Rangers, and its AppLog call is checked at the end.
        MarketSDK.sendEvent(10009, bundle("goods_id", "g1"), List.of(ThirdChannel.RANGERS_APP_LOG));

        assertEquals("10013", Adjust.events.get(0).eventToken);
        // GDT and Kwai receive the role name, while Rangers receives the role id.
        assertTrue(GDTAction.calls.contains(new GDTAction.Call("onCreateRole", List.of("Hero"))));
        assertTrue(TurboAgent.calls.contains(new TurboAgent.Call("onGameCreateRole", List.of("Hero"))));
        assertTrue(AppLog.calls.contains(new AppLog.Call("onEventCreateGameRole", List.of("r9"))));
        @SuppressWarnings("unchecked")
        Map<String, String> bdc = (Map<String, String>) RecordSDK.calls.get(0).args().get(0);
        // BDC gets a map with event id 20006 and name creat_role. Status 1 becomes
        // creat_role_state 2, and role_id is copied into both role_id and role_key.
        assertEquals(List.of("20006", "creat_role", "2", "s-12", "u-314", "r9", "r9"),
                List.of(bdc.get("event_id"), bdc.get("event_name"), bdc.get("creat_role_state"),
                        bdc.get("server_id"), bdc.get("user_id"), bdc.get("role_id"), bdc.get("role_key")));
        // open_game without params is still recorded, with empty ids
        MarketSDK.sendEvent(EventConstant.LAUNCH, null, List.of(ThirdChannel.BDC));
        @SuppressWarnings("unchecked")
        Map<String, String> open = (Map<String, String>) RecordSDK.calls.get(RecordSDK.calls.size() - 1).args().get(0);
        assertEquals(List.of("open_game", "", "", ""),
                List.of(open.get("event_name"), open.get("server_id"), open.get("user_id"), open.get("role_id")));
        // a GDT login failure without params is still reported
        MarketSDK.sendEvent(10005, null, List.of(ThirdChannel.GDT_ACTION));
        // With no bundle, the login call gets null as its first argument and false as the result.
        assertTrue(GDTAction.calls.contains(new GDTAction.Call("onLogin", Arrays.asList(null, false))));
        // a failed pay (10009) is no successful purchase
        assertEquals(false, AppLog.calls.get(AppLog.calls.size() - 1).args().get(6));
    }

    @Test
    public void unifiedFansOutToTheOtherChannelsButNotItself() {
        // Only Adjust and Firebase are configured. Two unified sends must give exactly two events
        // each, so UNIFIED does not route back into itself.
        init(cfg("adjust_app_token", "adj1", "is_firebase_event", true));
        MarketSDK.sendUnifiedEvent("u", bundle("k", "v"));
        MarketSDK.sendUnifiedEvent("u", bundle("k", "v"));

        assertEquals(2, Adjust.events.size());
        assertEquals(2, FirebaseAnalytics.events.size());
    }

    @Test
    public void channelMissingFromTheRegistryIsCreatedOnFirstSendAndCached() {
        // GDT lacks its secret key: not chosen at init, created on the first send, then kept
        init(cfg("gdt_user_action_set_id", "g1", "adjust_app_token", "adj1"));
        // GDT has its set id but no secret key, so init leaves it out of the registry.
        assertFalse(ThirdController.getThirds().stream().anyMatch(t -> t instanceof ThirdGdtAction));
        // The first send creates the adapter and adds it to ThirdController's list, and the second
        // send must reuse that same instance.
        MarketSDK.sendEvent(10001, new Bundle(), List.of(ThirdChannel.GDT_ACTION));
        IThird gdt = ThirdController.getThirds().stream().filter(t -> t instanceof ThirdGdtAction).findFirst().get();
        MarketSDK.sendEvent(10001, new Bundle(), List.of(ThirdChannel.GDT_ACTION));

        assertSame(gdt, ThirdController.getThirds().stream().filter(t -> t instanceof ThirdGdtAction).findFirst().get());
        // one init, and the missing key keeps every event back
        assertEquals(List.of(new GDTAction.Call("init", Arrays.asList("g1", null, null))), GDTAction.calls);
    }

    @Test
    public void nothingIsSentBeforeInit() {
        init(all("fb_track_purchase_event", true));
        // Clearing the Global context makes the SDK count as uninitialised, so every send path
        // below must record nothing.
        Global.getInstance().setContext(null);
        MarketSDK.sendEvent("e", new Bundle(), ALL);
        MarketSDK.sendAdjustEvent("e", null);
        MarketSDK.sendFacebookEvent("e", 1.0);
        MarketSDK.trackRevenue("o", 1.0, "USD");

        assertEquals(List.of(0, 0, 0, 0, 0), List.of(Adjust.events.size(), AppsFlyerLib.events.size(),
                AppEventsLogger.events.size(), FirebaseAnalytics.events.size(), YandexMetrica.events.size()));
    }

    @Test
    public void purchasesReachEachChannelAndFacebookOnlyWhenAllowed() {
        // With fb_track_purchase_event set to true, trackRevenue also reaches Facebook.
        init(cfg("af_dev_key", "dev1", "adjust_app_token", "adj1", "adjust_charge_event_token", "chg",
                "fb_app_id", "fb1", "is_firebase_event", true, "fb_track_purchase_event", true));
        MarketSDK.trackRevenue("o1", 4.99, "USD");

        // AppsFlyer logs af_purchase with the order id, the revenue as a number and the currency.
        assertEquals(new AppsFlyerLib.Event("af_purchase", Map.of("af_content_id", "o1", "af_revenue", 4.99,
                "af_currency", "USD")), AppsFlyerLib.events.get(0));
        AdjustEvent adjust = Adjust.events.get(0);
        // Adjust uses the charge token chg, not the app token.
        assertEquals(List.of("chg", 4.99, "USD"), List.of(adjust.eventToken, adjust.revenue, adjust.currency));
        AppEventsLogger.Event fb = AppEventsLogger.events.get(0);
        // Facebook also logs af_purchase, with the amount as valueToSum and the currency under
        // fb_currency.
        assertEquals(List.of("af_purchase", 4.99, "USD"), List.of(fb.name(), fb.valueToSum(), fb.params().getString("fb_currency")));
        Bundle fire = FirebaseAnalytics.events.get(0).params();
        assertEquals(List.of(4.99, "o1"), List.of(fire.getDouble("value"), fire.getString("orderId")));

        // logPurchase to Firebase and AppsFlyer, and then a Facebook-only trackRevenue, each add
        // one event per named channel.
        MarketSDK.logPurchase("o2", 1.0, "EUR", List.of(ThirdChannel.FIREBASE, ThirdChannel.APPSFLYER));
        MarketSDK.trackRevenue(ThirdChannel.FACEBOOK, "o3", 2.0, "EUR");
        assertEquals(2, FirebaseAnalytics.events.size());
        assertEquals(2, AppsFlyerLib.events.size());
        assertEquals(2, AppEventsLogger.events.size());

        // After the flag is turned off, the plain trackRevenue still reaches AppsFlyer. Neither
        // call adds a Facebook event, not even the one aimed at FACEBOOK.
        MarketSDK.getConfig().putThirdExtra("fb_track_purchase_event", false);
        MarketSDK.trackRevenue("o4", 3.0, "EUR");
        MarketSDK.trackRevenue(ThirdChannel.FACEBOOK, "o5", 3.0, "EUR");
        assertEquals(3, AppsFlyerLib.events.size());
        assertEquals(2, AppEventsLogger.events.size());
    }
}
