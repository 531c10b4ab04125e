/*
 * Stand-in for the host network library's (TTNet retrofit2) Request: method, url, headers and an
 * optional body; host and path are read from the url.
 */
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedOutput;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final TypedOutput body;

    public Request(String method, String url, List<Header> headers, TypedOutput body) {
        this.method = method;
        this.url = url;
        this.headers = headers == null
                ? Collections.<Header>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(headers));
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public TypedOutput getBody() {
        return body;
    }

    /** The url's host, or "" when the url does not parse. */
    public String getHost() {
        URL parsed = parseUrl();
        return parsed == null ? "" : parsed.getHost();
    }

    /** The url's path without the query, or "" when the url does not parse. */
    public String getPath() {
        URL parsed = parseUrl();
        return parsed == null ? "" : parsed.getPath();
    }

    private URL parseUrl() {
        try {
            return url == null ? null : new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
