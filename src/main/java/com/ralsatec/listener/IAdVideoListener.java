/*
 * Callbacks for one video ad: click, close, completion or playback failure.
 */
package com.ralsatec.listener;

public interface IAdVideoListener {
    void onClicked();

    void onClosed();

    void onPlayComplete();

    void onPlayFailed(String failedInfo);
}
