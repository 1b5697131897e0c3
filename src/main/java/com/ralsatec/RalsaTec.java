/*
 * A single shared instance keeps the game's listeners and turns each game call into a channel
 * call. The init, login, switch-account, logout and pay listeners are always held inside SDK
 * wrapper objects. The exit, extend, account-delete, kick and protocol listeners are kept exactly
 * as given, so they stay null until set. Calls read the channel, the current activity, the init
 * status and the login-pending flag from SdkCore. With no channel, init, login, logout and pay
 * report a failure to their wrapper, while role submit, exit and extend calls do nothing.
 * Lifecycle callbacks pass through dispatch, and onCreate also decides when to ask for consent.
 */
package com.ralsatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.ralsatec.analyze.AnalyticsReporter;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.channel.Channel;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.dialog.DialogManager;
import com.ralsatec.dialog.ProtocolDialog;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.IAccountDeleteListener;
import com.ralsatec.listener.IExitListener;
import com.ralsatec.listener.IExtendListener;
import com.ralsatec.listener.IInitListener;
import com.ralsatec.listener.IKickListener;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.listener.ILogoutListener;
import com.ralsatec.listener.IPayListener;
import com.ralsatec.listener.IProtocolListener;
import com.ralsatec.listener.ISplashStopListener;
import com.ralsatec.listener.ISwitchAccountListener;
import com.ralsatec.listener.InitListener;
import com.ralsatec.listener.LoginListener;
import com.ralsatec.listener.LogoutListener;
import com.ralsatec.listener.PayListener;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.OrderChecker;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.SdkState;
import com.ralsatec.utils.ThreadUtils;

import org.json.JSONObject;

/**
 * The game's entry to the SDK: listeners, init, account, pay and the activity callbacks. Each call
 * goes to the loaded channel and to the plugins of its node.
 */
public class RalsaTec {

    private static final String TAG = "frameLib.RT";

    /**
     * Volatile so that a thread taking the fast path in getInstance never sees a partly built
     * instance.
     */
    private static volatile RalsaTec instance;

    /**
     * Starting with wrappers around null means these getters never return null, so a channel can
     * report a result before the game has set any listener.
     */
    private InitListener initListener = new InitListener(null);
    private LoginListener loginListener = new LoginListener(null);
    /**
     * A switch-account listener is wrapped as a LoginListener, so switch results reach the game
     * the same way login results do.
     */
    private LoginListener switchAccountListener = new LoginListener(null);
    private LogoutListener logoutListener = new LogoutListener(null);
    private PayListener payListener = new PayListener(null);
    /**
     * These are stored as given and stay null until set, so anyone reading them through a getter
     * must check for null first.
     */
    private IExitListener exitListener;
    private IExtendListener extendListener;
    private IAccountDeleteListener accountDeleteListener;
    private IKickListener kickListener;
    private IProtocolListener protocolListener;

    private RalsaTec() {
    }

    public static RalsaTec getInstance() {
        // The first check skips the lock once the instance exists, which is true of every call
        // after the first.
        if (instance == null) {
            synchronized (RalsaTec.class) {
                // The second check is needed because two threads can both pass the first check
                // before either one takes the lock.
                if (instance == null) {
                    instance = new RalsaTec();
                }
            }
        }
        return instance;
    }

    /**
     * Each setter replaces the whole wrapper, so state set on the old one, such as the flag init
     * arms, does not carry over; set listeners before calling init.
     */
    public RalsaTec setInitListener(IInitListener listener) {
        initListener = new InitListener(listener);
        return this;
    }

    public RalsaTec setLoginListener(ILoginListener listener) {
        loginListener = new LoginListener(listener);
        return this;
    }

    public RalsaTec setSwitchAccountListener(ISwitchAccountListener listener) {
        switchAccountListener = new LoginListener(listener);
        return this;
    }

    public RalsaTec setLogoutListener(ILogoutListener listener) {
        logoutListener = new LogoutListener(listener);
        return this;
    }

    public RalsaTec setPayListener(IPayListener listener) {
        payListener = new PayListener(listener);
        return this;
    }

    public RalsaTec setExitListener(IExitListener listener) {
        exitListener = listener;
        return this;
    }

    public RalsaTec setExtendListener(IExtendListener listener) {
        extendListener = listener;
        return this;
    }

    public RalsaTec setAccountDeleteListener(IAccountDeleteListener listener) {
        accountDeleteListener = listener;
        return this;
    }

    public RalsaTec setKickListener(IKickListener listener) {
        kickListener = listener;
        return this;
    }

