/*
 * Exercises MainLandSdk.getBrowserUrl against web entries registered on the test backend by code.
 * With combine type 1, an http or https URL gets a data parameter holding URL-encoded JSON base
 * data. A URL already carrying data=, an entry of another combine type, and a non-http scheme all
 * come back exactly as stored. An empty URL and an unknown code fail, and browserUrl turns the
 * callback into a returned string.
 */
package com.ralsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralsatec.http.BackendTest;
import com.ralsatec.listener.IBrowserCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class MainLandSdkBrowserUrlTest extends BackendTest {
    /**
     * Waits for either callback; failure comes back as "code: desc", so both outcomes are compared
     * as plain strings, and the one-element array lets the anonymous callback hand its value out.
     */
    private String browserUrl(Activity activity, String code) throws Exception {
        final String[] result = new String[1];
        MainLandSdk.getBrowserUrl(activity, code, new IBrowserCallback() {
            public void onSuccess(String url) {
                result[0] = url;
            }

            public void onFailed(String errorCode, String errorDesc) {
                result[0] = errorCode + ": " + errorDesc;
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void combineTypeOneAddsTheBaseDataOnlyToPlainHttpUrls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        backend.addWebInfo("plain", "https://example.org/a", 1);
        backend.addWebInfo("query", "http://example.org/a?x=1", 1);
        String plain = browserUrl(activity, "plain");
        // With no query in the stored URL the SDK adds "?" and then "&data=", giving "?&data="; a
        // URL with "?x=1" only gets "&data=".
        assertTrue(plain, plain.startsWith("https://example.org/a?&data="));
        assertTrue(browserUrl(activity, "query").startsWith("http://example.org/a?x=1&data="));
        // Everything after the 5 characters of "data=" is decoded as UTF-8 and parsed as JSON to
        // read the product id.
        JSONObject data = new JSONObject(URLDecoder.decode(plain.substring(plain.indexOf("data=") + 5), "UTF-8"));
        assertEquals("1001", data.getString("productId"));

        // Each of these must be returned unchanged: one already has data=, one has combine type 2,
        // one uses a non-http scheme.
        Map<String, String> unchanged = new LinkedHashMap<>();
        unchanged.put("has", "https://example.org/a?data=keep");
        unchanged.put("other", "https://example.org/b");
        unchanged.put("scheme", "game://open/shop");
        backend.addWebInfo("has", unchanged.get("has"), 1);
        backend.addWebInfo("other", unchanged.get("other"), 2);
        backend.addWebInfo("scheme", unchanged.get("scheme"), 1);
        for (Map.Entry<String, String> entry : unchanged.entrySet()) {
            assertEquals(entry.getValue(), browserUrl(activity, entry.getKey()));
        }
    }

    @Test
    public void emptyUrlAndUnknownCodeFail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        backend.addWebInfo("empty", "", 1);
        assertEquals("error: url is null", browserUrl(activity, "empty"));
        assertEquals("error: unknown web code", browserUrl(activity, "nope"));
    }
}
