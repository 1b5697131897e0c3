package com.ralsatec.cloudgame.base;

import android.content.Context;

import com.ralsatec.base.IFactoryBase;
import com.ralsatec.bean.UserInfo;

/**
 * The cloud platform's client of a channel.
 */
public interface ICloudClient {
    IFactoryBase getFactory();

    boolean isCloudGameEnv(Context context);

    /**
     * A user the platform logged in before the game started.
     */
    void setMiniPreLoginResult(UserInfo userInfo);
}
