// Stand-in for the AppsFlyer attribution SDK's deep-link result (not the real library): a plain
// holder a test builds and hands to AppsFlyerLib.deliverDeepLink.
package com.appsflyer.deeplink;

public final class DeepLinkResult {
    public enum Status {
        FOUND,
        NOT_FOUND,
        ERROR
    }

    public static final class Error {
        private final String message;

        public Error(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return message;
        }
    }

    private final Status status;
    private final DeepLink deepLink;
    private final Error error;

    public DeepLinkResult(Status status, DeepLink deepLink, Error error) {
        this.status = status;
        this.deepLink = deepLink;
        this.error = error;
    }

    public Status getStatus() {
        return status;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public Error getError() {
        return error;
    }

    @Override
    public String toString() {
        return "DeepLinkResult{status=" + status + ", deepLink=" + deepLink + ", error=" + error + "}";
    }
}
