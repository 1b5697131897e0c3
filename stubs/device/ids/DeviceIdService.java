// Stand-in for the device's advertising-id and app-set-id service (on a real phone the vendor's
// services app answers these): not a real service. It derives each id from the device's Android id
// and the asking app, and reads the ad-tracking limit from the device's settings; nothing is fixed.
package device.ids;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class DeviceIdService {
    private static final String TAG = "StandIn.DeviceIds";

    /**
     * App set id scope: the id belongs to this app alone.
     */
    public static final int SCOPE_APP = 1;

    private DeviceIdService() {
    }

    public static String getAdvertisingId(Context context) throws IOException {
        String id = derive("advertising", androidId(context));
        Log.d(TAG, "advertising id " + id);
        return id;
    }

    public static boolean isLimitAdTrackingEnabled(Context context) throws IOException {
        return Settings.Secure.getInt(resolver(context), "limit_ad_tracking", 0) == 1;
    }

    public static String getAppSetId(Context context) throws IOException {
        String id = derive("app_set", androidId(context) + "/" + context.getPackageName());
        Log.d(TAG, "app set id " + id);
        return id;
    }

    public static int getAppSetScope(Context context) {
        return SCOPE_APP;
    }

    private static android.content.ContentResolver resolver(Context context) throws IOException {
        if (context == null) {
            throw new IOException("id service needs a context");
        }
        return context.getContentResolver();
    }

    private static String androidId(Context context) throws IOException {
        String id = Settings.Secure.getString(resolver(context), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static String derive(String kind, String seed) {
        return UUID.nameUUIDFromBytes((kind + ":" + seed).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
