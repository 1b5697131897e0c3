package com.ralsatec.browser;

import android.content.Context;

import com.ralsatec.http.HttpParamUtils;

import org.json.JSONObject;

public class BrowserUtils {
    /**
     * The SDK's base facts (product, channel, package, SDK and device) as JSON text for a web page;
     * the api token stays out.
     */
    public static String buildBaseData(Context context) {
        return new JSONObject(HttpParamUtils.buildBaseParams(context).getParams()).toString();
    }
}
