/*
 * Base class for Robolectric tests that talk to an HTTP backend. Before each test it takes the
 * Robolectric application, gives it to DeviceInfo and starts a StubBackend on
 * StubBackend.DEFAULT_PORT. After each test it stops that backend. Subclasses share the app and
 * backend fields and use await while asynchronous callbacks run.
 */
package com.ralsatec.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralsatec.backend.StubBackend;
import com.ralsatec.utils.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in backend on the port the settings name, around each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected Application app;
    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // DeviceInfo receives the application before any test body runs or any request goes out.
        DeviceInfo.getInstance().init(app);
        backend = new StubBackend();
        backend.start(StubBackend.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        // The field is null when a test has already stopped the backend and cleared it, so the
        // backend is not stopped twice.
        if (backend != null) {
            backend.stop();
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The main looper is idled before every check, so callbacks posted to the UI thread
            // can run. The 5 ms sleep gives worker threads time. The assertion fails the test once
            // 10000 ms pass without the condition holding.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }
}
