// Stand-in for the AppsFlyer attribution SDK's deep link (not the real library): wraps the click
// values a test gives it as the click-event JSON.
package com.appsflyer.deeplink;

import org.json.JSONObject;

import java.util.Map;

public final class DeepLink {
    private final JSONObject clickEvent;

    public DeepLink(Map<String, ?> values) {
        this.clickEvent = new JSONObject(values);
    }

    public JSONObject getClickEvent() {
        return clickEvent;
    }

    public String getDeepLinkValue() {
        return getStringValue("deep_link_value");
    }

    public String getStringValue(String key) {
        return clickEvent.optString(key, null);
    }

    @Override
    public String toString() {
        return clickEvent.toString();
    }
}
