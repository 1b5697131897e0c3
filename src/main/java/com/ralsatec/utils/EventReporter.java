package com.ralsatec.utils;

import android.content.Context;
import android.util.Log;

import com.ralsatec.http.HttpApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reports the SDK's own events to the backend and keeps a copy on the device, one JSON text a line
 * in the app's files folder.
 */
public class EventReporter {
    private static final String TAG = "frameLib.event";
    public static final String LOCAL_FILE = "ralsatec_events.log";

    private static EventReporter instance;

    private Context context;

    public static synchronized EventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new EventReporter();
        }
        // Callers may hand no Activity yet (InitListener's SdkCore.getActivity()): use the app's then.
        instance.context = context != null ? context.getApplicationContext() : AppInitializer.getApplication();
        return instance;
    }

    /**
     * {"action": action, the given top-level key / value pairs, "info": info} as JSON text.
     */
    public static String event(String action, JSONObject info, Object... pairs) throws JSONException {
        JSONObject data = new JSONObject().put("action", action);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            data.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        return data.put("info", info).toString();
    }

    /**
     * Sends the event to the backend and keeps it on the device.
     */
    public void report(String action, JSONObject info, Object... pairs) throws JSONException {
        String data = event(action, info, pairs);
        reportToServer(data);
        reportToLocal(data);
    }

    public void reportToServer(String data) {
        HttpApi.getInstance().reportEvent(context, data);
    }

    public synchronized void reportToLocal(String data) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), LOCAL_FILE), true)) {
            out.write((data + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "event not kept: " + e);
        }
    }
}
