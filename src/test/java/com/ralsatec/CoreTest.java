/*
 * Drives the SDK through its game-facing entry points under Robolectric and checks three kinds of
 * output: text the game's listeners append to heard, plugin invocations that capture records into
 * pluginCalls with their node, and events the AppsFlyerLib, Adjust, FirebaseAnalytics and
 * FacebookSdk classes on the test classpath keep in static lists. The SdkApplication bootstrap has
 * run before each test; setUp trims duplicate channels and clears recorded events, tearDown resets
 * those classes and DataSDK's lists, so each test starts from the bootstrap state. Many
 * expectations rest on the bootstrap config, such as the UltraGlobal channel and the demo keys and
 * tokens.
 */
package com.ralsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hu.plugin.data.all.DataSDK;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.channel.ultraglobal.UltraGlobalChannel;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.interfaces.OnProxyAppsFlyerConversionListener;
import com.ralsatec.interfaces.OnResultListener;
import com.ralsatec.listener.AdBannerListener;
import com.ralsatec.listener.AdVideoListener;
import com.ralsatec.listener.IAdBannerListener;
import com.ralsatec.listener.IAdVideoListener;
import com.ralsatec.listener.IExtendListener;
import com.ralsatec.listener.IExitListener;
import com.ralsatec.listener.IInitListener;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.listener.ILogoutListener;
import com.ralsatec.listener.IPayListener;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.EventReporter;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.SdkState;
import com.ralsatec.utils.SpHelper;
import com.syvinor.market.third.ThirdChannel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The SDK's start, RalsaTec, the channel layer, MarketSdk, GlobalSdk and the ad listeners,
 * seen from the game's side and from what reaches the market stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Listener output in arrival order; tests compare the whole list, so both order and count
     * matter.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Each entry is the node followed by the plugin's arguments, in call order across all captured
     * nodes.
     */
    private final List<Object[]> pluginCalls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // Robolectric keeps static state between tests while each test gets a new Application,
        // whose bootstrap appends the market channels again: keep one of each, and drop the
        // events that earlier tests left in the stand-ins.
        if (DataSDK.thirdChannels != null) {
            // LinkedHashSet drops repeats but keeps first-seen order: APPSFLYER, FACEBOOK,
            // FIREBASE, ADJUST, APPSFLYER, and so on becomes the four-element list the bootstrap
            // test expects.
            DataSDK.thirdChannels = new ArrayList<>(new LinkedHashSet<>(DataSDK.thirdChannels));
        }
        AppsFlyerLib.events.clear();
        Adjust.events.clear();
        FirebaseAnalytics.events.clear();
        // A freshly created Activity per test; listener and plugin arguments are compared against
        // this exact instance.
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        Adjust.reset();
        AppsFlyerLib.reset();
        FacebookSdk.reset();
        FirebaseAnalytics.reset();
        // Nulling the channel list lets the late-init test see that ON_APPLICATION_CREATE left
        // MarketSDK unstarted.
        DataSDK.thirdChannels = null;
        DataSDK.disableBundle = null;
    }

    private void capture(PluginNode... nodes) {
        for (final PluginNode node : nodes) {
            // The lambda captures its own node, so each handler can tag the records it adds.
            PluginUtils.getInstance().addPlugin(node, args -> {
                Object[] call = new Object[args.length + 1];
                call[0] = node;
                System.arraycopy(args, 0, call, 1, args.length);
                pluginCalls.add(call);
            });
        }
    }

    /**
     * Returns the arguments of the first recorded call for the node, without the node itself, or
     * null when it was never invoked; later calls to the same node are not looked at.
     */
    private List<Object> callOf(PluginNode node) {
        for (Object[] call : pluginCalls) {
            if (call[0] == node) {
                return Arrays.asList(call).subList(1, call.length);
            }
        }
        return null;
    }

    private static List<String> afEvents() {
        List<String> names = new ArrayList<>();
        for (AppsFlyerLib.Event e : AppsFlyerLib.events) {
            names.add(e.name());
        }
        return names;
    }

    /**
     * Values of the first event with this name, or null when none was sent, which tests use to
     * assert an event was not sent.
     */
    private static Map<String, Object> afEvent(String name) {
        for (AppsFlyerLib.Event e : AppsFlyerLib.events) {
            if (e.name().equals(name)) {
                return e.values();
            }
        }
        return null;
    }

    private static List<String> adjustTokens() {
        List<String> tokens = new ArrayList<>();
        for (AdjustEvent e : Adjust.events) {
            tokens.add(e.eventToken);
        }
        return tokens;
    }

    /**
     * The first flag decides the login branch: true leads to market_register_success, false to
     * market_login_success.
     */
    private static UserInfo user(String uid, boolean first) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setToken("t-" + uid);
        userInfo.setIsFirstLogin(first);
        return userInfo;
    }

    /**
     * Fixed goods and a 4.99 EUR amount, which the pay tests read back from events and from Adjust
     * revenue.
     */
    private static OrderInfo order(String cpOrderId) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderId(cpOrderId);
        orderInfo.setGoodsId("gem_100");
        orderInfo.setGoodsName("100 gems");
        orderInfo.setAmount(4.99);
        orderInfo.setCurrency("EUR");
        return orderInfo;
    }

    /**
     * The user must be set before login(activity); the login tests see this user reach the game's
     * listener and getUserInfo.
     */
    private void login(UserInfo userInfo) {
        SdkCore.getInstance().setPreLoginInfo(userInfo);
        RalsaTec.getInstance().login(activity);
    }

    /**
     * Polls up to 200 times at 10 ms, about two seconds, while the list is empty, idling the main
     * looper each round so Runnables posted to it run; on timeout it returns and the caller's
     * assertion fails.
     */
    private static void waitForMain(List<?> until) throws InterruptedException {
        for (int i = 0; i < 200 && until.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Shared by the init tests; appends "init ok" or the failure text to heard.
     */
    private final IInitListener initListener = new IInitListener() {
        public void onSuccess() { heard.add("init ok"); }
        public void onFailed(String m) { heard.add("init failed " + m); }
    };

    // The manifest's SdkApplication ran the bootstrap: settings, channel, plugins,
    // ON_APPLICATION_CREATE -> InitManager -> MarketSDK with the channels of hu_market_add_model.
    @Test
    public void bootstrapStartsChannelPluginsAndMarket() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SdkApplication);
        assertTrue(SdkState.appCreated);
        assertEquals("UltraGlobal", DeviceInfo.getInstance().getChannelName());
        assertTrue(SdkCore.getInstance().getChannel().getSdk() instanceof UltraGlobalChannel);
        // Channel order follows the config's list; setUp's dedupe is what keeps this exactly four
        // long across tests.
        assertEquals(Arrays.asList(ThirdChannel.APPSFLYER, ThirdChannel.FACEBOOK, ThirdChannel.FIREBASE, ThirdChannel.ADJUST), DataSDK.thirdChannels);
        assertEquals("demoAfDevKey", AppsFlyerLib.devKey);
        assertEquals("100000000000001", FacebookSdk.applicationId);
        assertEquals("demoAdjToken", Adjust.config.appToken);
        // adjustEventJson maps market event names to Adjust tokens; pay1 is the token the pay test
        // later finds in Adjust.
        assertEquals("pay1", DataSDK.adjustEventJson.optString("market_pay_success"));
    }

    // Chained setters, init through InitListener with BEFORE_INIT / AFTER_INIT, the
    // activity callbacks on their nodes and on to MarketSDK, logout, custom params, extend.
    @Test
    public void ralsaTecInitLifecycleLogoutAndExtend() {
        // Capturing every node records each call the lifecycle steps below make.
        capture(PluginNode.values());
        // Each setter returns a RalsaTec, which takes the next setter call.
        RalsaTec.getInstance().setInitListener(initListener).setLogoutListener(new ILogoutListener() {
            public void onSuccess() { heard.add("logout ok"); }
            public void onFailed(String m) { heard.add("logout failed"); }
        }).setExtendListener(new IExtendListener() {
            public void onSuc(int type, Bundle b) { heard.add("extend ok " + type); }
            public void onFail(int type, String m) { heard.add("extend failed " + type); }
        });
        // init answers synchronously: BEFORE_INIT, AFTER_INIT and "init ok" are all recorded
        // before the next line runs.
        RalsaTec.getInstance().init(activity);
        assertEquals(Collections.singletonList(activity), callOf(PluginNode.BEFORE_INIT));
        assertEquals(Arrays.asList(activity, PluginStatus.INIT_SUCCESS), callOf(PluginNode.AFTER_INIT));
        // Status 1 follows a successful init; the init-listener test reads 2 after a failing one.
        assertEquals(1, SdkCore.getInstance().getInitStatus());

        RalsaTec rt = RalsaTec.getInstance();
        Intent intent = new Intent("open.level");
        Configuration config = new Configuration();
        rt.onCreate(activity);
        rt.onStart(activity);
        rt.onResume(activity);
        rt.onNewIntent(activity, intent);
        rt.onActivityResult(activity, 7, Activity.RESULT_OK, intent);
        rt.onRequestPermissionsResult(activity, 8, new String[]{"p"}, new int[]{0});
        rt.onConfigurationChanged(activity, config);
        rt.onPause(activity);
        rt.onStop(activity);
        rt.onRestart(activity);
        rt.onDestroy(activity);
        // These nodes get only the activity; the node name is the assertion message, so a failure
        // names the node.
        for (PluginNode node : new PluginNode[]{PluginNode.ON_CREATE, PluginNode.ON_START, PluginNode.ON_RESUME,
                PluginNode.ON_PAUSE, PluginNode.ON_STOP, PluginNode.ON_RESTART, PluginNode.ON_DESTROY}) {
            assertEquals(node.name(), Collections.singletonList(activity), callOf(node));
        }
        assertEquals(Arrays.asList(activity, intent), callOf(PluginNode.ON_NEW_INTENT));
        assertEquals(Arrays.asList(activity, 7, Activity.RESULT_OK, intent), callOf(PluginNode.ON_ACTIVITY_RESULT));
        // Index 0 is the activity, so index 1 is the request code 8.
        assertEquals(8, callOf(PluginNode.ON_REQUEST_PERMISSION_RESULT).get(1));
        assertEquals(Arrays.asList(activity, config), callOf(PluginNode.ON_CONFIGURATION_CHANGED));
        // The plugin handed the intent to MarketSDK, whose AppsFlyer channel made it the activity's.
        assertSame(intent, activity.getIntent());

        rt.logout(activity);
        assertEquals(Arrays.asList(activity, PluginStatus.LOGOUT_SUCCESS), callOf(PluginNode.AFTER_LOGOUT));
        assertTrue(afEvents().contains("market_logout_success"));
        assertEquals("demoAfDevKey", rt.getCustomParams("af_dev_key"));
        // An unknown key yields an empty string, not null.
        assertEquals("", rt.getCustomParams("no_such_param"));
        rt.callExtendApi(activity, ExtendType.AGREE_PROTOCOL);
        rt.callExtendApi(activity, ExtendType.SHOW_FLOAT);
        // The heard list ties AGREE_PROTOCOL to onSuc with type 16 and SHOW_FLOAT to onFail with
        // type 1; "logout ok" shows logout reported synchronously.
        assertEquals(Arrays.asList("init ok", "logout ok", "extend ok 16", "extend failed 1"), heard);
    }

    // The channel layer; a pay through it keeps its order, and the channel's results reach
    // the game and AFTER_PAY, so the plugin sends the pay events and the purchase; exit, role
    // submit and the login params work.
    @Test
    public void channelLayerPayExitRoleAndLoginParams() throws Exception {
        SdkCore core = SdkCore.getInstance();
        // The channel and the loader must hold the same SDK object.
        assertSame(core.getChannel().getSdk(), core.getSdkLoader().getSdk());
        assertNotNull(core.getChannel().getUser());
        RalsaTec.getInstance().setPayListener(new IPayListener() {
            public void onSuccess(String sdkOrderId, String cpOrderId, String extra) { heard.add("paid " + cpOrderId); }
            public void onCancel(String cpOrderId) { heard.add("cancel " + cpOrderId); }
            public void onFailed(String cpOrderId, String m) { heard.add("failed " + cpOrderId + ": " + m); }
        }).setExitListener(new IExitListener() {
            public void onSuccess() { heard.add("exit"); }
            public void onFailed(String m) { }
        });
        RalsaTec.getInstance().onCreate(activity);
        // No login happened in this test, so pay fails at once with "not logged in" and sends
        // market_pay_failed with the order's goods_id, while the order stays kept under cp-1.
        RalsaTec.getInstance().pay(activity, order("cp-1"), new RoleInfo());
        // No order without a login, so no market_before_pay.
        assertNull(afEvent("market_before_pay"));
        assertEquals("gem_100", afEvent("market_pay_failed").get("goods_id"));
        // The store's answer, as a store screen delivers it.
        RalsaTec.getInstance().getPayListener().onSuccess("sdk-1", "cp-1", "");
        // 4.99 comes from the order kept for cp-1, since the success call carries only the ids.
        assertEquals(4.99, afEvent("market_pay_success").get("goods_amount"));
        assertEquals("cp-1", afEvent("af_purchase").get("af_content_id"));
        // pay1 is market_pay_success's mapped token; demoChargeToken is the purchase event, whose
        // revenue must equal the order amount exactly, hence the 0.0 delta.
        assertTrue(adjustTokens().containsAll(Arrays.asList("pay1", "demoChargeToken")));
        assertEquals(4.99, Adjust.events.get(adjustTokens().indexOf("demoChargeToken")).revenue, 0.0);

        RalsaTec.getInstance().exit(activity);
        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        // The role report is appended as a JSON line to EventReporter.LOCAL_FILE under the files
        // directory; the loop passes if any line has both the role action and role_id r1.
        RalsaTec.getInstance().submitRoleInfo(activity, role, 1);
        boolean kept = false;
        for (String line : Files.readAllLines(new File(activity.getFilesDir(), EventReporter.LOCAL_FILE).toPath())) {
            kept |= line.contains("\"action\":\"role\"") && line.contains("\"role_id\":\"r1\"");
        }
        assertTrue(kept);
        // The channel's login params are JSON text carrying channel_name.
        assertEquals("UltraGlobal", new JSONObject(core.getChannel().getUser().getChannelLoginParams()).optString("channel_name"));
        assertEquals(Arrays.asList("failed cp-1: not logged in", "paid cp-1", "exit"), heard);
    }

    // The game's market calls reach the data plugin and MarketSDK's channels; Adjust gets a
    // custom event only under its adj_point_config token; the game's listeners are MarketSDK's.
    @Test
    public void marketSdkReachesTheMarketChannels() throws Exception {
        MarketSdk market = MarketSdk.getInstance();
        Bundle values = new Bundle();
        values.putString("level", "3");
        // A custom name passes through unchanged to AppsFlyer and Firebase.
        market.sendEvent("level_up", values);
        market.sendEvent(MarketSdk.MARKET_LOGIN_SUCCESS, values);
        // An int event name arrives as its decimal text, here "42".
        market.sendEvent(42, values);
        market.sendAdjustEvent("tok9", values);
        // Arguments go currency, amount, order id; the purchase reaches AppsFlyer as af_purchase
        // and Adjust as demoChargeToken.
        market.logPurchase("USD", 1.99, "order-9");
        assertEquals(Arrays.asList("level_up", "market_login_success", "42", "af_purchase"), afEvents());
        assertEquals("3", afEvent("level_up").get("level"));
        assertEquals("level_up", FirebaseAnalytics.events.get(0).name());
        // Traced: level_up reaches no Adjust token, market_login_success goes as login1, 42 as 42,
        // the direct Adjust call as tok9, and the purchase last; tok9 never appears in the
        // AppsFlyer list.
        assertEquals(Arrays.asList("login1", "42", "tok9", "demoChargeToken"), adjustTokens());

        final List<Object> conversions = new ArrayList<>();
        market.setProxyAppsFlyerConversionListener(new OnProxyAppsFlyerConversionListener() {
            public void onConversionDataSuccess(Map<String, Object> data) { conversions.add(data); }
            public void onConversionDataFail(String error) { conversions.add(error); }
            public void onAppOpenAttribution(Map<String, String> data) { }
            public void onAttributionFailure(String error) { }
        });
        // Fires the conversion failure callback registered with AppsFlyerLib, which MarketSdk
        // forwards to the proxy listener set just above.
        AppsFlyerLib.deliverConversionFail("no network");
        assertEquals(Collections.singletonList("no network"), conversions);
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), market.getAppsflyerUID(activity));

        AppsFlyerLib.deliverDeepLink(new DeepLinkResult(DeepLinkResult.Status.FOUND,
                new DeepLink(Collections.singletonMap("deep_link_value", (Object) "castle")), null));
        // The found deep link's deep_link_value comes back under MarketSdk.DEEP_LINK_VALUE.
        assertEquals("castle", market.getAppsflyerOneLinkData(activity).getString(MarketSdk.DEEP_LINK_VALUE));
        Bundle link = new Bundle();
        link.putString(MarketSdk.DEEP_LINK_VALUE, "castle");
        market.getAppsflyerOneLinkUrl(activity, link, new OnResultListener() {
            public void onSuccess(String url) { heard.add(url); }
            public void onError(String error) { heard.add("error " + error); }
        });
        // heard.get(0) exists only if the listener answered before getAppsflyerOneLinkUrl
        // returned; the URL must carry both demoTemplate and the link value.
        assertTrue(heard.get(0), heard.get(0).contains("demoTemplate") && heard.get(0).contains("castle"));
    }

    // GlobalSdk's calls reach the channel's callExtendApiNew and answer through their
    // listeners off the device id service; without a channel they answer "".
    @Test
    public void globalSdkIdsLanguageAndReferrer() throws Exception {
        GlobalSdk global = GlobalSdk.getInstance();
        global.getGAID(activity, id -> heard.add("gaid " + id));
        global.getGAIDLocal(activity, (id, info) -> heard.add("gaid " + id + " " + info));
        global.getAppSetId(activity, id -> heard.add("appset " + id));
        global.getAppSetIdLocal(activity, (id, info) -> heard.add("appset " + id + " " + info));
        // Waits up to about two seconds for all four answers, idling the main looper so answers
        // posted there arrive.
        for (int i = 0; i < 200 && heard.size() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Sorting fixes the order: "appset" sorts before "gaid", and each bare id line before its
        // longer variant with info, so index 0 is "appset <id>" and index 2 is "gaid <id>".
        Collections.sort(heard);
        // 7 is the length of "appset ", leaving only the id; 5 below is the length of "gaid ".
        String appSet = heard.get(0).substring(7);
        String gaid = heard.get(2).substring(5);
        // 36 characters is the length of a hyphenated UUID text.
        assertEquals(36, gaid.length());
        assertFalse(gaid.equals(appSet));
        // The Local variants add their info: false after the gaid, 1 after the app set id.
        assertEquals(Arrays.asList("appset " + appSet, "appset " + appSet + " 1", "gaid " + gaid, "gaid " + gaid + " false"), heard);
        // No referrer comes back in this setup, only an empty string.
        assertEquals("", global.getFacebookInstallReferer(activity));
        global.changeLanguage(activity, 3);
        // The language is stored under the channel's KEY_LANGUAGE preference; 0 is the default
        // when it is absent.
        assertEquals(3, SpHelper.getValue(activity, UltraGlobalChannel.KEY_LANGUAGE, 0));

        heard.clear();
        DeviceInfo.getInstance().getConfig().put("channel_name", "Missing");
        // Reloading with channel name Missing leaves no channel SDK, so the next calls answer
        // directly with empty text and no wait is needed.
        SdkCore.getInstance().getSdkLoader().load();
        global.getGAID(activity, id -> heard.add("gaid [" + id + "]"));
        global.getAppSetIdLocal(activity, (id, info) -> heard.add("appset [" + id + info + "]"));
        // Both id and info are empty strings: a null would print as "null" inside the brackets.
        assertEquals(Arrays.asList("gaid []", "appset []"), heard);
    }

    // An ad callback from any thread reaches the game's listener on the UI thread and the
    // AD_OPERATION plugins (activity, status[, info]).
    @Test
    public void adListenersReachGameOnUiThreadAndPlugins() throws Exception {
        capture(PluginNode.AD_OPERATION);
        RalsaTec.getInstance().onCreate(activity);
        final AdBannerListener banner = new AdBannerListener(new IAdBannerListener() {
            public void onClicked() { }
            public void onClosed() { }
            public void onShowFailed(String info) { }
            public void onShowSuccess(String adId) { heard.add((Looper.myLooper() == Looper.getMainLooper()) + " shown " + adId); }
        });
        // The banner callback starts off the main thread, so the listener wrapper has to post it
        // to the UI thread.
        Thread thread = new Thread(() -> banner.onShowSuccess("ad-1"));
        thread.start();
        thread.join();
        // The posted delivery runs only when the main looper is idled here; "true" in the line
        // shows it ran on the main looper.
        waitForMain(heard);
        new AdVideoListener(new IAdVideoListener() {
            public void onClicked() { }
            public void onClosed() { }
            public void onPlayComplete() { heard.add("complete"); }
            public void onPlayFailed(String info) { }
        }).onPlayComplete();
        assertEquals(Arrays.asList("true shown ad-1", "complete"), heard);
        // AD_OPERATION gets the activity, the status and, for a shown ad, the ad id as info.
        assertEquals(Arrays.asList(PluginNode.AD_OPERATION, activity, PluginStatus.AD_SHOW_SUCCESS, "ad-1"), Arrays.asList(pluginCalls.get(0)));
        // Play complete carries no info argument.
        assertEquals(Arrays.asList(PluginNode.AD_OPERATION, activity, PluginStatus.AD_PLAY_COMPLETE), Arrays.asList(pluginCalls.get(1)));
    }

    // Rule: a first login sends market_register_success, a later one market_login_success with
    // the uid; a failed login market_login_failed. The user is kept for the plugins.
    @Test
    public void firstLoginRegistersLaterLoginLogsIn() {
        capture(PluginNode.AFTER_LOGIN);
        RalsaTec.getInstance().setLoginListener(new ILoginListener() {
            public void onSuccess(UserInfo u) { heard.add("login " + u.getUid()); }
            public void onFailed(String m) { heard.add("login failed"); }
            public void onCancel() { }
        });
        // Traced: the first login sends market_register_success with register_type "other" and
        // Adjust token reg1.
        login(user("u1", true));
        assertEquals(Collections.singletonList("market_register_success"), afEvents());
        assertEquals("other", afEvent("market_register_success").get("register_type"));
        assertEquals(Collections.singletonList("reg1"), adjustTokens());
        // The same uid with first false takes the login branch, whose event carries user_id u1.
        login(user("u1", false));
        assertEquals("u1", afEvent("market_login_success").get("user_id"));
        assertEquals("u1", RalsaTec.getInstance().getUserInfo().getUid());
        // Calling the listener RalsaTec holds reports a failed login, adding market_login_failed
        // after the two success events.
        RalsaTec.getInstance().getLoginListener().onFailed("no user");
        assertEquals(Arrays.asList("market_register_success", "market_login_success", "market_login_failed"), afEvents());
        assertEquals(Arrays.asList("login u1", "login u1", "login failed"), heard);
        // The first AFTER_LOGIN call carries the activity and LOGIN_SUCCESS.
        assertEquals(Arrays.asList(PluginNode.AFTER_LOGIN, activity, PluginStatus.LOGIN_SUCCESS), Arrays.asList(pluginCalls.get(0)));
    }

    // Rule: events disabled per name or by market_all (any case) are not sent; others still are.
    @Test
    public void disabledEventsAreNotSent() {
        Bundle disabled = new Bundle();
        // The upper-case key still disables market_login_success, since names match in any case.
        disabled.putBoolean("MARKET_LOGIN_SUCCESS", true);
        MarketSdk.getInstance().setDisableEvent(disabled);
        login(user("u2", false));
        RalsaTec.getInstance().logout(activity);
        // The login produced no event, the logout still did.
        assertEquals(Collections.singletonList("market_logout_success"), afEvents());
        // Added to the same Bundle after setDisableEvent; the check below expects it to take
        // effect, so the SDK has to consult this bundle when sending.
        disabled.putBoolean(MarketSdk.MARKET_ALL, true);
        RalsaTec.getInstance().pay(activity, order("cp-2"), null);
        RalsaTec.getInstance().logout(activity);
        // With market_all set, neither market_pay_failed nor the second logout is sent, leaving
        // the list as before.
        assertEquals(Collections.singletonList("market_logout_success"), afEvents());
        // No Adjust event either, not even for the login.
        assertTrue(Adjust.events.isEmpty());
    }

    // Rule: AFTER_PAY's layouts (success / cancel: activity, status, cpOrderId, order; failure:
    // activity, status, cpOrderId, message, order); a pay with no order made tells no BEFORE_PAY;
    // a result for another order carries none.
    @Test
    public void payPluginArgumentLayouts() {
        capture(PluginNode.BEFORE_PAY, PluginNode.AFTER_PAY);
        OrderInfo order = order("cp-3");
        // No login, so pay fails at once: AFTER_PAY gets the message "not logged in" before the
        // order, and no BEFORE_PAY is told.
        RalsaTec.getInstance().pay(activity, order, null);
        RalsaTec.getInstance().getPayListener().onCancel("cp-3");
        // A success for an id with no kept order reaches AFTER_PAY with null in the order slot and
        // sends no af_purchase.
        RalsaTec.getInstance().getPayListener().onSuccess("sdk-3", "cp-other", "");
        assertEquals(Arrays.asList(PluginNode.AFTER_PAY, activity, PluginStatus.PAY_FAILED, "cp-3", "not logged in", order), Arrays.asList(pluginCalls.get(0)));
        assertEquals(Arrays.asList(PluginNode.AFTER_PAY, activity, PluginStatus.PAY_CANCEL, "cp-3", order), Arrays.asList(pluginCalls.get(1)));
        assertEquals(Arrays.asList(PluginNode.AFTER_PAY, activity, PluginStatus.PAY_SUCCESS, "cp-other", null), Arrays.asList(pluginCalls.get(2)));
        // Exactly three calls confirm BEFORE_PAY, though captured, was never invoked.
        assertEquals(3, pluginCalls.size());
        assertEquals(4.99, afEvent("market_pay_cancel").get("goods_amount"));
        assertFalse(afEvents().contains("af_purchase"));
    }

    // Rule: InitListener tells the game once per arming: a second channel result is not heard, a
    // new init call is; a failing init is told once too and does not set the status.
    @Test
    public void initListenerTellsOncePerArming() throws Exception {
        RalsaTec.getInstance().setInitListener(initListener);
        // Not armed yet, since no init ran in this test, so this answer is not heard.
        RalsaTec.getInstance().getInitListener().onSuccess();
        // init arms the listener and the channel's answer gives the first "init ok".
        RalsaTec.getInstance().init(activity);
        // Already told for this arming, so it is dropped.
        RalsaTec.getInstance().getInitListener().onSuccess();
        RalsaTec.getInstance().init(activity);
        assertEquals(Arrays.asList("init ok", "init ok"), heard);

        heard.clear();
        SdkCore.getInstance().setInitStatus(0);
        // An empty product_id makes init fail with the message asserted below.
        DeviceInfo.getInstance().getConfig().put("product_id", "");
        RalsaTec.getInstance().init(activity);
        // A second failure after one already told is dropped.
        RalsaTec.getInstance().getInitListener().onFailed("again");
        assertEquals(Collections.singletonList("init failed no product_id in ralsatec_config.json"), heard);
        // After the failing init the status reads 2, against 1 after a success.
        assertEquals(2, SdkCore.getInstance().getInitStatus());
    }

    // Rule: hu_market_late_init "true" leaves MarketSDK unstarted at ON_APPLICATION_CREATE and
    // starts it at BEFORE_INIT.
    @Test
    public void lateInitMovesMarketStartToBeforeInit() throws Exception {
        // Called directly to null DataSDK's channels and reset AppsFlyerLib, so the null checks
        // below reflect only the replay here.
        tearDown();
        DeviceInfo.getInstance().getConfig().getJSONObject("custom_params").put("hu_market_late_init", "true");
        Application app = RuntimeEnvironment.getApplication();
        // Replays the application-create plugins by hand with the late-init flag set.
        PluginUtils.getInstance().invokePlugin(PluginNode.ON_APPLICATION_CREATE, app);
        assertNull(DataSDK.thirdChannels);
        assertNull(AppsFlyerLib.devKey);
        // init reaches BEFORE_INIT, where the flag makes MarketSDK start with all four channels
        // and the AppsFlyer dev key.
        RalsaTec.getInstance().init(activity);
        assertEquals(4, DataSDK.thirdChannels.size());
        assertEquals("demoAfDevKey", AppsFlyerLib.devKey);
    }
}
