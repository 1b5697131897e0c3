/*
 * Stores and reads values in one private SharedPreferences file; booleans and integers keep their
 * type, and anything else is stored as its toString text.
 */
package com.ralsatec.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values kept on the device. A value is read back with the type of its default.
 */
public class SpHelper {

    private static final String FILE_NAME = "ralsatec_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // E.g. a Long 5 is stored as "5" and must be read back with a String default.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * The default's type picks the getter, so reading a key stored as another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        return sp.getString(key, defaultValue.toString());
    }
}
