/*
 * Every login outcome passes through this wrapper, which moves to the UI thread, clears SdkCore's
 * pending-login flag and then calls the game's listener, followed by the AFTER_LOGIN plugins with
 * the matching PluginStatus. Success and failure are also reported to AnalyticsReporter. A success
 * whose user still needs activation opens ActiveCodeDialog instead and stops there, leaving the
 * flag and the stored user as they were.
 */
package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.analyze.AnalyticsReporter;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.dialog.ActiveCodeDialog;
import com.ralsatec.dialog.DialogManager;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.ThreadUtils;

/**
 * Wraps the game's login (or switch account) listener: keeps the logged-in user, then tells the
 * game and the AFTER_LOGIN plugins (activity, status), on the UI thread.
 */
public class LoginListener implements ISwitchAccountListener {

    private static String TAG = "frameLib.LL";

    /**
     * May be null; each callback then only updates SDK state, analytics and the plugins.
     */
    private final ILoginListener mLoginListener;

    public LoginListener(ILoginListener listener) {
        mLoginListener = listener;
    }

    @Override
    public void onSuccess(final UserInfo userInfo) {
        Log.d(TAG, "onSuccess");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An account the backend wants unlocked first is asked for its activation code;
                // the code's login answers this listener again.
                if (userInfo != null && Boolean.TRUE.equals(userInfo.getNeedActivate())) {
                    // key_callback is 1 when this instance is the one RalsaTec holds as the
                    // switch-account listener and 0 otherwise, letting the dialog tell a
                    // switch-account login from a plain one.
                    DialogManager.showDialog(SdkCore.getInstance().getActivity(), ActiveCodeDialog.class, DialogManager.newParams()
                            .putChained("key_show_back", Boolean.TRUE).putChained("key_content", userInfo)
                            .putChained("key_callback", LoginListener.this == RalsaTec.getInstance().getSwitchAccountListener() ? 1 : 0));
                    // Returning here skips the game's listener and the plugins until the
                    // activation login calls back.
                    return;
                }
                // The user is kept first: the plugins read it back through RalsaTec.getUserInfo.
                SdkCore.getInstance().setLoginPending(false);
                SdkCore.getInstance().setUserInfo(userInfo);
                AnalyticsReporter.report(SdkCore.getInstance().getActivity(), "u_login_end", "");
                if (mLoginListener != null) {
                    mLoginListener.onSuccess(userInfo);
                }
                // The plugins are told after the game, receiving the activity and LOGIN_SUCCESS as
                // their arguments.
                PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_LOGIN, SdkCore.getInstance().getActivity(), PluginStatus.LOGIN_SUCCESS);
            }
        });
    }

    @Override
    public void onFailed(final String message) {
        Log.d(TAG, "onFailed:" + message);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkCore.getInstance().setLoginPending(false);
                // The failure message is sent to analytics as the event's detail.
                AnalyticsReporter.report(SdkCore.getInstance().getActivity(), "u_login_end_fail", message);
                if (mLoginListener != null) {
                    mLoginListener.onFailed(message);
                }
                PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_LOGIN, SdkCore.getInstance().getActivity(), PluginStatus.LOGIN_FAILED);
            }
        });
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "onCancel");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A cancel clears the pending flag and tells the plugins, but unlike success and
                // failure it sends no analytics event.
                SdkCore.getInstance().setLoginPending(false);
                if (mLoginListener != null) {
                    mLoginListener.onCancel();
                }
                PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_LOGIN, SdkCore.getInstance().getActivity(), PluginStatus.LOGIN_CANCEL);
            }
        });
    }
}
