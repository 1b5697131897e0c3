/*
 * Tells whether the user's account deletion went through or was cancelled.
 */
package com.ralsatec.listener;

public interface IAccountDeleteListener {
    void onSuccess();

    void onCancel();
}
