/*
 * Outcome callback: onSuccess gets the result string, onError the error text.
 */
package com.syvinor.market.third.interfaces;

public interface OnResultListener {
    void onSuccess(String result);

    void onError(String error);
}
