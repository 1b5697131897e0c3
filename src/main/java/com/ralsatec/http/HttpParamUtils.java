package com.ralsatec.http;

/**
 * Values that go with every request to the backend.
 */
public class HttpParamUtils {
    /**
     * The api token the cloud platform hands over; sent with each request when set.
     */
    public static volatile String apiToken;
}
