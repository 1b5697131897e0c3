package com.ralsatec.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A call's parameters, sent as the query string of a GET or the form body of a POST.
 */
public class HttpParam {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public HttpParam put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public HttpParam putAll(Map<String, ?> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * URL-encoded key=value pairs joined by '&'; null values are left out.
     */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
