package com.ralsatec.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request headers in the order they were set; a name may carry several values.
 */
public class HttpHeaders {
    private final Map<String, List<String>> headers = new LinkedHashMap<>();

    private HttpHeaders() {
    }

    /**
     * Appends a value to the ones the name already has.
     */
    public void addHeader(String key, String value) {
        List<String> values = headers.get(key);
        if (values == null) {
            values = new ArrayList<>();
            headers.put(key, values);
        }
        values.add(value);
    }

    /**
     * Replaces all values of the name with this one.
     */
    public void setHeader(String key, String value) {
        List<String> values = new ArrayList<>();
        values.add(value);
        headers.put(key, values);
    }

    public Map<String, List<String>> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    public static class Builder {
        public HttpHeaders build() {
            return new HttpHeaders();
        }
    }
}
