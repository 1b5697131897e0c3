package com.ralsatec.global.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Maps an id of this module's R to the id the running app gives the same resource: the module's R
 * may hold other numbers than the app's merged resources. An id the app does not know is kept.
 */
public class ResUtils {

    public static int id(Context context, int resId) {
        Resources res = context.getResources();
        try {
            int appId = res.getIdentifier(res.getResourceEntryName(resId), res.getResourceTypeName(resId), context.getPackageName());
            return appId != 0 ? appId : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }
}
