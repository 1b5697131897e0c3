package com.ralsatec.listener;

/**
 * Result of a plain backend query: the answer's data as JSON text, or an error code and message.
 */
public interface ICommonListener {
    void onSuccess(String result);

    void onFailed(int errorCode, String errorDesc);
}
