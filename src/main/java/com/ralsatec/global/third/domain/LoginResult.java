package com.ralsatec.global.third.domain;

/**
 * What a sign-in service answers: the user's id at that service and the token that proves it.
 */
public class LoginResult {
    private final String openId;
    private final String token;

    public LoginResult(String openId, String token) {
        this.openId = openId;
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }
}
