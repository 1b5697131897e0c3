// Stand-in for the AppsFlyer attribution SDK's invite helper (not the real library): hands out an
// empty LinkGenerator.
package com.appsflyer.share;

import android.content.Context;
import android.util.Log;

public final class ShareInviteHelper {
    public static LinkGenerator generateInviteUrl(Context context) {
        Log.d("StandIn.AppsFlyer", "generateInviteUrl");
        return new LinkGenerator();
    }
}
