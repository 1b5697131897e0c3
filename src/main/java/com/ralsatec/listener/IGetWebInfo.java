/*
 * Delivers a WebInfo, or an error code and description on failure.
 */
package com.ralsatec.listener;

import com.ralsatec.browser.WebInfo;

public interface IGetWebInfo {
    void onSuccess(WebInfo webInfo);

    void onFailed(int errorCode, String errorDesc);
}
