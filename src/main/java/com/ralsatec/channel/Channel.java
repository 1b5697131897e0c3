package com.ralsatec.channel;

import android.app.Activity;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.utils.SdkCore;

/**
 * The loaded channel, seen through its three parts.
 */
public class Channel {

    private final IChannelSdk sdk;
    private final IChannelUser user;
    private final IChannelPay pay;

    /**
     * Every pay, whoever starts it, keeps its order for the result; the channel tells the
     * BEFORE_PAY plugins once its order is made.
     */
    private final IChannelPay payEntry = new IChannelPay() {
        @Override
        public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
            SdkCore.getInstance().setOrderInfo(orderInfo);
            pay.pay(activity, orderInfo, roleInfo);
        }
    };

    public Channel(IChannelSdk sdk, IChannelUser user, IChannelPay pay) {
        this.sdk = sdk;
        this.user = user;
        this.pay = pay;
    }

    public IChannelSdk getSdk() {
        return sdk;
    }

    public IChannelUser getUser() {
        return user;
    }

    public IChannelPay getPay() {
        return payEntry;
    }
}
