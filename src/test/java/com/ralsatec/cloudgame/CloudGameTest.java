package com.ralsatec.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralsatec.ExtendType;
import com.ralsatec.RalsaTec;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.cloudgame.client.UltraGlobalCloudClient;
import com.ralsatec.http.BackendTest;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.SdkCore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.billing.StoreBilling;

/**
 * CloudClientSdk with the cloud platform's stand-in, and MiniClientSdk between a remote
 * end (a test-side IMiniClient that records what is sent) and the channel, with the backend's
 * stand-in up. The cloud-game package is instrumented so that its System.currentTimeMillis reads
 * Robolectric's clock.
 */
@Config(instrumentedPackages = "com.ralsatec.cloudgame")
public class CloudGameTest extends BackendTest {

    private static final String USER_JSON = "{\"uid\":\"u1\",\"user_name\":\"Ann\",\"u_token\":\"t-u1\","
            + "\"channel_token\":\"ct\",\"first_login\":true,\"server_message\":\"hi\",\"extend_params\":{\"vip\":\"3\"}}";

    private final List<JSONObject> sent = new ArrayList<>();
    private Activity activity;
    private MiniClientSdk mini;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps statics between tests: start from a fresh mini client and stand-in.
        Field field = MiniClientSdk.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        UltraGlobalCloudClient.reset();
        StoreBilling.reset();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        mini = MiniClientSdk.getInstance();
        mini.onApplicationCreate(RuntimeEnvironment.getApplication());
        mini.setMiniClient(sent::add);
    }

    private static UserInfo user(String uid) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setToken("t-" + uid);
        return userInfo;
    }

    private static JSONObject request(int eventType, Object... keyValues) throws Exception {
        JSONObject json = new JSONObject().put("event_type", eventType);
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    private static JSONObject pay(String cpOrderId) throws Exception {
        return request(601, "order_info", new JSONObject().put("cp_order_id", cpOrderId)
                .put("goods_id", "gem_100").put("amount", 4.99));
    }

    /**
     * The last result sent to the remote end as "event_type/status code".
     */
    private String last() {
        JSONObject json = sent.get(sent.size() - 1);
        return json.optInt("event_type") + "/" + json.optJSONObject("status").optInt("code");
    }

    private void cloudEnv(boolean on) throws Exception {
        DeviceInfo.getInstance().getConfig().put(UltraGlobalCloudClient.KEY_CLOUD_GAME_ENV, on);
        CloudClientSdk.getInstance().createCloudFactory();
    }

    private static Intent intentOf(UserInfo userInfo) {
        Intent intent = new Intent();
        for (Map.Entry<String, String> e : CloudClientSdk.getMiniLoginExtra(userInfo).entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        return intent;
    }

    private void splash(UserInfo userInfo) {
        CloudClientSdk.getInstance().onSplashCreate(Robolectric.buildActivity(Activity.class, intentOf(userInfo)).create().get());
    }

    // The Intent extras and the JSON text give the same user back; no uid or token, no user.
    @Test
    public void userConversionsRoundTrip() throws Exception {
        UserInfo userInfo = CloudClientSdk.jsonToUserInfo(USER_JSON);
        assertEquals(USER_JSON, CloudClientSdk.toUserInfoJson(userInfo));
        Intent intent = intentOf(userInfo);
        assertEquals(USER_JSON, CloudClientSdk.toUserInfoJson(CloudClientSdk.jsonToUserInfo(intent)));
        intent.removeExtra("u_token");
        assertNull(CloudClientSdk.jsonToUserInfo(intent));
        JSONObject noUid = new JSONObject(USER_JSON);
        noUid.remove("uid");
        assertNull(CloudClientSdk.jsonToUserInfo(noUid.toString()));
    }

    // The stand-in's factory and true in a cloud environment, null and false elsewhere.
    @Test
    public void cloudFactoryOnlyInCloudEnv() throws Exception {
        CloudClientSdk cloud = CloudClientSdk.getInstance();
        assertNull(cloud.createCloudFactory());
        assertFalse(cloud.isCloudGameEnv(activity));
        DeviceInfo.getInstance().getConfig().put(UltraGlobalCloudClient.KEY_CLOUD_GAME_ENV, true);
        assertSame(UltraGlobalCloudClient.getInstance().getFactory(), cloud.createCloudFactory());
        assertTrue(cloud.isCloudGameEnv(activity));
    }

    // The splash Intent's user goes to the cloud client, which the channel's login answers with.
    @Test
    public void splashHandsUserToCloudClient() throws Exception {
        cloudEnv(true);
        splash(user("u1"));
        assertEquals("u1", UltraGlobalCloudClient.preLoginResult.getUid());
        mini.onCreate(activity);
        mini.onReceiveRemoteData(request(301));
        assertEquals("301/100", last());
        assertEquals("u1", RalsaTec.getInstance().getUserInfo().getUid());
    }

    // The same uid keeps the session; another uid logs the old user out first.
    @Test
    public void splashSameUidKeepsSessionOtherUidLogsOut() throws Exception {
        cloudEnv(true);
        mini.onCreate(activity);
        RalsaTec.getInstance().getLoginListener().onSuccess(user("u1"));
        splash(user("u1"));
        assertNull(UltraGlobalCloudClient.preLoginResult);
        assertEquals("u1", SdkCore.getInstance().getPreLoginInfo().getUid());
        assertEquals("u1", RalsaTec.getInstance().getUserInfo().getUid());
        assertEquals("301/100", last());

        splash(user("u2"));
        assertEquals("501/100", last());
        assertNull(RalsaTec.getInstance().getUserInfo());
        assertEquals("u2", UltraGlobalCloudClient.preLoginResult.getUid());
    }

    // Each remote request runs through the channel and its result goes back as built by
    // initListener: event type, status and payload.
    @Test
    public void remoteRequestsRunThroughChannel() throws Exception {
        mini.onCreate(activity);
        UserInfo ann = user(backend.addUser("ann", "pw"));
        ann.setToken(backend.login(ann.getUid()));
        SdkCore.getInstance().setPreLoginInfo(ann);
        mini.onReceiveRemoteData(request(301));
        assertEquals("301/100", last());
        JSONObject login = sent.get(sent.size() - 1);
        assertEquals(ann.getUid(), login.getJSONObject("user_info").getString("uid"));
        assertTrue(login.getJSONObject("user_info").getBoolean("first_login"));
        assertEquals("UltraGlobal", new JSONObject(login.getString("login_params")).getString("channel_name"));

        // The channel makes the backend's order and asks the store, whose stand-in answers unpaid.
        mini.onReceiveRemoteData(pay("o1"));
        assertEquals("o1", SdkCore.getInstance().getOrderInfo().getCpOrderId());
        await(() -> last().startsWith("601/"));
        assertEquals("601/101", last());
        assertEquals("o1", sent.get(sent.size() - 1).getString("cp_order_id"));
        assertEquals("unpaid", backend.orderStatus(StoreBilling.purchasedOrders.get(0)));

        mini.onReceiveRemoteData(request(1001, "submit_role_type", 2,
                "role_info", new JSONObject().put("role_id", "r7")));
        // The channel keeps a submitted role among the device's events.
        File events = new File(activity.getFilesDir(), "ralsatec_events.log");
        assertTrue(new String(Files.readAllBytes(events.toPath())).contains("\"r7\""));

        mini.onReceiveRemoteData(request(901, "extend_api_type", ExtendType.AGREE_PROTOCOL));
        assertEquals("901/100", last());
        assertEquals(ExtendType.AGREE_PROTOCOL, sent.get(sent.size() - 1).getInt("extend_api_type"));
        mini.onReceiveRemoteData(request(1101, "extend_api_type", 9999, "bundle", "{\"k\":1}"));
        assertEquals("901/101", last());
        assertEquals(9999, sent.get(sent.size() - 1).getInt("extend_api_type"));

        mini.onReceiveRemoteData(request(201));
        assertEquals("201/100", last());
        mini.onReceiveRemoteData(request(501));
        assertEquals("501/100", last());
        assertNull(RalsaTec.getInstance().getUserInfo());
    }

    // After onCreateMainActivity a logged-in user is answered at once, without the channel.
    @Test
    public void mainActivityLoginAnswersAtOnce() throws Exception {
        SdkCore.getInstance().setUserInfo(user("u5"));
        mini.onCreateMainActivity(activity);
        mini.onReceiveRemoteData(request(301));
        assertEquals("301/100", last());
        assertEquals("u5", sent.get(0).getJSONObject("user_info").getString("uid"));
    }

    // Rule: a pay or role request without a login toasts, logs out and is replayed by a login
    // within 30 s, once; after 30 s it is dropped.
    @Test
    public void requestWithoutLoginReplaysWithin30s() throws Exception {
        mini.onCreate(activity);
        mini.onReceiveRemoteData(pay("o1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录token失效，请您重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("501/100", last());
        assertNull(SdkCore.getInstance().getOrderInfo());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(29));
        RalsaTec.getInstance().getLoginListener().onSuccess(user("u1"));
        assertEquals("o1", SdkCore.getInstance().getOrderInfo().getCpOrderId());
        // The replayed pay runs through the channel; the backend has no session of u1.
        await(() -> last().equals("601/101"));

        RalsaTec.getInstance().getLogoutListener().onSuccess();
        mini.onReceiveRemoteData(pay("o2"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        int before = sent.size();
        RalsaTec.getInstance().getLoginListener().onSuccess(user("u1"));
        assertEquals(before + 1, sent.size());
        assertEquals("301/100", last());
        assertEquals("o1", SdkCore.getInstance().getOrderInfo().getCpOrderId());
    }

    // Rule: event types the mini client does not handle are ignored.
    @Test
    public void unknownEventTypesIgnored() throws Exception {
        mini.onCreate(activity);
        mini.onReceiveRemoteData(request(7777));
        mini.onReceiveRemoteData(null);
        assertTrue(sent.isEmpty());
    }
}
