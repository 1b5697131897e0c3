package com.ralsatec.channel;

import android.app.Activity;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;

/**
 * A channel's payment part. Results go to RalsaTec.getPayListener().
 */
public interface IChannelPay {
    void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo);
}
