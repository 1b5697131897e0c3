/*
 * Lets the game SDK run inside a cloud-game host. It builds a channel-specific cloud client by
 * reflection, hands out that client's factory only when the host reports a cloud environment, and
 * converts login data between UserInfo, Intent extras, string maps and JSON. The singleton holds
 * the application context and the lazily created client. createCloudFactory is the only place that
 * creates the client. Until it has run, isCloudGameEnv returns false and onSplashCreate does
 * nothing. getMiniLoginExtra and toUserInfoJson write the same keys that jsonToUserInfo(Intent)
 * reads back.
 */
package com.ralsatec.cloudgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.base.IFactoryBase;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.cloudgame.base.ICloudClient;
import com.ralsatec.cloudgame.bean.RemoteResponse;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.http.HttpParamUtils;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.SdkInitHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 云游戏客户端代理类
 */
public class CloudClientSdk {
    public static final String Intent_Ddy_UserInfo = "DdyUserInfo";
    private static final String TAG = "ultra.cloud.client";
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread can
     * never see a partly constructed instance.
     */
    private volatile static CloudClientSdk instance;
    private Context mBaseContext;
    private ICloudClient mCloud;

    private CloudClientSdk() {
    }

    public static CloudClientSdk getInstance() {
        if (instance == null) {
            synchronized (CloudClientSdk.class) {
                // The second check inside the lock covers two threads that both saw null: only the
                // first one creates the instance.
                if (instance == null) {
                    instance = new CloudClientSdk();
                }
            }
        }
        return instance;
    }

    /**
     * userInfo must be non-null. first_login is turned into text with String.valueOf. Extend
     * params become one JSON string, such as {"k":"v"}, and the key is omitted when the map is
     * null.
     */
    public static Map<String, String> getMiniLoginExtra(UserInfo userInfo) {
        Map<String, String> extra = new HashMap<>();
        extra.put("uid", userInfo.getUid());
        extra.put("user_name", userInfo.getUsername());
        extra.put("u_token", userInfo.getToken());
        extra.put("channel_token", userInfo.getChannelToken());
        extra.put("first_login", String.valueOf(userInfo.getIsFirstLogin()));
        extra.put("server_message", userInfo.getServerMessage());
        HashMap<String, String> extendParams = userInfo.getExtendParams();
        if (extendParams != null) {
            extra.put("extend_params", new JSONObject(extendParams).toString());
        }
        return extra;
    }