    public RalsaTec setProtocolListener(IProtocolListener listener) {
        protocolListener = listener;
        return this;
    }

    /**
     * Where the channel sends its init result.
     */
    public InitListener getInitListener() {
        return initListener;
    }

    /**
     * Where a login result goes: the SDK's wrapper around the game's listener.
     */
    public ILoginListener getLoginListener() {
        return loginListener;
    }

    public ISwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public ILogoutListener getLogoutListener() {
        return logoutListener;
    }

    public IPayListener getPayListener() {
        return payListener;
    }

    public IExitListener getExitListener() {
        return exitListener;
    }

    public IExtendListener getExtendListener() {
        return extendListener;
    }

    public IProtocolListener getProtocolListener() {
        return protocolListener;
    }

    /**
     * Arms the init listener for one result. After a successful init the game is told at once;
     * otherwise the BEFORE_INIT plugins run and the channel inits.
     */
    public void init(Activity activity) {
        Log.d(TAG, "init");
        track(activity);
        // Keeping a local copy means the wrapper that gets armed is the same one notified below,
        // even if a setter swaps the field meanwhile.
        InitListener listener = initListener;
        listener.setNotifyResult(true);
        if (SdkCore.getInstance().getInitStatus() == 1) {
            listener.notifySuccessResult();
            return;
        }
        Channel channel = SdkCore.getInstance().getChannel();
        if (!SdkState.appCreated || channel == null) {
            // The channel is checked first for the message, so when both the channel and the
            // bootstrap are missing, the failure names the channel.
            listener.onFailed(channel == null ? "no channel loaded" : "SDK bootstrap did not run");
            return;
        }
        // The start event is reported only once both checks pass, so inits that fail early are
        // never counted as starts.
        AnalyticsReporter.report(activity, "u_cpInit_start", "");
        PluginUtils.getInstance().invokePlugin(PluginNode.BEFORE_INIT, activity);
        channel.getSdk().init(activity);
    }

    public void login(Activity activity) {
        track(activity);
        // A second login while one is pending is ignored and gets no callback at all.
        if (SdkCore.getInstance().isLoginPending()) {
            Log.d(TAG, "login already running");
            return;
        }
        Channel channel = SdkCore.getInstance().getChannel();
        if (channel == null) {
            loginListener.onFailed("no channel loaded");
            return;
        }
        // The flag is set only after a channel is found, so a login that failed for lack of a
        // channel can be tried again.
        SdkCore.getInstance().setLoginPending(true);
        AnalyticsReporter.report(activity, "u_login_start", "");
        channel.getUser().login(activity);
    }

    public void logout(Activity activity) {
        track(activity);
        Channel channel = SdkCore.getInstance().getChannel();
        if (channel == null) {
            logoutListener.onFailed("no channel loaded");
            return;
        }
        channel.getUser().logout(activity);
    }

