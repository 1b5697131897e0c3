package com.ralsatec.global.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralsatec.RalsaTec;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.host.page.navigation.ActivityNavigator;
import com.ralsatec.global.service.SessionService;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.ICommonListener;
import com.ralsatec.listener.ILoginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the login module, and the end of every login way: the backend's user is stored as the
 * session, the login pages close and the game's login (or switch-account) listener hears it (which
 * asks for an activation code first when the backend says the account needs one).
 */
public class CommonUtils {
    private static final String TAG = "hgsdk";

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The game's icon as the logo; hidden when the app has none.
     */
    public static void setImageLogo(Activity activity, ImageView logo) {
        int icon = activity.getApplicationInfo().icon;
        if (icon == 0) {
            logo.setVisibility(View.GONE);
        } else {
            logo.setImageResource(icon);
        }
    }

    /**
     * The guest way: the backend gives the device's guest account.
     */
    public static void touristCheck(Activity activity, ThirdChannel channel, LoginResult result, OnLoginListener listener) {
        HttpApi.getInstance().guestLogin(activity, result.getOpenId(), SessionUtils.getStoredSession(activity),
                backendAnswer(activity, channel, listener));
    }

    /**
     * A third-party sign-in: the backend checks the id and token and gives the linked account.
     */
    public static void checkThirdData(Activity activity, ThirdChannel channel, LoginResult result, OnLoginListener listener) {
        if (TextUtils.isEmpty(result.getOpenId()) || TextUtils.isEmpty(result.getToken())) {
            listener.onLoginFailed(channel, channel.getTag() + " gave no id");
            return;
        }
        HttpApi.getInstance().thirdLogin(activity, channel.getTag(), result.getOpenId(), result.getToken(),
                SessionUtils.getStoredSession(activity), backendAnswer(activity, channel, listener));
    }

    private static ICommonListener backendAnswer(final Activity activity, final ThirdChannel channel, final OnLoginListener listener) {
        return new ICommonListener() {
            @Override
            public void onSuccess(String result) {
                UserInfo user = toUser(result);
                if (user == null) {
                    listener.onLoginFailed(channel, "bad answer from the server");
                } else {
                    loginDone(activity, user, channel.getTag());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                listener.onLoginFailed(channel, errorDesc);
            }
        };
    }

    /**
     * The account and SUID pages' result: an Intent with the backend's user in "user", or null
     * when the page was left without a login (the login dialog stays).
     */
    public static void onLoginBack(Activity activity, Intent data, String type) {
        UserInfo user = data == null ? null : toUser(data.getStringExtra("user"));
        if (user == null) {
            Log.d(TAG, type + " page left without a login");
            return;
        }
        loginDone(activity, user, type);
    }

    /**
     * The backend's user JSON as a UserInfo, null when it is not one.
     */
    private static UserInfo toUser(String json) {
        if (json == null) {
            return null;
        }
        try {
            return HttpApi.toUser(new JSONObject(json));
        } catch (JSONException e) {
            Log.e(TAG, "no user in " + json);
            return null;
        }
    }

    private static void loginDone(Activity activity, UserInfo user, String type) {
        Log.d(TAG, type + " login of " + user.getUid());
        boolean switchAccount = Global.getInstance().isSwitchAccount();
        Global.getInstance().finishLogin();
        while (!ActivityNavigator.stack(activity).isEmpty()) {
            ActivityNavigator.finishPage(activity);
        }
        SessionService.getInstance(activity).save(user);
        ILoginListener listener = switchAccount ? RalsaTec.getInstance().getSwitchAccountListener() : RalsaTec.getInstance().getLoginListener();
        listener.onSuccess(user);
    }
}
