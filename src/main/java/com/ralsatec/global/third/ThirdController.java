/*
 * Starts the sign-in for a login way and turns its outcome into exactly one OnLoginListener call.
 * A static EnumMap, filled once when the class loads, maps each third-party way to its sign-in
 * service. TOURIST has no entry and is answered with the device id before the map is read. A way
 * without an entry, or whose SDK class isSupport cannot load, fails at once and starts nothing.
 */
package com.ralsatec.global.third;

import android.app.Activity;
import android.util.Log;

import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.utils.SdkCore;

import java.util.EnumMap;
import java.util.Map;

import standin.signin.EmailLogin;
import standin.signin.FacebookLogin;
import standin.signin.GameWithLogin;
import standin.signin.GoogleSignIn;
import standin.signin.HmsAccount;
import standin.signin.LineLogin;
import standin.signin.OppoAccount;
import standin.signin.PlayGamesSignIn;
import standin.signin.SignInStandIn;
import standin.signin.TwitterLogin;

/**
 * Starts a login way's sign-in and hands its answer to the listener. The guest way signs in with
 * the device's id and answers at once.
 */
public class ThirdController {
    private static final String TAG = "hgsdk";
    /**
     * Every ThirdChannel constant except TOURIST gets an entry in the block below, so the null
     * check in loginThird matters only for a constant that has no entry.
     */
    private static final Map<ThirdChannel, SignInStandIn> services = new EnumMap<>(ThirdChannel.class);

    static {
        services.put(ThirdChannel.GOOGLE, GoogleSignIn.SERVICE);
        services.put(ThirdChannel.PLAY_GAME, PlayGamesSignIn.SERVICE);
        services.put(ThirdChannel.FB, FacebookLogin.SERVICE);
        services.put(ThirdChannel.TWITTER, TwitterLogin.SERVICE);
        services.put(ThirdChannel.LINE, LineLogin.SERVICE);
        services.put(ThirdChannel.HMS_LOGIN, HmsAccount.SERVICE);
        services.put(ThirdChannel.OPPO_LOGIN, OppoAccount.SERVICE);
        services.put(ThirdChannel.GAMEWITH, GameWithLogin.SERVICE);
        services.put(ThirdChannel.EMAIL_LOGIN, EmailLogin.SERVICE);
    }

    public static void loginThird(Activity activity, final ThirdChannel channel, final OnLoginListener listener) {
        Log.d(TAG, "loginThird " + channel.getTag());
        if (channel == ThirdChannel.TOURIST) {
            // The token is empty, so CommonUtils.checkThirdData would reject this result;
            // touristCheck uses only the open id.
            listener.onLoginSucceed(channel, new LoginResult(SdkCore.getInstance().getDeviceId(activity), ""));
            return;
        }
        SignInStandIn service = services.get(channel);
        // isSupport loads the way's SDK class by name. When that class is absent, the listener
        // hears, for GOOGLE, "google sign-in is not in this app", and no sign-in starts.
        if (service == null || !channel.isSupport()) {
            listener.onLoginFailed(channel, channel.getTag() + " sign-in is not in this app");
            return;
        }
        // Each of the service's three answers leads to one listener call with the same channel,
        // and the id and token go into LoginResult unchanged.
        service.signIn(activity, new SignInStandIn.Callback() {
            @Override
            public void onSuccess(String openId, String idToken) {
                listener.onLoginSucceed(channel, new LoginResult(openId, idToken));
            }

            @Override
            public void onFailure(String message) {
                listener.onLoginFailed(channel, message);
            }

            @Override
            public void onCancel() {
                listener.onLoginCancel(channel);
            }
        });
    }
}
