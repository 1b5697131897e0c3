/*
 * Sends a market_before_pay event describing the order about to be paid to DataSDK.thirdChannels.
 * objects[0] must be an Activity for the log cast, and objects[1] must be an OrderInfo or null.
 * The disable check runs before the order is read, and exceptions are caught and reported through
 * ErrorUtils.
 */
package com.hu.plugin.data.all;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class BeforePayPlugin implements IPluginListener {
    @Override
    public void invokePlugin(Object... objects) {
        try {
            Log.d(PluginManager.TAG, "=>BeforePayPlugin");
            Log.d(PluginManager.TAG,
                    "call BeforePayPlugin, activity = " + ((Activity) objects[0]));
            String eventName = "market_before_pay";
            if (DataSDK.isDisableEvent(eventName)) {
                Log.d(PluginManager.TAG, eventName + "is disabled return");
                return;
            }
            OrderInfo orderInfo = (OrderInfo) objects[1];
            Bundle bundle = new Bundle();

            // A null order sends the event with an empty bundle.
            if (orderInfo != null) {
                bundle.putString("goods_id", orderInfo.getGoodsId());
                // Goods type, order creation time and the virtual-currency fields are fixed empty
                // or constant values, not taken from the order. game_order_id comes from the
                // order's SDK order id.
                bundle.putString("goods_type", "");
                bundle.putString("order_create_time", "");
                bundle.putString("game_order_id", orderInfo.getSdkOrderId());
                bundle.putString("goods_name", orderInfo.getGoodsName());
                bundle.putInt("goods_count", orderInfo.getCount());
                bundle.putBoolean("is_use_virtual_currency", false);
                bundle.putString("virtual_currency_name", "");
                bundle.putString("goods_currency", DataSDK.getCurrency(orderInfo));
                bundle.putBoolean("is_create_order_success", true);
                bundle.putDouble("goods_amount", orderInfo.getAmount());
            }

            EventManager.sendEvent(eventName, bundle, DataSDK.thirdChannels);
            Log.d(PluginManager.TAG, "<=BeforePayPlugin");

        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
