package com.ralsatec.listener;

/**
 * Result of checking one order at the backend. onFailed carries the order's state there ("unpaid",
 * "failed"), or "error" when the backend could not be asked.
 */
public interface ISinglePayListener {
    void onSuccess(String orderId);

    void onFailed(String orderId, String status, String message);
}
