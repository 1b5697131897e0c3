/*
 * Runs HttpApi's payment result check for one order when executed, unless its cancel checker
 * reports that the work was cancelled.
 */
package com.ralsatec.http.runable;

import android.content.Context;

import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.ISinglePayListener;
import com.ralsatec.utils.CancelChecker;

/**
 * 直接校验支付结果
 */
public class CheckPayResultRunnable implements Runnable {

    private Context context;
    private String orderId;
    private String payInfo;
    private ISinglePayListener payListener;
    private CancelChecker cancelChecker;

    public CheckPayResultRunnable(Context context, String orderId, String payInfo, ISinglePayListener payListener, CancelChecker cancelChecker) {
        this.context = context;
        this.orderId = orderId;
        this.payInfo = payInfo;
        this.payListener = payListener;
        this.cancelChecker = cancelChecker;
    }

    @Override
    public void run() {
        // A null cancel checker also skips the check, so a checker must be passed for the check to
        // happen at all.
        if ((cancelChecker != null) && !cancelChecker.isCancelled()) {

            // 校验订单
            HttpApi.getInstance().checkPayResultWithoutLoading(context, orderId, payInfo, payListener);
        }
    }
}
