/*
 * Reads and writes int values in the module's SharedPreferences file; apply updates the in-memory
 * values at once and writes to disk in the background, so a read right after a write sees the new
 * value.
 */
package com.ralsatec.global.utils;

import android.content.Context;

/**
 * Config values of the login module kept on the device.
 */
public class ConfigUtil {

    public static int readConfigFromSharedPreferences(Context context, String key, int defValue) {
        return context.getSharedPreferences(ConstantUtils.SP_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void writeConfigToSharedPreferences(Context context, String key, int value) {
        context.getSharedPreferences(ConstantUtils.SP_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
