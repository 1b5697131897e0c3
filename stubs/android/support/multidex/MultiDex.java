// Stand-in for the legacy multidex support library (not the real library): a modern runtime loads
// every dex file itself, so install only logs.
package android.support.multidex;

import android.content.Context;
import android.util.Log;

public final class MultiDex {
    public static void install(Context context) {
        Log.d("StandIn.MultiDex", "install: nothing to do on this runtime");
    }
}
