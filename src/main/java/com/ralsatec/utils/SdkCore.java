package com.ralsatec.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.channel.Channel;
import com.ralsatec.channel.SdkLoader;
import com.ralsatec.listener.IProtocolListener;

import java.util.UUID;

/**
 * The SDK's running state: the loaded channel, the game's current activity, the init status, the
 * logged-in user and the order being paid.
 */
public class SdkCore {

    private static final String TAG = "frameLib.core";
    private static final String KEY_DEVICE_ID = "device_id";

    private static volatile SdkCore instance;

    private final SdkLoader sdkLoader = new SdkLoader();
    private String packageName;
    private Activity activity;
    /**
     * 0: not initialised, 1: initialised, 2: init failed.
     */
    private volatile int initStatus = 0;
    private volatile boolean loginPending = false;
    private volatile UserInfo userInfo;
    private volatile UserInfo preLoginInfo;
    private volatile OrderInfo orderInfo;

    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * A start of the application: the state of an earlier start is dropped and the channel of the
     * settings is loaded.
     */
    public void onApplicationAttach(Context context) {
        initStatus = 0;
        loginPending = false;
        userInfo = null;
        preLoginInfo = null;
        orderInfo = null;
        activity = null;
        sdkLoader.load();
        Channel channel = sdkLoader.getChannel();
        if (channel != null) {
            channel.getSdk().onApplicationAttach(context);
        }
    }

    public void onApplicationCreate(Application application) {
        Channel channel = sdkLoader.getChannel();
        if (channel != null) {
            channel.getSdk().onApplicationCreate(application);
        }
    }

    /**
     * The loaded channel, null when the settings name none that could be loaded.
     */
    public Channel getChannel() {
        return sdkLoader.getChannel();
    }

    public SdkLoader getSdkLoader() {
        return sdkLoader;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int getInitStatus() {
        return initStatus;
    }

    public void setInitStatus(int initStatus) {
        this.initStatus = initStatus;
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    public void setLoginPending(boolean loginPending) {
        this.loginPending = loginPending;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * A user logged in before the game asked (e.g. by the cloud platform); the channel's next
     * login answers with it.
     */
    public UserInfo getPreLoginInfo() {
        return preLoginInfo;
    }

    public void setPreLoginInfo(UserInfo preLoginInfo) {
        this.preLoginInfo = preLoginInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * The device's Android id, else an id made once and kept on the device.
     */
    public String getDeviceId(Context context) {
        if (context == null) {
            context = AppInitializer.getApplication();
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = (String) SpHelper.getValue(context, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SpHelper.putValue(context, KEY_DEVICE_ID, id);
        }
        return id;
    }

    /**
     * The user agreed to the privacy protocol (ThreadUtils keeps the agreed version): the game's
     * protocol listener is told.
     */
    public void onPrivacyConfirmed(Context context) {
        Log.d(TAG, "privacy confirmed");
        IProtocolListener listener = RalsaTec.getInstance().getProtocolListener();
        if (listener != null) {
            listener.onAgree();
        }
    }
}
