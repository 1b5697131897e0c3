package com.ralsatec.channel;

import android.app.Activity;

import com.ralsatec.bean.RoleInfo;

/**
 * A channel's account part. Login results go to RalsaTec.getLoginListener(), logout results to
 * RalsaTec.getLogoutListener().
 */
public interface IChannelUser {
    void login(Activity activity);

    void logout(Activity activity);

    void submitRoleInfo(Activity activity, RoleInfo roleInfo, int type);

    /**
     * JSON text with what the channel's login gives the game server to check the login.
     */
    String getChannelLoginParams();
}