    /**
     * 从启动intent中读取代理登录的用户信息
     *
     * @return 代理登录的用户信息，没有uid或token时为null
     */
    public static UserInfo jsonToUserInfo(Intent intent) {
        UserInfo userInfo = null;
        try {
            String uid = intent.getStringExtra("uid");
            String token = intent.getStringExtra("u_token");
            String userName = intent.getStringExtra("user_name");
            String channelToken = intent.getStringExtra("channel_token");
            String firstLogin = intent.getStringExtra("first_login");
            String serverMessage = intent.getStringExtra("server_message");
            String extendParam = intent.getStringExtra("extend_params");
            Log.d(TAG, "onSplashCreate uid: " + uid);
            // Tokens are logged only as empty or "***", so their values never reach the log.
            Log.d(TAG, "onSplashCreate token: " + (TextUtils.isEmpty(token) ? "empty" : "***"));
            Log.d(TAG, "onSplashCreate userName: " + userName);
            Log.d(TAG, "onSplashCreate channelToken: " + (TextUtils.isEmpty(channelToken) ? "empty" : "***"));
            Log.d(TAG, "onSplashCreate firstLogin: " + firstLogin);
            Log.d(TAG, "onSplashCreate serverMessage: " + serverMessage);
            Log.d(TAG, "onSplashCreate extendParam: " + extendParam);

            //有uid 和 token才行
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
                return null;
            }
            userInfo = new UserInfo();
            userInfo.setUid(uid);
            userInfo.setUsername(userName);
            userInfo.setToken(token);
            userInfo.setChannelToken(channelToken);
            // If first_login is absent, UserInfo keeps its default. Boolean.valueOf returns true
            // only for "true" in any letter case, so "1" becomes false.
            if (!TextUtils.isEmpty(firstLogin)) {
                userInfo.setIsFirstLogin(Boolean.valueOf(firstLogin));
            }
            userInfo.setServerMessage(serverMessage);
            if (!TextUtils.isEmpty(extendParam)) {
                HashMap<String, String> map = new HashMap<>();
                // getString turns each value into text, so {"level":5} is stored as "5".
                JSONObject jsonObject = new JSONObject(extendParam);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    map.put(key, jsonObject.getString(key));
                }
                userInfo.setExtendParams(map);
            }
        } catch (Exception e) {
            // If a failure happens after userInfo is built, such as malformed extend_params JSON,
            // the partly filled object is still returned without extend params.
            ErrorUtils.printExceptionInfo(e);
        }
        return userInfo;
    }

    /**
     * Returns null for null or empty input and for any parse failure.
     */
    public static UserInfo jsonToUserInfo(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return RemoteResponse.getUserInfo(new JSONObject(json));
            } catch (Exception e) {
                ErrorUtils.printExceptionInfo(e);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns "" for a null user or on failure. Unlike getMiniLoginExtra, first_login keeps its
     * own type, and extend_params is a nested object rather than a string.
     */
    public static String toUserInfoJson(UserInfo userInfo) {
        if (userInfo != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("uid", userInfo.getUid());
                object.put("user_name", userInfo.getUsername());
                object.put("u_token", userInfo.getToken());
                object.put("channel_token", userInfo.getChannelToken());
                object.put("first_login", userInfo.getIsFirstLogin());
                object.put("server_message", userInfo.getServerMessage());
                HashMap<String, String> extendParams = userInfo.getExtendParams();
                if (extendParams != null) {
                    object.put("extend_params", new JSONObject(extendParams));
                }
                return object.toString();
            } catch (Exception e) {
                ErrorUtils.printExceptionInfo(e);
                return "";
            }
        }
        return "";
    }

    public ICloudClient createCloudClient() {
        try {
            Log.d(TAG, "start to create cloud client");
            String channel = DeviceInfo.getInstance().getChannelName();
            // The class name is the helper's prefix, then the channel name, then the suffix. The
            // class needs a static no-argument getInstance, because invoke is called with a null
            // receiver.
            String clsName = SdkInitHelper.getPackagePrefix() + channel + SdkInitHelper.getClassSuffix();
            Class cls = Class.forName(clsName);
            Method method = cls.getDeclaredMethod("getInstance");
            return (ICloudClient) method.invoke(null);
        } catch (Exception e) {
            Log.d(TAG, "create cloud client has error");
            // Any failure returns null: a missing class, a missing method, or a result that is not
            // an ICloudClient (a ClassCastException).
            return null;
        }
    }

    public void setApplicationContext(Context context) {
        mBaseContext = context;
    }

    public void setHttpApiToken(String apiToken) {
        // The token goes into a static field, so it applies to the whole process, not to this
        // instance.
        HttpParamUtils.apiToken = apiToken;
    }

    public IFactoryBase createCloudFactory() {
        // Creation is retried on every call while it keeps failing.
        if (null == mCloud) {
            mCloud = createCloudClient();
        }
        // A null mCloud makes isCloudGameEnv false, so getFactory is never reached on a null
        // client. setApplicationContext must have run, or null is returned.
        if (mBaseContext != null && isCloudGameEnv(mBaseContext)) {
            Log.d(TAG, "this is cloud game env");
            return mCloud.getFactory();
        }
        Log.d(TAG, "the cloud factory is null");
        return null;
    }

    public boolean isCloudGameEnv(Context context) {
        return mCloud != null && mCloud.isCloudGameEnv(context);
    }

    public void onSplashCreate(Activity activity) {
        Log.d(TAG, "onSplashCreate");
        Intent intent = activity.getIntent();
        // For a launch intent that carries a valid uid and token: if the current user has the same
        // uid, the new data is stored as pre-login info and the cloud client is not told. A
        // different user is logged out first. Either way, with no match, the new user is passed to
        // setMiniPreLoginResult.
        if (isCloudGameEnv(activity) && intent != null) {
            UserInfo userInfo = jsonToUserInfo(intent);
            if (userInfo != null && mCloud != null) {
                UserInfo oldUser = RalsaTec.getInstance().getUserInfo();
                if (oldUser != null) {
                    if (oldUser.getUid().equals(userInfo.getUid())) {
                        SdkCore.getInstance().setPreLoginInfo(userInfo);
                        return;
                    } else {
                        RalsaTec.getInstance().logout(activity);
                    }
                }
                mCloud.setMiniPreLoginResult(userInfo);
            }
        }
    }
}
