package com.ralsatec.global.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the running app's package.
 */
public class ResIdUtils {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
