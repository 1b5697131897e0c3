/*
 * Tells whether this process holds a permission, by checking it against the current process's pid
 * and uid.
 */
package com.ralsatec.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
