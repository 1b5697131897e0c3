/*
 * Wraps a caller's rewarded video ad listener and adds plugin notifications to each video event.
 * Each callback logs on the calling thread and then switches to the UI thread. There it calls the
 * wrapped listener first, if there is one, and then the AD_OPERATION plugin with a status for the
 * event.
 */
package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.ThreadUtils;

/**
 * 激励视频广告监听器
 */
public class AdVideoListener implements IAdVideoListener {

    private static String TAG = "frameLib.AVL";

    /**
     * Null is allowed: the wrapped call is skipped, but the plugin still runs.
     */
    private IAdVideoListener mAdVideoListener = null;

    public AdVideoListener(IAdVideoListener listener) {
        mAdVideoListener = listener;
    }

    @Override
    public void onClicked() {
        Log.d(TAG, "onClicked");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdVideoListener != null) {
                    mAdVideoListener.onClicked();
                }
                // Click and close use the same statuses as the banner listener, so for these
                // events the plugin cannot tell the two ad kinds apart.
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkCore.getInstance().getActivity(), PluginStatus.AD_CLICK);
            }
        });
    }

    @Override
    public void onClosed() {
        Log.d(TAG, "onClosed");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdVideoListener != null) {
                    mAdVideoListener.onClosed();
                }
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkCore.getInstance().getActivity(), PluginStatus.AD_CLOSE);
            }
        });
    }

    @Override
    public void onPlayComplete() {
        Log.d(TAG, "onPlayComplete");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdVideoListener != null) {
                    mAdVideoListener.onPlayComplete();
                }
                // Playing to the end has its own AD_PLAY_COMPLETE status.
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkCore.getInstance().getActivity(), PluginStatus.AD_PLAY_COMPLETE);
            }
        });
    }

    @Override
    public void onPlayFailed(final String failedInfo) {
        Log.d(TAG, "onPlayFailed:" + failedInfo);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdVideoListener != null) {
                    mAdVideoListener.onPlayFailed(failedInfo);
                }
                // A failed play goes to the plugin with the AD_SHOW_FAIL status that banner show
                // failures also use, plus the failure text.
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkCore.getInstance().getActivity(), PluginStatus.AD_SHOW_FAIL, failedInfo);
            }
        });
    }
}
