/*
 * Runs HttpApi and its helpers against the StubBackend. It covers order-status polling through
 * CheckPayResultRunnable, the protocol config fetched at HotfixSdk start and saved, request
 * building with header and parameter delivery, and the error codes for malformed replies and an
 * unreachable server. Each callback appends a string to a shared log. Tests wait with await until
 * the log or the backend's hit counters reach the expected count.
 */
package com.ralsatec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.ralsatec.HotfixSdk;
import com.ralsatec.RalsaTec;
import com.ralsatec.browser.WebInfo;
import com.ralsatec.cloudgame.CloudClientSdk;
import com.ralsatec.http.runable.CheckPayResultRunnable;
import com.ralsatec.listener.ICommonListener;
import com.ralsatec.listener.IGetWebInfo;
import com.ralsatec.listener.ISinglePayListener;
import com.ralsatec.utils.CancelChecker;
import com.ralsatec.utils.EventReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpApiTest extends BackendTest {
    /**
     * The list is a CopyOnWriteArrayList because listener callbacks may arrive on worker threads
     * while the test thread reads it.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();

    /**
     * Successes are logged as the raw result and failures as "failed <code>", so a test can
     * compare the whole log with the expected error codes.
     */
    private ICommonListener common() {
        return new ICommonListener() {
            public void onSuccess(String result) {
                log.add(result);
            }

            public void onFailed(int errorCode, String errorDesc) {
                log.add("failed " + errorCode);
            }
        };
    }

    /**
     * Payment outcomes are logged as "<orderId> paid" or "<orderId> <status>". With B set to
     * unpaid, its failure line reads "B unpaid".
     */
    private ISinglePayListener pay() {
        return new ISinglePayListener() {
            public void onSuccess(String orderId) {
                log.add(orderId + " paid");
            }

            public void onFailed(String orderId, String status, String message) {
                log.add(orderId + " " + status);
            }
        };
    }

    @Test
    public void checkPayReportsTheOrdersStateUnlessCancelled() throws Exception {
        backend.setOrderStatus("A", "paid");
        backend.setOrderStatus("B", "unpaid");
        CancelChecker cancelled = new CancelChecker();
        // A runnable given an already cancelled checker must neither query the backend nor report.
        // That is why three runs should give only two status hits and two log lines.
        cancelled.cancel();
        new CheckPayResultRunnable(app, "A", "receipt", pay(), cancelled).run();
        new CheckPayResultRunnable(app, "A", "receipt", pay(), new CancelChecker()).run();
        new CheckPayResultRunnable(app, "B", "receipt", pay(), new CancelChecker()).run();
        await(() -> log.size() == 2);
        // The sleep and one more looper pass give a late callback from the cancelled run a chance
        // to appear before the counts are checked.
        Thread.sleep(200);
        await(() -> true);
        assertEquals(2, backend.hits("/sdk/order/status"));
        assertTrue(log.containsAll(Arrays.asList("A paid", "B unpaid")));
        assertEquals(2, log.size());
    }

    @Test
    public void hotfixStartKeepsProtocolConfigAndInitReachesTheBackend() throws Exception {
        backend.setProtocol("7", true, false);
        backend.addAgreement("user", "Terms", "<p>terms</p>");
        HotfixSdk.getInstance().onCreate(app);
        await(() -> HttpApi.getInstance().getProtocolConfig(app) != null
                && "7".equals(HttpApi.getInstance().getProtocolConfig(app).optString("version")));
        JSONObject config = HttpApi.getInstance().getProtocolConfig(app);
        assertTrue(config.getBoolean("perm_switch"));
        // The agreement URL is the backend address on port 18765, then /protocol/, then the
        // agreement key registered above.
        assertEquals("http://127.0.0.1:18765/protocol/user", config.getString("userAgrUrl"));
        // The config must also be kept in the ralsatec_http preferences under protocol_config, not
        // only held in memory.
        String saved = app.getSharedPreferences("ralsatec_http", 0).getString("protocol_config", "");
        assertEquals("7", new JSONObject(saved).getString("version"));

        // InitListener reports the channel's init result to the backend and keeps it on the device.
        RalsaTec.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        String init = "\"action\":\"init\"";
        await(() -> backend.events().stream().anyMatch(e -> e.contains(init)));
        File local = new File(app.getFilesDir(), EventReporter.LOCAL_FILE);
        assertTrue(Files.readAllLines(local.toPath()).stream().anyMatch(line -> line.contains(init)));
    }

    @Test
    public void requestHeadersParamsAndApiTokenGoOut() throws Exception {
        // A builder with no url must throw IllegalStateException on build.
        try {
            new Request.Builder().build();
            fail("url is required");
        } catch (IllegalStateException expected) {
        }
        // addHeader appends values and header replaces them, so X-Add should arrive as [1, 2] and
        // X-Set as [2]. The parameter value containing a space must arrive as "v w".
        Request request = new Request.Builder().url("http://127.0.0.1:18765/echo")
                .addHeader("X-Add", "1").addHeader("X-Add", "2")
                .header("X-Set", "1").header("X-Set", "2")
                .parameter(new HttpParam().put("k", "v w")).build();
        // With no method set, the request defaults to GET.
        assertEquals("GET", request.getMethod());
        HttpApi.getInstance().execute(request);
        assertEquals(Arrays.asList("1", "2"), backend.lastHeaders("/echo").get("X-add"));
        assertEquals(Arrays.asList("2"), backend.lastHeaders("/echo").get("X-set"));
        assertEquals("v w", backend.lastParams("/echo").get("k"));

        // The token set on CloudClientSdk must go out as the apiToken parameter of the web-info
        // request. The finally block clears it so later tests do not send it.
        CloudClientSdk.getInstance().setHttpApiToken("tok-1");
        try {
            // Only this test asks for web info, so the app's own events can't stand in for it.
            HttpApi.getInstance().getWebInfo(app, "none", new IGetWebInfo() {
                public void onSuccess(WebInfo webInfo) {
                }

                public void onFailed(int errorCode, String errorDesc) {
                }
            });
            await(() -> backend.hits("/sdk/webinfo") == 1);
            assertEquals("tok-1", backend.lastParams("/sdk/webinfo").get("apiToken"));
            assertEquals("1001", backend.lastParams("/sdk/webinfo").get("productId"));
        } finally {
            CloudClientSdk.getInstance().setHttpApiToken(null);
        }
    }

    @Test
    public void badJsonAndServerDownFail() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "patch");
        backend.setPlugin("patch", 1, "u", "m");
        // With malformed replies the first call must fail with ERR_PARSE. The backend is then
        // stopped and the field nulled, so stopBackend skips it, and the second call must fail
        // with ERR_NETWORK.
        backend.setMalformedReplies(true);
        HttpApi.getInstance().getPluginInfo(app, params, common());
        await(() -> log.size() == 1);
        backend.stop();
        backend = null;
        HttpApi.getInstance().getPluginInfo(app, params, common());
        await(() -> log.size() == 2);
        assertEquals(Arrays.asList("failed " + HttpApi.ERR_PARSE, "failed " + HttpApi.ERR_NETWORK), log);
        // Neither failure may be reported with code 0.
        assertFalse(log.contains("failed 0"));
    }
}
