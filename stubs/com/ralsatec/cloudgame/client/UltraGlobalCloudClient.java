// Stand-in for the cloud-game platform's client of the UltraGlobal channel (on a cloud device the
// platform's own library provides this class): not the platform. It tells a cloud environment from
// the settings' "cloud_game_env", hands out a factory with nothing in it, and keeps the user the
// platform logged in before the game started as the channel's pre-login info.
package com.ralsatec.cloudgame.client;

import android.content.Context;
import android.util.Log;

import com.ralsatec.base.IFactoryBase;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.cloudgame.base.ICloudClient;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.SdkCore;

public final class UltraGlobalCloudClient implements ICloudClient {
    private static final String TAG = "StandIn.CloudClient";
    public static final String KEY_CLOUD_GAME_ENV = "cloud_game_env";

    private static final UltraGlobalCloudClient instance = new UltraGlobalCloudClient();

    private final IFactoryBase factory = new IFactoryBase() {
    };

    /**
     * The last user handed over by setMiniPreLoginResult; null after reset().
     */
    public static UserInfo preLoginResult;

    public static UltraGlobalCloudClient getInstance() {
        return instance;
    }

    public static void reset() {
        preLoginResult = null;
    }

    @Override
    public IFactoryBase getFactory() {
        return factory;
    }

    @Override
    public boolean isCloudGameEnv(Context context) {
        return DeviceInfo.getInstance().getConfig().optBoolean(KEY_CLOUD_GAME_ENV);
    }

    @Override
    public void setMiniPreLoginResult(UserInfo userInfo) {
        Log.d(TAG, "pre-login user " + (userInfo == null ? null : userInfo.getUid()));
        preLoginResult = userInfo;
        SdkCore.getInstance().setPreLoginInfo(userInfo);
    }
}