    /**
     * @throws IllegalArgumentException for an order the channel cannot pay (see OrderChecker)
     */
    public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
        // The order is checked before anything else, so an order that throws here leaves the
        // tracked activity and the pay listener untouched.
        OrderChecker.check(orderInfo);
        track(activity);
        Channel channel = SdkCore.getInstance().getChannel();
        if (channel == null) {
            payListener.onFailed(orderInfo.getCpOrderId(), "no channel loaded");
            return;
        }
        // getPay returns the Channel's entry point, which stores the order in SdkCore before the
        // channel's own pay runs.
        channel.getPay().pay(activity, orderInfo, roleInfo);
    }

    /**
     * Unlike login and pay, this does not track the activity, and with no channel the role is
     * dropped without any callback.
     */
    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, int type) {
        Channel channel = SdkCore.getInstance().getChannel();
        if (channel != null) {
            channel.getUser().submitRoleInfo(activity, roleInfo, type);
        }
    }

    public void exit(Activity activity) {
        Channel channel = SdkCore.getInstance().getChannel();
        // With no channel the exit listener is never called, so the game gets no answer to its
        // exit request.
        if (channel != null) {
            channel.getSdk().exit(activity);
        }
    }

    /**
     * An extended call by its ExtendType code; the channel answers through the extend listener.
     */
    public void callExtendApi(Context context, int extendApiType) {
        Channel channel = SdkCore.getInstance().getChannel();
        if (channel != null) {
            channel.getSdk().callExtendApi(context, extendApiType);
        }
    }

    public UserInfo getUserInfo() {
        return SdkCore.getInstance().getUserInfo();
    }

    /**
     * A custom param of the settings, "" when it is not set.
     */
    public String getCustomParams(String key) {
        return DeviceInfo.getInstance().getCustomParams(key);
    }

    /**
     * While the user has not agreed to the protocol config's version, the consent dialog is shown;
     * an activity that is an ISplashStopListener is told when consent is done (at once when none
     * is asked, or when the config only shows its text). On a first start whose preInit has not
     * answered yet, its answer decides for the activity tracked then.
     */
    public void onCreate(Activity activity) {
        track(activity);
        dispatch(PluginNode.ON_CREATE, activity);
        // A deferred check happens only when no protocol config is stored yet; if
        // whenPreInitAnswers returns true, the consent check waits for that answer, and otherwise
        // it runs at once below.
        if (ThreadUtils.getProtocolConfig(activity) == null && HttpApi.getInstance().whenPreInitAnswers(() -> {
            // The callback reads the activity tracked when preInit answers, not the one passed in,
            // because that activity may already be gone; if none is tracked then, no consent is
            // asked.
            Activity tracked = SdkCore.getInstance().getActivity();
            if (tracked != null) {
                askConsent(tracked);
            }
        })) {
            return;
        }
        askConsent(activity);
    }

    private void askConsent(Activity activity) {
        JSONObject protocol = ThreadUtils.getProtocolConfig(activity);
        // A config without a "version" is compared as the version "".
        boolean ask = protocol != null && !ThreadUtils.isProtocolAgreed(activity, protocol.optString("version", ""));
        if (ask) {
            DialogManager.showDialog(activity, ProtocolDialog.class, DialogManager.newParams().putChained("pdg_activity", activity)
                    .putChained("perm_switch", protocol.optBoolean("perm_switch")).putChained("only_show", protocol.optBoolean("only_show"))
                    .putChained("spls_listener", activity instanceof ISplashStopListener ? activity : null));
        }
        // When the protocol is null, ask is false, so the short-circuit never reads the protocol;
        // with a dialog that is not only_show, telling the splash listener is left to the dialog.
        if ((!ask || protocol.optBoolean("only_show")) && activity instanceof ISplashStopListener) {
            ((ISplashStopListener) activity).onStrop();
        }
    }

    public void onStart(Activity activity) {
        dispatch(PluginNode.ON_START, activity);
    }

    public void onResume(Activity activity) {
        // onResume and onCreate track the activity but onStart does not, so the resumed activity
        // becomes the target of later results.
        track(activity);
        dispatch(PluginNode.ON_RESUME, activity);
        DialogManager.onActivityResumed(activity);
    }

    public void onRestart(Activity activity) {
        dispatch(PluginNode.ON_RESTART, activity);
    }

    public void onPause(Activity activity) {
        dispatch(PluginNode.ON_PAUSE, activity);
        DialogManager.onActivityPaused(activity);
    }

    public void onStop(Activity activity) {
        dispatch(PluginNode.ON_STOP, activity);
    }

    public void onDestroy(Activity activity) {
        dispatch(PluginNode.ON_DESTROY, activity);
        DialogManager.closeAllAndFinish(activity, false);
        // The stored activity is cleared only when it is the one being destroyed, so a newer
        // activity tracked in the meantime is kept.
        if (SdkCore.getInstance().getActivity() == activity) {
            SdkCore.getInstance().setActivity(null);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        dispatch(PluginNode.ON_NEW_INTENT, activity, intent);
        DialogManager.dispatchNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        dispatch(PluginNode.ON_ACTIVITY_RESULT, activity, requestCode, resultCode, data);
        DialogManager.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        dispatch(PluginNode.ON_REQUEST_PERMISSION_RESULT, activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        dispatch(PluginNode.ON_CONFIGURATION_CHANGED, activity, newConfig);
    }

    /**
     * The activity of the game's latest call is where results and plugins go.
     */
    private static void track(Activity activity) {
        // A null activity is ignored, so the last non-null activity stays tracked.
        if (activity != null) {
            SdkCore.getInstance().setActivity(activity);
        }
    }

    /**
     * An activity callback goes to the channel first, then to the plugins of its node.
     */
    private void dispatch(PluginNode node, Object... args) {
        Channel channel = SdkCore.getInstance().getChannel();
        if (channel != null) {
            channel.getSdk().onLifecycle(node, args);
        }
        // Plugins still run when no channel is loaded; only the channel's part of the callback is
        // skipped.
        PluginUtils.getInstance().invokePlugin(node, args);
    }
}
