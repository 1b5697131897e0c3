package com.ralsatec.http;

import android.content.Context;

/**
 * The SDK's calls to its backend. (Skeleton: [http] fills it.)
 */
public class HttpApi {
    private static final HttpApi instance = new HttpApi();

    public static HttpApi getInstance() {
        return instance;
    }

    public void preInit(Context context) {
    }
}
