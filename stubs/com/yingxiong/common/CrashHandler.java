// Stand-in for the record SDK's crash handler (not the real library): remembers the context it was
// set up with and logs it; installs no handler.
package com.yingxiong.common;

import android.content.Context;
import android.util.Log;

public final class CrashHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    public static Context initContext;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        initContext = context;
        Log.d("StandIn.CrashHandler", "init " + context);
    }

    public static void reset() {
        initContext = null;
    }
}
