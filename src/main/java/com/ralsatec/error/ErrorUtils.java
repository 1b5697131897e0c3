package com.ralsatec.error;

import android.util.Log;

public class ErrorUtils {
    public static void printExceptionInfo(Throwable e) {
        Log.e("frameLib.error", Log.getStackTraceString(e));
    }
}
