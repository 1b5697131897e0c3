/*
 * Publishes plugin "patch" at version 5 on the test backend and asks HotfixSdk for that plugin's
 * info with the same name and version. The test then checks that the JSON handed to onSuccess
 * carries version 5 and update false.
 */
package com.ralsatec;

import static org.junit.Assert.assertEquals;

import com.ralsatec.http.BackendTest;
import com.ralsatec.listener.ICommonListener;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HotfixSdkPluginInfoTest extends BackendTest {
    @Test
    public void pluginInfoComesBack() throws Exception {
        final List<String> log = new CopyOnWriteArrayList<>();
        ICommonListener listener = new ICommonListener() {
            public void onSuccess(String result) {
                log.add(result);
            }

            public void onFailed(int errorCode, String errorDesc) {
                log.add("failed " + errorCode);
            }
        };
        // The backend's version equals the requested version 5, which is why update is expected to
        // be false.
        backend.setPlugin("patch", 5, "http://127.0.0.1/p.a", "abc");
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "patch");
        params.put("version", 5);
        HotfixSdk.getInstance().getPluginInfo(app, params, listener);
        await(() -> log.size() == 1);
        JSONObject info = new JSONObject(log.get(0));
        assertEquals(5, info.getInt("version"));
        assertEquals(false, info.getBoolean("update"));
    }
}
