package com.ralsatec.utils;

import android.text.TextUtils;

import com.ralsatec.bean.OrderInfo;

/**
 * Refuses an order the channel cannot pay.
 */
public class OrderChecker {

    /**
     * @throws IllegalArgumentException when the order is missing, has no cp order id or goods id,
     *                                  or no positive amount
     */
    public static void check(OrderInfo orderInfo) {
        if (orderInfo == null) {
            throw new IllegalArgumentException("order is null");
        }
        if (TextUtils.isEmpty(orderInfo.getCpOrderId())) {
            throw new IllegalArgumentException("order has no cpOrderId");
        }
        if (TextUtils.isEmpty(orderInfo.getGoodsId())) {
            throw new IllegalArgumentException("order has no goodsId");
        }
        if (!(orderInfo.getAmount() > 0)) {
            throw new IllegalArgumentException("order amount must be positive: " + orderInfo.getAmount());
        }
    }
}
