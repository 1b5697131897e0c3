// Stand-in for the AppsFlyer attribution SDK's invite-link task (not the real library): only the
// listener type the callers implement.
package com.appsflyer;

public final class CreateOneLinkHttpTask {
    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }
}
