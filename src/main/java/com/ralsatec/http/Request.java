/*
 * Holds the URL, method, headers and parameters of one HTTP request, assembled through the nested
 * Builder, which only checks that a URL was given before creating the request. The setters let any
 * field change after the request is built.
 */
package com.ralsatec.http;

public class Request {
    private String url;
    private HttpHeaders header;
    private String method;
    private HttpParam parameter;

    /**
     * The request keeps the builder's header object itself, so headers added to the builder after
     * build() also appear on requests already built from it.
     */
    public Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.parameter = builder.parameter;
        this.header = builder.header;
    }

    public HttpHeaders getHeader() {
        return header;
    }

    public String getMethod() {
        return method;
    }

    public HttpParam getParameter() {
        return parameter;
    }

    public String getUrl() {
        return url;
    }

    public void setHeader(HttpHeaders header) {
        this.header = header;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParameter(HttpParam parameter) {
        this.parameter = parameter;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class Builder {
        public String url;
        /**
         * The method defaults to GET, and get() or post() overwrite it, so the last call wins.
         */
        public String method = "GET";
        public HttpParam parameter;
        /**
         * Each builder starts with its own empty header set, so addHeader and header can write
         * into it without a null check.
         */
        public HttpHeaders header = new HttpHeaders.Builder().build();

        public Builder addHeader(String key, String value) {
            header.addHeader(key, value);
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }

        public Builder get() {
            method = "GET";
            return this;
        }

        public Builder header(String key, String value) {
            header.setHeader(key, value);
            return this;
        }

        public Builder parameter(HttpParam parameter) {
            this.parameter = parameter;
            return this;
        }

        public Builder post() {
            method = "POST";
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}
