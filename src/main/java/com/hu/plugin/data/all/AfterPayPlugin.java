/*
 * Reports the outcome of a payment as market_pay_success, market_pay_failed or market_pay_cancel
 * to DataSDK.thirdChannels. The event is chosen by comparing objects[1] by reference with
 * PluginStatus constants. Order details come from an OrderInfo taken out of the argument array and
 * copied into the event bundle, and success also records a purchase through
 * EventManager.logPurchase. Each branch checks DataSDK.isDisableEvent first, and any Exception is
 * caught and passed to ErrorUtils.
 */
package com.hu.plugin.data.all;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class AfterPayPlugin implements IPluginListener {
    @Override
    public void invokePlugin(Object... objects) {
        try {
            Log.d(PluginManager.TAG, "=>AfterPayPlugin");
            Log.d(PluginManager.TAG, "call AfterPayPlugin, activity = " + ((Activity) objects[0]));
            Object pluginStatus = objects[1];
            if (pluginStatus == PluginStatus.PAY_SUCCESS) {
                String eventName = "market_pay_success";
                if (DataSDK.isDisableEvent(eventName)) {
                    Log.d(PluginManager.TAG, eventName + "is disabled return");
                    return;
                }

                Bundle bundle = new Bundle();
                // Success and cancel read the order from objects[3], and failure reads it from
                // objects[4]. An array too short for the index throws
                // ArrayIndexOutOfBoundsException, which the catch below absorbs, so no event is
                // sent.
                OrderInfo orderInfo = (OrderInfo) objects[3];

                // With a null order the event still goes out, carrying an empty bundle, and no
                // purchase is logged.
                if (orderInfo != null) {
                    bundle.putString("goods_type", "");
                    bundle.putString("goods_name", orderInfo.getGoodsName());
                    bundle.putString("goods_id", orderInfo.getGoodsId());
                    bundle.putInt("goods_count", orderInfo.getCount());
                    bundle.putString("goods_pay_type", "other");
                    // getCurrency yields USD only if reading the order's currency throws.
                    // Otherwise it uses the order's own value, even null.
                    bundle.putString("goods_currency", DataSDK.getCurrency(orderInfo));
                    bundle.putDouble("goods_amount", orderInfo.getAmount());
                    Log.d(PluginManager.TAG, "call AfterPayPlugin success" + " cpOrderId: " +
                            orderInfo.getCpOrderId() + ", amount:" + orderInfo.getAmount() +
                            ", currency:" + DataSDK.getCurrency(orderInfo));
                    // logPurchase runs before sendEvent and only when an order is present. For
                    // example, an order of 4.99 with currency EUR logs 4.99 EUR here and sends
                    // goods_amount 4.99 in the bundle.
                    EventManager.logPurchase(orderInfo.getCpOrderId(), orderInfo.getAmount(), DataSDK.getCurrency(orderInfo), DataSDK.thirdChannels);
                }
                EventManager.sendEvent(eventName, bundle, DataSDK.thirdChannels);
            } else if (pluginStatus == PluginStatus.PAY_FAILED) {
                String eventName = "market_pay_failed";
                if (DataSDK.isDisableEvent(eventName)) {
                    Log.d(PluginManager.TAG, eventName + "is disabled return");
                    return;
                }
                Bundle bundle = new Bundle();
                OrderInfo orderInfo = (OrderInfo) objects[4];
                if (orderInfo != null) {
                    bundle.putString("goods_type", "");
                    bundle.putString("goods_name", orderInfo.getGoodsName());
                    bundle.putString("goods_id", orderInfo.getGoodsId());
                    bundle.putInt("goods_count", orderInfo.getCount());
                    bundle.putString("goods_pay_type", "other");
                    bundle.putString("goods_currency", DataSDK.getCurrency(orderInfo));
                    bundle.putDouble("goods_amount", orderInfo.getAmount());
                }
                EventManager.sendEvent(eventName, bundle, DataSDK.thirdChannels);
            } else if (pluginStatus == PluginStatus.PAY_CANCEL) {
                String eventName = "market_pay_cancel";
                if (DataSDK.isDisableEvent(eventName)) {
                    Log.d(PluginManager.TAG, eventName + "is disabled return");
                    return;
                }
                Bundle bundle = new Bundle();
                // The cancel event takes only goods_amount from the order.
                OrderInfo orderInfo = (OrderInfo) objects[3];
                if (orderInfo != null) {
                    bundle.putDouble("goods_amount", orderInfo.getAmount());
                }
                EventManager.sendEvent(eventName, bundle, DataSDK.thirdChannels);
            }

            Log.d(PluginManager.TAG, "<=AfterPayPlugin");
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
