/*
 * Relays SDK initialisation results. On the UI thread, each outcome records the init status in
 * SdkCore, reports an analytics event, may notify the caller's listener, runs the AFTER_INIT
 * plugin and sends an init event to the server and to the local log. The caller's listener is
 * notified only while a one-shot flag is armed through setNotifyResult. The first success or
 * failure that finds the flag armed clears it, so later results are not passed on until it is
 * armed again.
 */
package com.ralsatec.listener;

import android.app.Activity;
import android.util.Log;

import com.ralsatec.analyze.AnalyticsReporter;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.utils.EventReporter;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class InitListener implements IInitListener {

    private static String TAG = "frameLib.IL";
    /**
     * Starts false, so neither onSuccess nor onFailed reaches the wrapped listener until
     * setNotifyResult(true) has been called.
     */
    private final AtomicBoolean mNotifyResult = new AtomicBoolean(false);

    private IInitListener mInitListener = null;

    public InitListener(IInitListener listener) {
        mInitListener = listener;
    }

    /**
     * Can also be called directly, in which case the listener runs on the caller's thread rather
     * than the UI thread.
     */
    public void notifySuccessResult() {
        if (mInitListener != null) {
            if (mNotifyResult.compareAndSet(true, false)) {
                mInitListener.onSuccess();
            }
        }
    }

    @Override
    public void onFailed(final String infoMsg) {
        Log.d(TAG, "onFailed");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception, including a JSONException from the puts, is caught and logged. A
                // throw before the listener step leaves the caller unnotified and the flag still
                // armed.
                try {
                    // 2: 初始化失败
                    SdkCore.getInstance().setInitStatus(2);
                    Activity activity = SdkCore.getInstance().getActivity();
                    AnalyticsReporter.report(activity, "u_cpInit_end_fail", infoMsg);
                    if (mInitListener != null) {
                        if (mNotifyResult.compareAndSet(true, false)) {
                            mInitListener.onFailed(infoMsg);
                        }
                    }
                    PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_INIT, activity, PluginStatus.INIT_FAILED);
                    //服务器打点
                    JSONObject data = new JSONObject();
                    data.put("action", "init");
                    JSONObject info = new JSONObject();
                    info.put("status", "failed");
                    info.put("deviceId", SdkCore.getInstance().getDeviceId(activity));
                    info.put("msg", infoMsg);
                    info.put("timestamp", System.currentTimeMillis());
                    data.put("info", info);
                    EventReporter.getInstance(activity).reportToServer(data.toString());
                    EventReporter.getInstance(activity).reportToLocal(data.toString());
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "onSuccess");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 1: 初始化成功
                    SdkCore.getInstance().setInitStatus(1);
                    Activity activity = SdkCore.getInstance().getActivity();
                    AnalyticsReporter.report(activity, "u_cpInit_end", "");
                    notifySuccessResult();
                    PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_INIT, activity, PluginStatus.INIT_SUCCESS);

                    //服务器打点
                    JSONObject data = new JSONObject();
                    data.put("action", "init");
                    JSONObject info = new JSONObject();
                    info.put("status", "success");
                    info.put("deviceId", SdkCore.getInstance().getDeviceId(activity));
                    info.put("timestamp", System.currentTimeMillis());
                    data.put("info", info);
                    EventReporter.getInstance(activity).reportToServer(data.toString());
                    EventReporter.getInstance(activity).reportToLocal(data.toString());
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        });
    }

    public void setNotifyResult(boolean notifyResult) {
        // Only a false flag can change. setNotifyResult(true) arms it, but setNotifyResult(false)
        // never disarms an armed flag; only a notification clears it.
        mNotifyResult.compareAndSet(false, notifyResult);
    }
}
