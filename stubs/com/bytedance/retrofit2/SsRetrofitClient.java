/*
 * Stand-in for the host network library's (TTNet retrofit2) call path: execute sends a Request
 * through the interceptors in order and, at the end of the chain, performs it with the
 * UrlConnectionClient. A 2xx status gives a successful SsResponse whose body is the response body;
 * any other status gives an error SsResponse carrying it as the error body.
 */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.client.UrlConnectionClient;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.intercept.RealInterceptorChain;
import com.bytedance.retrofit2.mime.TypedInput;

import java.util.ArrayList;
import java.util.List;

public final class SsRetrofitClient {
    private final List<Interceptor> interceptors;

    public SsRetrofitClient(List<Interceptor> interceptors, UrlConnectionClient client) {
        this.interceptors = new ArrayList<>(interceptors);
        this.interceptors.add(new CallServerInterceptor(client));
    }

    public SsResponse<?> execute(Request request) throws Exception {
        return new RealInterceptorChain(interceptors, 0, request).proceed(request);
    }

    /** The last link of the chain: performs the call instead of proceeding. */
    private static final class CallServerInterceptor implements Interceptor {
        private final UrlConnectionClient client;

        CallServerInterceptor(UrlConnectionClient client) {
            this.client = client;
        }

        @Override
        public SsResponse<?> intercept(Chain chain) throws Exception {
            Response raw = client.execute(chain.request());
            TypedInput body = raw.getBody();
            if (raw.getStatus() >= 200 && raw.getStatus() < 300) {
                return SsResponse.success(body, raw);
            }
            return SsResponse.error(body, raw);
        }
    }
}
