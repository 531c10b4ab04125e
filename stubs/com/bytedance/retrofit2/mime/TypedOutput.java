/*
 * Stand-in for the host network library's (TTNet retrofit2) TypedOutput: binary data with a mime
 * type, written to a stream (a request body).
 */
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.OutputStream;

public interface TypedOutput {
    String fileName();

    String mimeType();

    /** Length in bytes, or -1 when unknown. */
    long length();

    void writeTo(OutputStream out) throws IOException;
}
