/*
 * Outcome of a payment: both order ids on success, otherwise the game's order id.
 */
package com.ralsatec.listener;

public interface IPayListener {
    void onSuccess(String sdkOrderId, String cpOrderId, String extraParams);

    void onCancel(String cpOrderId);

    void onFailed(String cpOrderId, String message);
}
