package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the SDK in its host: Robolectric creates the manifest's SdkApplication (the bootstrap),
 * then the example game's activity runs a session. Prints the game's answers and what reached the
 * market stand-ins. Run: mvn -B -q test -Dtest=ExampleGameRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        controller.get().play();
        // The device ids are read off the UI thread; let their answer arrive.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        for (AppsFlyerLib.Event e : AppsFlyerLib.events) {
            ExampleGameActivity.print("appsflyer got " + e.name() + " " + e.values());
        }
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.events) {
            ExampleGameActivity.print("firebase got " + e.name());
        }
        for (AppEventsLogger.Event e : AppEventsLogger.events) {
            ExampleGameActivity.print("facebook got " + e.name());
        }
        ExampleGameActivity.print("adjust got " + Adjust.events);
    }
}
