/*
 * Loads the SDK's settings from a JSON file in the app's assets into one shared object and reads
 * fields from it. init must run first. Until then, and when the file is missing or not valid JSON,
 * the config stays empty and each field getter returns "" or 0.
 */
package com.ralsatec.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK's settings, read once from assets/ralsatec_config.json: product and channel ids, the
 * backend's address, the custom params and the plugin classes.
 */
public class DeviceInfo {
    public static final String CONFIG_FILE = "ralsatec_config.json";

    private static final DeviceInfo instance = new DeviceInfo();

    /**
     * Replaced only after the whole file parsed, so a failed init keeps the previous settings.
     */
    private JSONObject config = new JSONObject();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void init(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, ending the loop. Bytes are gathered before
            // decoding, so a UTF-8 character split across two reads stays intact.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            config = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("frameLib.device", "no settings in " + CONFIG_FILE + ": " + e);
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    public String getProductId() {
        return config.optString("product_id");
    }

    public int getChannelId() {
        return config.optInt("channel_id");
    }

    public int getDefaultChannelId() {
        return config.optInt("default_channel_id");
    }

    public String getChannelName() {
        return config.optString("channel_name");
    }

    public String getServerUrl() {
        return config.optString("server_url");
    }

    /**
     * Returns "" for a param the settings do not hold.
     */
    public String getCustomParams(String key) {
        // Also "" when custom_params exists but lacks the key, as optString defaults to "".
        JSONObject params = config.optJSONObject("custom_params");
        return params == null ? "" : params.optString(key);
    }
}
