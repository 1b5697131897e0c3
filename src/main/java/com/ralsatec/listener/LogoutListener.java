/*
 * Forwards a channel's logout result to the game's listener and then to the AFTER_LOGOUT plugins,
 * always on the UI thread; on success the SDK's user is cleared first.
 */
package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.ThreadUtils;

/**
 * Wraps the game's logout listener: a logout drops the user, then the game and the AFTER_LOGOUT
 * plugins (activity, status) are told, on the UI thread.
 */
public class LogoutListener implements ILogoutListener {

    private static String TAG = "frameLib.LOL";

    /**
     * May be null; both callbacks then skip the game and still run the plugins.
     */
    private final ILogoutListener mLogoutListener;

    public LogoutListener(ILogoutListener listener) {
        mLogoutListener = listener;
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "onSuccess");
        // Runs inline when already on the UI thread, so game and plugins are called in the same
        // order either way.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before the game is told, so the game's handler and the plugins both read
                // no logged-in user.
                SdkCore.getInstance().setUserInfo(null);
                if (mLogoutListener != null) {
                    mLogoutListener.onSuccess();
                }
                PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_LOGOUT, SdkCore.getInstance().getActivity(), PluginStatus.LOGOUT_SUCCESS);
            }
        });
    }

    @Override
    public void onFailed(final String message) {
        Log.d(TAG, "onFailed:" + message);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed logout leaves the current user in SdkCore.
                if (mLogoutListener != null) {
                    mLogoutListener.onFailed(message);
                }
                PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_LOGOUT, SdkCore.getInstance().getActivity(), PluginStatus.LOGOUT_FAILED);
            }
        });
    }
}
