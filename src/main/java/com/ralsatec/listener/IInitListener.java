/*
 * Tells whether SDK initialization succeeded, or why it failed.
 */
package com.ralsatec.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String message);
}
