/*
 * Stand-in for the host network stack's CronetIOException: an I/O failure of a request, carrying the
 * HTTP status code when one was received (-1 otherwise).
 */
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetIOException extends IOException {
    private final int statusCode;

    public CronetIOException(String message, Throwable cause, int statusCode) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
