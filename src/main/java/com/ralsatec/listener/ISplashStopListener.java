package com.ralsatec.listener;

/**
 * Told when the consent screens are done, so the splash can end.
 */
public interface ISplashStopListener {
    void onStrop();
}
