// Stand-in for the AppsFlyer attribution SDK's link generator (not the real library): builds the
// invite link locally from the template id set on AppsFlyerLib and the parameters it was handed.
package com.appsflyer.share;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LinkGenerator {
    private final Map<String, String> userParams = new LinkedHashMap<>();

    LinkGenerator() {
    }

    public void addParameter(String key, String value) {
        userParams.put(key, value);
    }

    public Map<String, String> getUserParams() {
        return userParams;
    }

    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        AppsFlyerLib.calls.add("generateLink");
        String templateId = AppsFlyerLib.appInviteOneLink;
        if (templateId == null || templateId.isEmpty()) {
            Log.d("StandIn.AppsFlyer", "generateLink: no template id set");
            listener.onResponseError("no OneLink template id set");
            return;
        }
        StringBuilder link = new StringBuilder("https://app.onelink.me/").append(templateId);
        String separator = "?";
        for (Map.Entry<String, String> entry : userParams.entrySet()) {
            link.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = "&";
        }
        Log.d("StandIn.AppsFlyer", "generateLink " + link);
        listener.onResponse(link.toString());
    }

    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
