/*
 * Outcome of a login: the UserInfo on success, a failure message, or cancellation.
 */
package com.ralsatec.listener;

import com.ralsatec.bean.UserInfo;

public interface ILoginListener {
    void onSuccess(UserInfo userInfo);

    void onFailed(String message);

    void onCancel();
}
