/*
 * Tells whether the exit request succeeded, or fails with a message.
 */
package com.ralsatec.listener;

public interface IExitListener {
    void onSuccess();

    void onFailed(String message);
}
