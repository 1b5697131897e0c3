/*
 * The three ways a login way can end; each call names its channel so that one listener can serve
 * every way.
 */
package com.ralsatec.global.third.interfaces;

import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;

/**
 * Hears how a login way ended.
 */
public interface OnLoginListener {
    void onLoginSucceed(ThirdChannel channel, LoginResult result);

    void onLoginFailed(ThirdChannel channel, String error);

    void onLoginCancel(ThirdChannel channel);
}
