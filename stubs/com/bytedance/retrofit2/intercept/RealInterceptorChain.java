/*
 * Stand-in for the host network library's (TTNet retrofit2) interceptor chain: proceed hands the
 * request to the interceptor at this chain's index, with a chain that points at the next one. The
 * last interceptor of the list must answer without proceeding (it performs the call).
 */
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

import java.util.List;

public final class RealInterceptorChain implements Interceptor.Chain {
    private final List<Interceptor> interceptors;
    private final int index;
    private final Request request;

    public RealInterceptorChain(List<Interceptor> interceptors, int index, Request request) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public SsResponse<?> proceed(Request request) throws Exception {
        if (index >= interceptors.size()) {
            throw new IllegalStateException("no interceptor left to answer " + request.getUrl());
        }
        return interceptors.get(index).intercept(new RealInterceptorChain(interceptors, index + 1, request));
    }
}
