/*
 * Stand-in for the host network library's (TTNet retrofit2) Interceptor: sees each request on its
 * way out, passes it on with chain.proceed and may look at or replace what comes back.
 */
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

public interface Interceptor {
    SsResponse<?> intercept(Chain chain) throws Exception;

    interface Chain {
        Request request();

        SsResponse<?> proceed(Request request) throws Exception;
    }
}
