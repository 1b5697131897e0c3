/*
 * A mutable holder for the logged-in user. The two Boolean flags start as FALSE, so they read
 * false until set, though a setter can still make them null. The getter for extendParams hands out
 * the stored map itself, so changing that map changes this user.
 */
package com.ralsatec.bean;

import java.util.HashMap;

/**
 * The logged-in user as the channel and the backend give it.
 */
public class UserInfo {
    /**
     * Used as the uid of the role record UltraGlobalChannel submits.
     */
    private String uid;
    private String username;
    /**
     * Passed to the backend when UltraGlobalChannel creates an order.
     */
    private String token;
    /**
     * When this is null, getChannelLoginParams sends "" as the channel_token.
     */
    private String channelToken;
    private Boolean isFirstLogin = Boolean.FALSE;
    private String serverMessage;
    /** The backend's answer that this account must be unlocked with an activation code. */
    private Boolean needActivate = Boolean.FALSE;
    /**
     * Stays null until set.
     */
    private HashMap<String, String> extendParams;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public Boolean getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(Boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public Boolean getNeedActivate() {
        return needActivate;
    }

    public void setNeedActivate(Boolean needActivate) {
        this.needActivate = needActivate;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public HashMap<String, String> getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(HashMap<String, String> extendParams) {
        this.extendParams = extendParams;
    }
}
