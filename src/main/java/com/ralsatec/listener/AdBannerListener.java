/*
 * Wraps a caller's banner ad listener and adds plugin notifications to each banner ad event. Every
 * callback logs on the calling thread and then switches to the UI thread. There it calls the
 * wrapped listener, if any, and afterwards invokes the AD_OPERATION plugin with the SDK's current
 * activity and a status for the event.
 */
package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.ThreadUtils;

/**
 * 广告监听器
 */
public class AdBannerListener implements IAdBannerListener {

    private static String TAG = "frameLib.ABL";

    /**
     * May be null; every event still reaches the plugin.
     */
    private IAdBannerListener mAdBannerListener = null;

    public AdBannerListener(IAdBannerListener listener) {
        mAdBannerListener = listener;
    }

    @Override
    public void onClicked() {
        Log.d(TAG, "onClicked");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdBannerListener != null) {
                    mAdBannerListener.onClicked();
                }
                // The plugin runs after the wrapped listener returns, and the activity is read
                // when the UI-thread task runs rather than when the event arrived.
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
                if (mAdBannerListener != null) {
                    mAdBannerListener.onClosed();
                }
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkCore.getInstance().getActivity(), PluginStatus.AD_CLOSE);
            }
        });
    }

    @Override
    public void onShowFailed(final String failedInfo) {
        Log.d(TAG, "onShowFailed:" + failedInfo);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdBannerListener != null) {
                    mAdBannerListener.onShowFailed(failedInfo);
                }
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkCore.getInstance().getActivity(), PluginStatus.AD_SHOW_FAIL, failedInfo);
            }
        });
    }

    @Override
    public void onShowSuccess(final String adId) {
        Log.d(TAG, "onShowSuccess:" + adId);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdBannerListener != null) {
                    mAdBannerListener.onShowSuccess(adId);
                }
                // The shown ad id goes to the plugin as an extra argument next to the success
                // status.
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkCore.getInstance().getActivity(), PluginStatus.AD_SHOW_SUCCESS, adId);
            }
        });
    }
}
