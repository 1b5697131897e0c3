package com.ralsatec.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.ralsatec.ExtendType;
import com.ralsatec.RalsaTec;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.dialog.ActiveCodeDialog;
import com.ralsatec.dialog.DialogManager;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.global.GlobalFlags;
import com.ralsatec.global.host.page.navigation.ActivityNavigator;
import com.ralsatec.global.manager.LoginListManager;
import com.ralsatec.global.service.SessionService;
import com.ralsatec.global.ui.dialog.HelpSupportDialog;
import com.ralsatec.global.ui.dialog.LoginDialog;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.http.BackendTest;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.listener.ILogoutListener;
import com.ralsatec.listener.IPayListener;
import com.ralsatec.listener.ISwitchAccountListener;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.SdkCore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.billing.StoreBilling;
import standin.signin.FacebookLogin;
import standin.signin.GoogleSignIn;
import standin.signin.TwitterLogin;

/**
 * The channel's login through LoginDialog (clicking the dialog's own views), its pay
 * through the billing stand-in, logout and switch of account.
 */
public class LoginDialogTest extends BackendTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final List<List<Object>> plugins = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.getInstance().setActivity(activity);
        SdkCore.getInstance().setUserInfo(null);
        Global.getInstance().setLoginList(null);
        clearFlags();
        for (standin.signin.SignInStandIn s : Arrays.asList(GoogleSignIn.SERVICE, FacebookLogin.SERVICE, TwitterLogin.SERVICE)) {
            s.reset();
        }
        StoreBilling.reset();
        AppsFlyerLib.events.clear();
        RalsaTec.getInstance().setLoginListener(new ILoginListener() {
            public void onSuccess(UserInfo u) { heard.add("login " + u.getUid() + (u.getIsFirstLogin() ? " first" : "")); }
            public void onFailed(String m) { heard.add("login failed " + m); }
            public void onCancel() { heard.add("login cancel"); }
        });
        for (final PluginNode node : Arrays.asList(PluginNode.AFTER_LOGIN, PluginNode.BEFORE_PAY, PluginNode.AFTER_PAY)) {
            PluginUtils.getInstance().addPlugin(node, args -> {
                List<Object> call = new ArrayList<>(Arrays.asList((Object) node));
                call.addAll(Arrays.asList(args));
                plugins.add(call);
            });
        }
    }

    /** A new start of the process: no login list known, no init request done. */
    private static void clearFlags() throws Exception {
        Field flags = GlobalFlags.class.getDeclaredField("flags");
        flags.setAccessible(true);
        ((Set<?>) flags.get(null)).clear();
    }

    /** BaseDialog's loading overlay shows: it is laid over the page, the content's second child. */
    private static boolean loading(BaseDialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return content.getChildCount() > 1 && content.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private BaseDialog top() {
        List<BaseDialog> stack = ActivityNavigator.stack(activity);
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The channel's login, as the game and the mini client call it; waits for the list. */
    private LoginDialog open() throws Exception {
        SdkCore.getInstance().getChannel().getUser().login(activity);
        final LoginDialog dialog = (LoginDialog) top();
        await(() -> dialog.progressLayout.getVisibility() == View.GONE
                || dialog.continueBtn.getVisibility() == View.VISIBLE);
        return dialog;
    }

    private static List<String> labels(LoginDialog dialog) {
        List<String> labels = new ArrayList<>();
        ViewGroup row = dialog.findViewById(R.id.ll_login_way);
        for (int i = 0; i < row.getChildCount(); i++) {
            labels.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    private static void click(LoginDialog dialog, String label) {
        ViewGroup row = dialog.findViewById(R.id.ll_login_way);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals(label)) {
                row.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no way " + label + " in " + labels(dialog));
    }

    private static OrderInfo order(String cpOrderId) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderId(cpOrderId);
        order.setGoodsId("gem_100");
        order.setAmount(4.99);
        order.setCurrency("USD");
        return order;
    }

    private List<Object> plugin(PluginNode node) {
        for (List<Object> call : plugins) {
            if (call.get(0) == node) {
                return call;
            }
        }
        return null;
    }

    // Spinner, the close button after 1.5 s, the retry state on a network error whose
    // continue button asks again, then the ways of the backend's list (guest last when few).
    @Test
    public void channelLoginShowsRetryStateCloseButtonAndTheList() throws Exception {
        backend.setMalformedReplies(true);
        SdkCore.getInstance().getChannel().getUser().login(activity);
        final LoginDialog dialog = (LoginDialog) top();
        // The spinner's animation moves the looper's clock on, so the close button is checked first.
        assertEquals(View.GONE, dialog.backLinearLayout.getVisibility());
        await(() -> dialog.continueBtn.getVisibility() == View.VISIBLE);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.loginListLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, dialog.backLinearLayout.getVisibility());

        backend.setMalformedReplies(false);
        dialog.continueBtn.performClick();
        assertEquals(View.VISIBLE, dialog.progressLayout.getVisibility());
        await(() -> dialog.loginListLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.progressLayout.getVisibility());
        assertEquals(Arrays.asList("Google", "Facebook", "Account", "Guest"), labels(dialog));
        assertEquals(2, backend.hits("/sdk/login/list"));
        // The four ways share the row, which fills the dialog's width.
        shadowOf(Looper.getMainLooper()).idle();
        View row = dialog.findViewById(R.id.ll_login_way);
        int width = dialog.findViewById(R.id.horizontal_scroll_login_way).getWidth();
        assertTrue(width > 0);
        assertEquals(Arrays.asList(width, width / 4), Arrays.asList(row.getWidth(), ((ViewGroup) row).getChildAt(1).getWidth()));
    }

    // The guest way gives the device's account; the session is kept, the game hears a first
    // login, AFTER_LOGIN fires and the dialog closes.
    @Test
    public void guestLoginReachesTheGameAndClosesTheDialog() throws Exception {
        LoginDialog dialog = open();
        click(dialog, "Guest");
        await(() -> !heard.isEmpty());
        String uid = SessionService.getInstance(activity).getUser().getUid();
        assertEquals(Arrays.asList("login " + uid + " first"), heard);
        assertEquals(uid, RalsaTec.getInstance().getUserInfo().getUid());
        assertEquals(SdkCore.getInstance().getDeviceId(activity), backend.lastParams("/user/guest").get("deviceId"));
        assertEquals(Arrays.asList(PluginNode.AFTER_LOGIN, activity, com.ralsatec.common.PluginStatus.LOGIN_SUCCESS), plugin(PluginNode.AFTER_LOGIN));
        assertFalse(dialog.isShowing());
        assertNull(top());
    }

    // The account and SUID ways open their page over the dialog; its login goes through
    // SDKManager and CommonUtils.onLoginBack to the game.
    @Test
    public void accountAndSuidLoginsReachTheGame() throws Exception {
        backend.setLoginList(Arrays.asList("account", "uname"), false, true);
        String uid = backend.addUser("bob", "secret");
        for (String[] way : new String[][]{{"Account", "bob"}, {"SUID", uid}}) {
            heard.clear();
            LoginDialog dialog = open();
            dialog.lastClickTime = 0;
            click(dialog, way[0]);
            BaseDialog page = top();
            ((EditText) page.findViewById(R.id.hg_account_name)).setText(way[1]);
            ((EditText) page.findViewById(R.id.hg_account_password)).setText("secret");
            page.findViewById(R.id.hg_account_login).performClick();
            await(() -> !heard.isEmpty());
            assertEquals(Arrays.asList("login " + uid), heard);
            assertFalse(dialog.isShowing());
            assertFalse(page.isShowing());
        }
    }

    // A third-party way signs in at its stand-in; a success goes through the backend to the
    // game, failure and cancel only toast. A second click within 3.5 s does nothing.
    @Test
    public void thirdPartyWaysAnswerThroughTheDialog() throws Exception {
        backend.setLoginList(Arrays.asList("gp", "fb", "twitter"), false, true);
        LoginDialog dialog = open();
        FacebookLogin.SERVICE.failWith("denied");
        click(dialog, "Facebook");
        assertTrue(loading(dialog));
        click(dialog, "Facebook");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, FacebookLogin.SERVICE.calls);
        assertEquals("denied", ShadowToast.getTextOfLatestToast());
        assertFalse(loading(dialog));

        dialog.lastClickTime = 0;
        TwitterLogin.SERVICE.cancelNext();
        click(dialog, "Twitter");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Login cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());

        dialog.lastClickTime = 0;
        GoogleSignIn.SERVICE.succeedAs("alice");
        click(dialog, "Google");
        await(() -> !heard.isEmpty());
        assertEquals("alice", backend.lastParams("/user/third").get("openId"));
        assertEquals("google", backend.lastParams("/user/third").get("platform"));
        assertEquals(SessionService.getInstance(activity).getUser().getUid(), RalsaTec.getInstance().getUserInfo().getUid());
        assertFalse(dialog.isShowing());
    }

    // An account that the backend says needs activation gets the activation-code dialog.
    @Test
    public void accountNeedingActivationOpensActiveCodeDialog() throws Exception {
        backend.setActivationRequired(true);
        LoginDialog dialog = open();
        click(dialog, "Guest");
        await(() -> DialogManager.peekDialog(activity) instanceof ActiveCodeDialog);
        assertFalse(dialog.isShowing());
        assertTrue(heard.isEmpty());
    }

    // Help opens the help page when no help SDK shows its bot; back only toasts without
    // dialog_back and closes (cancelling the login) with it; 20 s untouched reports the window.
    @Test
    public void helpBackAndWindowTracking() throws Exception {
        LoginDialog dialog = open();
        dialog.helpLinearLayout.performClick();
        assertTrue(top() instanceof HelpSupportDialog);
        top().findViewById(R.id.hg_help_close).performClick();
        assertTrue(top() == dialog);
        dialog.onBackPressed();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(heard.isEmpty());
        dialog.dismiss();
        heard.clear();

        DeviceInfo.getInstance().getConfig().getJSONObject("custom_params").put("hg_dialog_back", "true");
        dialog = open();
        assertEquals(View.VISIBLE, dialog.backLinearLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        await(() -> backend.events().stream().anyMatch(e -> e.contains("g_l_window_stay")));
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("login cancel"), heard);
    }

    // Pay makes an order at the backend and asks the billing stand-in: unpaid fails (or
    // cancels), with BEFORE_PAY and AFTER_PAY; paid (test only) succeeds, the order is paid at the
    // backend and the analytics plugin logs the purchase.
    @Test
    public void payGoesThroughBackendOrderAndBilling() throws Exception {
        String uid = backend.addUser("payer", "pw");
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setToken(backend.login(uid));
        SdkCore.getInstance().setUserInfo(user);
        RalsaTec.getInstance().setPayListener(new IPayListener() {
            public void onSuccess(String sdkOrderId, String cpOrderId, String extra) { heard.add("paid " + cpOrderId + " " + sdkOrderId); }
            public void onCancel(String cpOrderId) { heard.add("cancel " + cpOrderId); }
            public void onFailed(String cpOrderId, String m) { heard.add("failed " + cpOrderId); }
        });
        OrderInfo order = order("cp-1");
        RalsaTec.getInstance().pay(activity, order, new RoleInfo());
        await(() -> heard.size() == 1);
        assertEquals(Arrays.asList("failed cp-1"), heard);
        assertEquals(Arrays.asList(PluginNode.BEFORE_PAY, activity, order), plugin(PluginNode.BEFORE_PAY));
        assertEquals(Arrays.asList(PluginNode.AFTER_PAY, activity, com.ralsatec.common.PluginStatus.PAY_FAILED, "cp-1",
                "billing stand-in: the store is unavailable", order), plugin(PluginNode.AFTER_PAY));
        assertEquals("unpaid", backend.orderStatus(StoreBilling.purchasedOrders.get(0)));
        assertTrue(AppsFlyerLib.events.stream().anyMatch(e -> e.name().equals("market_before_pay")
                && StoreBilling.purchasedOrders.get(0).equals(e.values().get("game_order_id"))));

        StoreBilling.answerWith(StoreBilling.Answer.USER_CANCELED);
        RalsaTec.getInstance().pay(activity, order, new RoleInfo());
        await(() -> heard.size() == 2);
        assertEquals("cancel cp-1", heard.get(1));

        StoreBilling.answerWith(StoreBilling.Answer.PAID);
        RalsaTec.getInstance().pay(activity, order, new RoleInfo());
        await(() -> heard.size() == 3);
        String orderId = StoreBilling.purchasedOrders.get(2);
        assertEquals("paid cp-1 " + orderId, heard.get(2));
        assertEquals("paid", backend.orderStatus(orderId));
        assertTrue(AppsFlyerLib.events.stream().anyMatch(e -> e.name().equals("af_purchase")));
    }

    // Logout ends the session and reaches its listener; a switch of account keeps it until
    // its new login, which goes to the switch-account listener.
    @Test
    public void logoutAndSwitchAccountEndTheSession() throws Exception {
        LoginDialog dialog = open();
        click(dialog, "Guest");
        await(() -> !heard.isEmpty());
        RalsaTec.getInstance().setLogoutListener(new ILogoutListener() {
            public void onSuccess() { heard.add("logout"); }
            public void onFailed(String m) { }
        }).setSwitchAccountListener(new ISwitchAccountListener() {
            public void onSuccess(UserInfo u) { heard.add("switch " + u.getUid()); }
            public void onFailed(String m) { }
            public void onCancel() { heard.add("switch cancel"); }
        }).setPayListener(null);
        // A switch backed out of leaves the player logged in: a pay reaches billing.
        String guest = RalsaTec.getInstance().getUserInfo().getUid();
        RalsaTec.getInstance().callExtendApi(activity, ExtendType.SWITCH_ACCOUNT);
        LoginDialog backedOut = (LoginDialog) top();
        await(() -> backedOut.loginListLayout.getVisibility() == View.VISIBLE);
        backedOut.backLinearLayout.performClick();
        await(() -> heard.size() == 2);
        assertEquals(guest, RalsaTec.getInstance().getUserInfo().getUid());
        RalsaTec.getInstance().pay(activity, order("cp-2"), null);
        await(() -> StoreBilling.purchasedOrders.size() == 1);

        RalsaTec.getInstance().logout(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SessionService.getInstance(activity).getUser());
        assertNull(RalsaTec.getInstance().getUserInfo());
        assertEquals(Arrays.asList("switch cancel", "logout"), heard.subList(1, 3));

        backend.setLoginList(Arrays.asList("gp"), false, true);
        GoogleSignIn.SERVICE.succeedAs("carol");
        RalsaTec.getInstance().callExtendApi(activity, ExtendType.SWITCH_ACCOUNT);
        LoginDialog switchDialog = (LoginDialog) top();
        await(() -> switchDialog.loginListLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, switchDialog.backLinearLayout.getVisibility());
        click(switchDialog, "Google");
        await(() -> heard.size() == 4);
        assertEquals("switch " + SessionService.getInstance(activity).getUser().getUid(), heard.get(3));
    }

    // Rule: buildLoginWays' order, the guest entry fourth once three ways precede it, a guest
    // switched off (live and cached) left out, and the same order, guest fourth, as wide buttons
    // with long labels in the rectangle layout.
    @Test
    public void loginWaysKeepTheirOrderInBothLayouts() throws Exception {
        List<String> all = Arrays.asList("account", "oppo", "hms", "gamewith", "line", "uname", "email", "twitter", "fb", "play_game", "gp", "qk");
        backend.setLoginList(all, true, true);
        LoginDialog dialog = open();
        List<String> shortLabels = new ArrayList<>(Arrays.asList("Google", "Play Games", "Facebook", "Guest", "Twitter",
                "Email", "SUID", "LINE", "GameWith", "HUAWEI", "OPPO", "Account"));
        assertEquals(shortLabels, labels(dialog));
        dialog.dismiss();

        backend.setLoginList(all, false, true);
        clearFlags();
        dialog = open();
        shortLabels.remove("Guest");
        assertEquals(shortLabels, labels(dialog));
        dialog.dismiss();
        heard.clear();

        DeviceInfo.getInstance().getConfig().getJSONObject("custom_params").put("hg_rectangle_login_ui", "true");
        backend.setLoginList(all, true, true);
        clearFlags();
        dialog = open();
        RecyclerView list = dialog.findViewById(R.id.rv_login_mode);
        assertEquals(View.VISIBLE, list.getVisibility());
        List<String> longLabels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            longLabels.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        assertEquals(Arrays.asList("Sign in with Google", "Sign in with Play Games", "Continue with Facebook", "Play as guest",
                "Sign in with Twitter", "Sign in with email", "Sign in with your SUID", "Log in with LINE", "Log in with GameWith",
                "Sign in with HUAWEI ID", "Sign in with OPPO", "Sign in with your account"), longLabels);
        GoogleSignIn.SERVICE.succeedAs("dave");
        list.getChildAt(0).performClick();
        await(() -> !heard.isEmpty());
        assertEquals("dave", backend.lastParams("/user/third").get("openId"));
    }

    // Rule: with a cached list in force (Config set) the dialog draws it at once, with no spinner,
    // and only refreshes it while the init request has not succeeded.
    @Test
    public void cachedListIsDrawnAtOnce() throws Exception {
        backend.setLoginList(Arrays.asList("twitter", "qk"), true, true);
        LoginListManager.fetchLoginList(activity);
        await(() -> GlobalFlags.isSet(GlobalFlags.GlobalFlagKey.Init_Req_Succ));
        // A new start: the init request fails, so only the device's cache is in force.
        Global.getInstance().setLoginList(null);
        clearFlags();
        backend.setMalformedReplies(true);
        SDKManager.init(activity);
        SdkCore.getInstance().getChannel().getUser().login(activity);
        LoginDialog dialog = (LoginDialog) top();
        assertEquals(View.VISIBLE, dialog.loginListLayout.getVisibility());
        assertEquals(View.GONE, dialog.progressLayout.getVisibility());
        assertEquals(Arrays.asList("Twitter", "Guest"), labels(dialog));
        await(() -> backend.hits("/sdk/login/list") == 3);
    }
}
