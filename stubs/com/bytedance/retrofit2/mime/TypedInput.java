/*
 * Stand-in for the host network library's (TTNet retrofit2) TypedInput: binary data with a mime
 * type, read through a stream.
 */
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

public interface TypedInput {
    String mimeType();

    /** Length in bytes, or -1 when unknown. */
    long length();

    /** A stream over the data; the caller closes it. */
    InputStream in() throws IOException;
}
