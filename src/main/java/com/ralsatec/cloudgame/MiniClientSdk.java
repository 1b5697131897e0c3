/*
 * Connects the local SDK (RalsaTec plus the channel reached through SdkCore) to a remote mini
 * client. JSON commands arriving in onReceiveRemoteData are dispatched by event type to login,
 * logout, pay, exit, role submission and extend calls on the current activity. Every SDK callback
 * registered in initListener is sent back as a RemoteRequest through sendRemoteData. Order
 * matters. One of the onCreate variants must run to set the activity and register callbacks.
 * setMiniClient must run before results can reach the remote side, or they are dropped. Pay and
 * role commands need a logged-in user. Otherwise the command is cached for 30 seconds and replayed
 * after the next login success.
 */
package com.ralsatec.cloudgame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ralsatec.RalsaTec;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.cloudgame.base.IMiniClient;
import com.ralsatec.cloudgame.bean.RemoteRequest;
import com.ralsatec.cloudgame.bean.RemoteResponse;
import com.ralsatec.cloudgame.bean.Status;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IAccountDeleteListener;
import com.ralsatec.listener.IExitListener;
import com.ralsatec.listener.IExtendListener;
import com.ralsatec.listener.IInitListener;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.listener.ILogoutListener;
import com.ralsatec.listener.IPayListener;
import com.ralsatec.listener.ISwitchAccountListener;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.OrderChecker;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.SpHelper;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 云游sdk代理控制类
 */
public class MiniClientSdk {
    private static final String TAG = "ultra.cloud.mini";
    /**
     * Preference key, stored through SpHelper, that marks whether any login has succeeded before.
     * It drives the first-login flag in the login success callback.
     */
    private static final String KEY_USER_HAS_LOGGED = "user_has_logged";
    private volatile static MiniClientSdk instance;
    //入口activity创建后，已有登录用户时直接回调登录成功
    private boolean mPreLogin;
    @SuppressLint("StaticFieldLeak")
    private Activity mActivity;
    @SuppressLint("StaticFieldLeak")
    private Context mApplicationContext;
    /**
     * One-shot listener: each login result callback calls it once and then clears it.
     */
    private ILoginListener mMiniLoginListener;
    private ILogoutListener mMiniLogoutListener;
    private ISwitchAccountListener mMiniSwitchAccountListener;
    /**
     * Cleared by onDestroyGameActivity and onDestroy. From then on, sendRemoteData only logs.
     */
    private IMiniClient<JSONObject> mMiniClient;
    /**
     * Holds at most one pending command. A later ensureLogin failure overwrites it.
     */
    private WaitLoginRemoteData mWaitLoginRemoteData;
    /**
     * Set only by onCreate, and reported by isMiniEnv.
     */
    private boolean mInited;


    private MiniClientSdk() {
    }

    public static MiniClientSdk getInstance() {
        if (instance == null) {
            synchronized (MiniClientSdk.class) {
                if (instance == null) {
                    instance = new MiniClientSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Registers every RalsaTec callback, replacing the ones from any earlier call; each onCreate
     * variant calls this. Every result is forwarded to the remote side as an event type plus
     * status. Status codes used here are 100 for success, 101 for failure and 102 for cancel.
     * Login, logout, pay, exit and extend use the same event types that onReceiveRemoteData
     * accepts.
     */
    private void initListener(final Activity activity) {

        // A kick is forwarded as event 701, carrying the SDK's own code and message as the status
        // instead of 100, 101 or 102.
        RalsaTec.getInstance().setKickListener((code, message) -> {
            Log.d(TAG, "onKick() code = " + code + ", msg = " + message);
            RemoteRequest remoteRequest = new RemoteRequest.Builder()
                    .putEventType(701)
                    .putStatus(new Status(code, message))
                    .build();
            sendRemoteData(remoteRequest);
        }).setProtocolListener(() -> {
            Log.d(TAG, "onAgree()");
            // Accepting the protocol starts SDK init on the activity captured when listeners were
            // registered, not on the current mActivity.
            RalsaTec.getInstance().init(activity);
        });

        // Account deletion reports only success and cancel, both as event 801.
        RalsaTec.getInstance().setAccountDeleteListener(new IAccountDeleteListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "AccountDelete() onSuccess");
                RemoteRequest remoteRequest = new RemoteRequest.Builder()
                        .putEventType(801)
                        .putStatus(new Status(100, null))
                        .build();
                sendRemoteData(remoteRequest);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "AccountDelete() onCancel");
                RemoteRequest remoteRequest = new RemoteRequest.Builder()
                        .putEventType(801)
                        .putStatus(new Status(102, null))
                        .build();
                sendRemoteData(remoteRequest);
            }
        });

        RalsaTec.getInstance().setInitListener(new IInitListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "init onSuccess");
                RemoteRequest remoteRequest = new RemoteRequest.Builder()
                        .putEventType(101)
                        .putStatus(new Status(100, null))
                        .build();
                sendRemoteData(remoteRequest);
            }

