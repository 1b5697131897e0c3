package com.syvinor.market.utils;

import android.content.Context;
import android.util.Log;

import com.syvinor.market.MkSDKConfig;
import com.syvinor.market.constant.Constants;

/**
 * The SDK's log: debug lines only while MkSDKConfig.LOG is on, errors always.
 */
public class Logger {
    private static String tag = Constants.Config.TAG;

    public static void init(Context context) {
        tag = Constants.Config.TAG + "-" + context.getPackageName();
    }

    public static void d(String msg) {
        if (MkSDKConfig.LOG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(tag, msg);
    }
}
