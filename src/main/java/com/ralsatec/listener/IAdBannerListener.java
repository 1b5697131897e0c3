/*
 * Callbacks for one banner ad: click, close, or the show result.
 */
package com.ralsatec.listener;

public interface IAdBannerListener {
    void onClicked();

    void onClosed();

    void onShowFailed(String failedInfo);

    void onShowSuccess(String adId);
}