            @Override
            public void onFailed(String message) {
                Log.d(TAG, "init onFailed:" + message);
                RemoteRequest remoteRequest = new RemoteRequest.Builder()
                        .putEventType(101)
                        .putStatus(new Status(101, message))
                        .build();
                sendRemoteData(remoteRequest);
            }
        }).setLoginListener(new ILoginListener() {

            @Override
            public void onCancel() {
                Log.d(TAG, "login cancel");
                if (mMiniLoginListener != null) {
                    mMiniLoginListener.onCancel();
                    mMiniLoginListener = null;
                }
                // Cancel keeps any pending command, so a later successful login within 30 seconds
                // still replays it. Failure, below, discards it.
                RemoteRequest remoteRequest = new RemoteRequest.Builder()
                        .putEventType(301)
                        .putStatus(new Status(102, null))
                        .build();
                sendRemoteData(remoteRequest);
            }

            @Override
            public void onFailed(String message) {
                Log.d(TAG, "login failed");
                if (mMiniLoginListener != null) {
                    mMiniLoginListener.onFailed(message);
                    mMiniLoginListener = null;
                }
                RemoteRequest remoteRequest = new RemoteRequest.Builder()
                        .putEventType(301)
                        .putStatus(new Status(101, message))
                        .build();
                sendRemoteData(remoteRequest);
                mWaitLoginRemoteData = null;
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG, "login success");
                if (mMiniLoginListener != null) {
                    mMiniLoginListener.onSuccess(userInfo);
                    mMiniLoginListener = null;
                }
                // Only the first successful login ever recorded in preferences marks the user as a
                // first login. Later logins keep whatever value the SDK supplied.
                boolean userHasLogged = (Boolean) SpHelper.getValue(activity, KEY_USER_HAS_LOGGED, Boolean.FALSE);
                if (!userHasLogged) {
                    SpHelper.putValue(activity, KEY_USER_HAS_LOGGED, Boolean.TRUE);
                    if (userInfo != null) {
                        userInfo.setIsFirstLogin(Boolean.TRUE);
                    }
                }
                // The channel's login parameter string travels with the success event, so the
                // remote side gets it together with the user.
                String loginParam = getChannelLoginParams();
                RemoteRequest remoteRequest = new RemoteRequest.Builder().putEventType(301)
                        .putStatus(new Status(100, null))
                        .putUserInfo(userInfo)
                        .put("login_params", loginParam)
                        .build();
                sendRemoteData(remoteRequest);
                if (mWaitLoginRemoteData != null && mWaitLoginRemoteData.isNotExpire()) {
                    // The replay goes back through onReceiveRemoteData, which calls ensureLogin
                    // again. That now passes only if the SDK reports a user.
                    onReceiveRemoteData(mWaitLoginRemoteData.cacheRemoteData);
                }
                // Cleared in every case, so an expired command is dropped rather than replayed
                // later.
                mWaitLoginRemoteData = null;
            }
        }).setSwitchAccountListener(new ISwitchAccountListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Unlike the login listener, this one is not cleared after use. It stays until
                // onDestroyGameActivity.
                if (mMiniSwitchAccountListener != null) {
                    mMiniSwitchAccountListener.onSuccess(userInfo);
                }
                Log.d(TAG, "switch success");
                RemoteRequest remoteRequest = new RemoteRequest.Builder()
                        .putEventType(401)
                        .putStatus(new Status(100, null))
                        .putUserInfo(userInfo)
                        .build();
                sendRemoteData(remoteRequest);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "switch cancel");
                RemoteRequest remoteRequest = new RemoteRequest.Builder()
                        .putEventType(401)
                        .putStatus(new Status(102, null))
                        .build();
                sendRemoteData(remoteRequest);
            }

            @Override
            public void onFailed(String message) {
                Log.d(TAG, "switch failed");
                RemoteRequest remoteRequest = new RemoteRequest.Builder()
                        .putEventType(401)
                        .putStatus(new Status(101, message))
                        .build();
                sendRemoteData(remoteRequest);
            }
        }).setLogoutListener(new ILogoutListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "logout success");
                if (mMiniLogoutListener != null) {
                    mMiniLogoutListener.onSuccess();
                }
                RemoteRequest remoteRequest = new RemoteRequest.Builder().putEventType(501)
                        .putStatus(new Status(100, null))
                        .build();
                sendRemoteData(remoteRequest);
            }

            @Override
            public void onFailed(String message) {
                Log.d(TAG, "logout failed");
                RemoteRequest remoteRequest = new RemoteRequest.Builder().putEventType(501)
                        .putStatus(new Status(101, message))
                        .build();
                sendRemoteData(remoteRequest);
            }
        }).setPayListener(new IPayListener() {
            // A pay success returns both the SDK and game order ids plus extra params. Cancel and
            // failure return only the game order id.
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extraParams) {
                Log.d(TAG, "pay success");
                RemoteRequest remoteRequest = new RemoteRequest.Builder().putEventType(601)
                        .putStatus(new Status(100, null))
                        .put("sdk_order_id", sdkOrderId)
                        .put("cp_order_id", cpOrderId)
                        .put("extra_params", extraParams)
                        .build();
                sendRemoteData(remoteRequest);
            }

            @Override
            public void onCancel(String cpOrderId) {
                Log.d(TAG, "pay cancel");
                RemoteRequest remoteRequest = new RemoteRequest.Builder().putEventType(601)
                        .putStatus(new Status(102, null))
                        .put("cp_order_id", cpOrderId)
                        .build();
                sendRemoteData(remoteRequest);
            }

            @Override
            public void onFailed(String cpOrderId, String message) {
                Log.d(TAG, "pay failed");
                RemoteRequest remoteRequest = new RemoteRequest.Builder().putEventType(601)
                        .putStatus(new Status(101, message))
                        .put("cp_order_id", cpOrderId)
                        .build();
                sendRemoteData(remoteRequest);
            }
        }).setExitListener(new IExitListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "exit success");
                RemoteRequest remoteRequest = new RemoteRequest.Builder().putEventType(201)
                        .putStatus(new Status(100, null))
                        .build();
                sendRemoteData(remoteRequest);
            }

            @Override
            public void onFailed(String message) {
                Log.d(TAG, "exit failed");
                RemoteRequest remoteRequest = new RemoteRequest.Builder().putEventType(201)
                        .putStatus(new Status(101, message))
                        .build();
                sendRemoteData(remoteRequest);
            }
        }).setExtendListener(new IExtendListener() {
            @Override
            public void onSuc(int extendApiType, Bundle bundle) {
                Log.d(TAG, "extend success");
                RemoteRequest remoteRequest = new RemoteRequest.Builder().putEventType(901)
                        .putStatus(new Status(100, null))
                        .put("extend_api_type", extendApiType)
                        .putBundle(bundle)
                        .build();
                sendRemoteData(remoteRequest);
            }

            @Override
            public void onFail(int extendApiType, String message) {
                Log.d(TAG, "extend failed");
                RemoteRequest remoteRequest = new RemoteRequest.Builder().putEventType(901)
                        .putStatus(new Status(101, message))
                        .put("extend_api_type", extendApiType)
                        .build();
                sendRemoteData(remoteRequest);
            }
        });
    }

    public void callExtendApi(int apiType) {
        // Uses mActivity, so the call goes to whichever activity was set last.
        SdkCore.getInstance().getChannel().getSdk().callExtendApi(mActivity, apiType);
    }

    public void callExtendApiForResult(int requestCode, Bundle bundle) {
        SdkCore.getInstance().getChannel().getSdk().callExtendApiForResult(mActivity, requestCode, bundle);
    }

    /**
     * Returns true when the SDK has a user. Otherwise it caches the command, logs out, and returns
     * false, so the caller skips the action until a login succeeds.
     */
    public boolean ensureLogin(JSONObject remote) {
        UserInfo userInfo = RalsaTec.getInstance().getUserInfo();
        //sdk被销毁了得再登录请求进入
        if (userInfo == null) {
            //提示重新登录
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mApplicationContext, "登录token失效，请您重新登录！", Toast.LENGTH_SHORT).show();
                }
            });
            mWaitLoginRemoteData = new WaitLoginRemoteData(remote);
            // The logout result is sent as event 501. The remote side is then expected to send a
            // fresh 301 login, whose success replays the cached command.
            logout();
            return false;
        }
        return true;
    }

    public void exit() {
        SdkCore.getInstance().getChannel().getSdk().exit(mActivity);
    }

    public String getChannelLoginParams() {
        return SdkCore.getInstance().getChannel().getUser().getChannelLoginParams();
    }

    public String getProductId() {
        return DeviceInfo.getInstance().getProductId();
    }

    public void initChannelSdk() {
        SdkCore.getInstance().getChannel().getSdk().init(mActivity);
    }

    public boolean isMiniEnv() {
        return mInited;
    }

    public void login() {
        UserInfo userInfo = RalsaTec.getInstance().getUserInfo();
        // After onCreateMainActivity, an existing user is reported through the registered login
        // listener. This sends the same 301 success as a real login without showing the channel
        // login UI.
        if (mPreLogin && userInfo != null) {
            //已经登录过了
            RalsaTec.getInstance().getLoginListener().onSuccess(userInfo);
            return;
        }
        SdkCore.getInstance().getChannel().getUser().login(mActivity);
    }

    public void logout() {
        SdkCore.getInstance().getChannel().getUser().logout(mActivity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        RalsaTec.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onApplicationCreate(Application application) {
        mApplicationContext = application.getApplicationContext();
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        RalsaTec.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public void onCreate(Activity activity) {
        // The plain variant marks the mini environment. onCreateMainActivity instead enables the
        // pre-login shortcut. onCreateGameActivity skips RalsaTec.onCreate and stores the game's
        // logout and switch listeners.
        mInited = true;
        this.mActivity = activity;
        initListener(activity);
        RalsaTec.getInstance().onCreate(activity);
    }

    /**
     * 游戏内部创建activity
     */
    public void onCreateGameActivity(Activity activity, ILogoutListener logoutListener, ISwitchAccountListener switchAccountListener) {
        this.mActivity = activity;
        this.mMiniLogoutListener = logoutListener;
        this.mMiniSwitchAccountListener = switchAccountListener;
        initListener(activity);
    }

    /**
     * 创建入口activity
     */
    public void onCreateMainActivity(Activity activity) {
        mPreLogin = true;
        this.mActivity = activity;
        initListener(activity);
        RalsaTec.getInstance().onCreate(activity);
    }

    public void onDestroy(Activity activity) {
        RalsaTec.getInstance().onDestroy(activity);
        // Also drops the mini client, so any SDK callbacks after this are not sent remotely.
        onDestroyGameActivity();
    }

    /**
     * 游戏内部destroy activity
     */
    public void onDestroyGameActivity() {
        this.mMiniLogoutListener = null;
        this.mMiniSwitchAccountListener = null;
        this.mMiniClient = null;
    }

    public void onNewIntent(Activity activity, Intent intent) {
        RalsaTec.getInstance().onNewIntent(activity, intent);
    }

    public void onPause(Activity activity) {
        RalsaTec.getInstance().onPause(activity);
    }

    public void onReceiveRemoteData(JSONObject data) {
        try {
            RemoteResponse remote = new RemoteResponse(data);
            Log.d(TAG, "onReceiveRemoteData:" + remote);
            int eventType = remote.getEventType();
            // Unknown event types are ignored. Events 601 and 1001 are gated by ensureLogin and
            // pass the raw JSON so it can be cached. For example, a 601 with no user is stored and
            // replayed after login.
            switch (eventType) {
                case 301:
                    login();
                    break;
                case 501:
                    logout();
                    break;
                case 601:
                    if (ensureLogin(data)) {
                        pay(remote.getOrderInfo(), remote.getRoleInfo());
                    }
                    break;
                case 201:
                    exit();
                    break;
                case 901:
                    callExtendApi(remote.getInt("extend_api_type"));
                    break;
                case 1001:
                    if (ensureLogin(data)) {
                        submitRoleInfo(remote.getRoleInfo(), remote.getInt("submit_role_type"));
                    }
                    break;
                case 1101:
                    String bundleJson = remote.getString("bundle");
                    // The bundle arrives as a JSON string and is turned back into a Bundle.
                    // extend_api_type is then passed as the request code.
                    Bundle extra = RemoteResponse.jsonToBundle(bundleJson);
                    callExtendApiForResult(remote.getInt("extend_api_type"), extra);
                    break;
            }
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        RalsaTec.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onRestart(Activity activity) {
        RalsaTec.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        RalsaTec.getInstance().onResume(activity);
    }

    public void onStart(Activity activity) {
        RalsaTec.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        RalsaTec.getInstance().onStop(activity);
    }

    public void pay(OrderInfo orderInfo, RoleInfo roleInfo) {
        // The order is checked before the channel pay call is made.
        OrderChecker.check(orderInfo);
        SdkCore.getInstance().getChannel().getPay().pay(mActivity, orderInfo, roleInfo);
    }

    // 数据回传
    public void sendRemoteData(RemoteRequest remoteRequest) {
        // With no mini client, the result is only logged. Nothing is queued or resent later.
        if (mMiniClient != null) {
            Log.d(TAG, "sendRemote:" + remoteRequest);
            mMiniClient.sendDataToRemote(remoteRequest.getJson());
        } else {
            Log.d(TAG, "sendRemote: mini client is null");
        }
    }

    public void setLoginListener(ILoginListener loginListener) {
        this.mMiniLoginListener = loginListener;
    }

    public void setMiniClient(IMiniClient<JSONObject> miniClient) {
        this.mMiniClient = miniClient;
    }

    public void setTopActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void submitRoleInfo(RoleInfo roleInfo, int type) {
        SdkCore.getInstance().getChannel().getUser().submitRoleInfo(mActivity, roleInfo, type);
    }

    // 缓存的远端数据只保留30s
    public static class WaitLoginRemoteData {
        /**
         * 30 seconds, which is 30000 ms.
         */
        public static final long MaxExpireTime = TimeUnit.SECONDS.toMillis(30);
        public final JSONObject cacheRemoteData;
        public final long startTime;

        public WaitLoginRemoteData(JSONObject remoteData) {
            this.cacheRemoteData = remoteData;
            this.startTime = System.currentTimeMillis();
        }

        public boolean isNotExpire() {
            // The limit is inclusive: data cached at time t is still valid at t+30000 and expired
            // at t+30001. Wall-clock time is used, so changing the device clock shifts the age.
            return System.currentTimeMillis() - startTime <= MaxExpireTime;
        }
    }
}
