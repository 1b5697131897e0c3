/*
 * Result of a browser call: a url on success, otherwise an error code.
 */
package com.ralsatec.listener;

public interface IBrowserCallback {
    void onSuccess(String url);

    void onFailed(String errorCode, String errorDesc);
}
