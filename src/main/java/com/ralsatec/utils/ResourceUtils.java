package com.ralsatec.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host app's package, so the SDK's code does not
 * depend on the R class the app is built with. A name the package does not hold gives 0 (an empty
 * string for getString).
 */
public class ResourceUtils {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static String getString(Context context, String name) {
        int id = getId(context, name, "string");
        return id == 0 ? "" : context.getString(id);
    }

    public static int getColor(Context context, String name) {
        int id = getId(context, name, "color");
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }
}
