/*
 * Forwards a channel's pay result to the game's listener and then to the AFTER_PAY plugins on the
 * UI thread. Each callback looks up SdkCore's current order by cpOrderId when its Runnable runs,
 * and only a matching order is handed to the plugins. A success also writes the channel's sdk
 * order id into that order before anyone is told.
 */
package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.ThreadUtils;

/**
 * Wraps the game's pay listener: tells the game, then the AFTER_PAY plugins with the order being
 * paid (success / cancel: activity, status, cpOrderId, orderInfo; failure: activity, status,
 * cpOrderId, message, orderInfo), on the UI thread.
 */
public class PayListener implements IPayListener {

    private static String TAG = "frameLib.PL";

    /**
     * May be null; the plugins are still invoked.
     */
    private final IPayListener mPayListener;

    public PayListener(IPayListener listener) {
        mPayListener = listener;
    }

    /**
     * The order being paid when it is the one of the result, else null.
     */
    private static OrderInfo orderOf(String cpOrderId) {
        OrderInfo orderInfo = SdkCore.getInstance().getOrderInfo();
        // A null cpOrderId, no stored order or another order's id all give null; e.g. with stored
        // order "A", a result for "B" yields null.
        return orderInfo != null && cpOrderId != null && cpOrderId.equals(orderInfo.getCpOrderId()) ? orderInfo : null;
    }

    @Override
    public void onSuccess(final String sdkOrderId, final String cpOrderId, final String extraParams) {
        Log.d(TAG, "onSuccess:" + cpOrderId);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OrderInfo orderInfo = orderOf(cpOrderId);
                if (orderInfo != null) {
                    // Done before the game and plugins run, so both see the order carrying the
                    // channel's id.
                    orderInfo.setSdkOrderId(sdkOrderId);
                }
                if (mPayListener != null) {
                    mPayListener.onSuccess(sdkOrderId, cpOrderId, extraParams);
                }
                // orderInfo is null when the result belongs to another order, so the plugins get a
                // null order then.
                PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_PAY, SdkCore.getInstance().getActivity(), PluginStatus.PAY_SUCCESS, cpOrderId, orderInfo);
            }
        });
    }

    @Override
    public void onCancel(final String cpOrderId) {
        Log.d(TAG, "onCancel:" + cpOrderId);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPayListener != null) {
                    mPayListener.onCancel(cpOrderId);
                }
                PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_PAY, SdkCore.getInstance().getActivity(), PluginStatus.PAY_CANCEL, cpOrderId, orderOf(cpOrderId));
            }
        });
    }

    @Override
    public void onFailed(final String cpOrderId, final String message) {
        Log.d(TAG, "onFailed:" + cpOrderId + ", " + message);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPayListener != null) {
                    mPayListener.onFailed(cpOrderId, message);
                }
                // The failure message sits between cpOrderId and the order, one argument more than
                // the success and cancel calls.
                PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_PAY, SdkCore.getInstance().getActivity(), PluginStatus.PAY_FAILED, cpOrderId, message, orderOf(cpOrderId));
            }
        });
    }
}
