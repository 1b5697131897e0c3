package com.ralsatec.browser;

import org.json.JSONObject;

/**
 * A page the backend names for a web code: its url and how the SDK's data is combined with it
 * (1: appended as the url's "data" parameter).
 */
public class WebInfo {
    private final String url;
    private final int combineType;

    public WebInfo(String url, int combineType) {
        this.url = url;
        this.combineType = combineType;
    }

    public static WebInfo fromJson(JSONObject json) {
        return new WebInfo(json.optString("url"), json.optInt("combineType"));
    }

    public String getUrl() {
        return url;
    }

    public int getCombineType() {
        return combineType;
    }
}
