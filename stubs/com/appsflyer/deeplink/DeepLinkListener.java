// Stand-in for the AppsFlyer attribution SDK's deep-link callback (not the real library).
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
