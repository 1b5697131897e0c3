/*
 * Tells whether a logout succeeded, with a message on failure.
 */
package com.ralsatec.listener;

public interface ILogoutListener {
    void onSuccess();

    void onFailed(String message);
}
