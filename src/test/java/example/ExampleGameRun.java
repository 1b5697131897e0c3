package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralsatec.backend.StubBackend;
import com.ralsatec.global.R;
import com.ralsatec.global.host.page.navigation.ActivityNavigator;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Starts the SDK in its host: the backend's stand-in runs on this machine, Robolectric creates the
 * manifest's SdkApplication (the bootstrap), then the example game's activity runs a session in
 * which the player picks the guest way in the login dialog. Prints the game's answers and what
 * reached the market stand-ins. Run: mvn -B -q test -Dtest=ExampleGameRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new StubBackend();
        backend.start(StubBackend.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void run() throws Exception {
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        controller.get().play();
        ViewGroup ways = null;
        for (int i = 0; i < 400 && ways == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            List<BaseDialog> dialogs = ActivityNavigator.stack(controller.get());
            ViewGroup row = dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1).findViewById(R.id.ll_login_way);
            ways = row != null && row.getChildCount() > 0 ? row : null;
        }
        // The player's part: the guest way.
        for (int i = 0; ways != null && i < ways.getChildCount(); i++) {
            if ("Guest".contentEquals(((TextView) ways.getChildAt(i)).getText())) {
                ways.getChildAt(i).performClick();
            }
        }
        // The backend and the device ids answer off the UI thread; let their answers arrive.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
        ExampleGameActivity.print("backend got " + backend.events().size() + " events");
    }
}
