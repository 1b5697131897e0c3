package com.ralsatec.common;

/**
 * The status handed to plugins; plugins compare it by identity.
 */
public enum PluginStatus {
    INIT_SUCCESS,
    INIT_FAILED,
    LOGIN_SUCCESS,
    LOGIN_FAILED,
    LOGIN_CANCEL,
    LOGOUT_SUCCESS,
    LOGOUT_FAILED,
    PAY_SUCCESS,
    PAY_FAILED,
    PAY_CANCEL,
    AD_CLICK,
    AD_CLOSE,
    AD_SHOW_SUCCESS,
    AD_SHOW_FAIL,
    AD_PLAY_COMPLETE
}
