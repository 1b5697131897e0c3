package com.ralsatec.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ralsatec.common.PluginNode;

/**
 * A channel's SDK part. Results go to the listeners that RalsaTec hands out (getInitListener,
 * getExitListener, getExtendListener, ...).
 */
public interface IChannelSdk {

    default void onApplicationAttach(Context context) {
    }

    default void onApplicationCreate(Application application) {
    }

    void init(Activity activity);

    void exit(Activity activity);

    void callExtendApi(Context context, int extendApiType);

    void callExtendApiForResult(Activity activity, int requestCode, Bundle bundle);

    /**
     * Calls with their own arguments, as ExtendType describes each code.
     */
    void callExtendApiNew(int extendApiType, Object... args);

    /**
     * An activity callback of the game, with the argument layout of its plugin node (ON_CREATE ..
     * ON_CONFIGURATION_CHANGED).
     */
    default void onLifecycle(PluginNode node, Object... args) {
    }
}
