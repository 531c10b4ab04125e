/*
 * Stand-in for the host SDK's IRetrofitService: plug-ins add interceptor factories to the host's
 * network client. As in the host, the client and its interceptors are built once and cached;
 * clearRetrofitCache drops the cache so the next call builds them again from every factory added.
 */
package com.bytedance.ttgame.tob.common.host.framework.network

import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.SsRetrofitClient
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.client.UrlConnectionClient
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttgame.tob.common.host.framework.callback.IFactory
import com.bytedance.ttgame.tob.framework.service.annotation.IService
import java.util.concurrent.CopyOnWriteArrayList

interface IRetrofitService : IService {
    fun addInterceptor(factory: IFactory<Interceptor>)
    fun clearRetrofitCache()
}

/**
 * The host's network service: [execute] sends a request through the interceptors made by the added
 * factories and performs it over HTTP.
 */
class RetrofitService(private val client: UrlConnectionClient = UrlConnectionClient()) : IRetrofitService {
    private val factories = CopyOnWriteArrayList<IFactory<Interceptor>>()

    @Volatile
    private var cachedClient: SsRetrofitClient? = null

    override fun addInterceptor(factory: IFactory<Interceptor>) {
        factories.add(factory)
    }

    override fun clearRetrofitCache() {
        cachedClient = null
    }

    @Synchronized
    fun getRetrofitClient(): SsRetrofitClient =
        cachedClient ?: SsRetrofitClient(factories.map { it.create() }, client).also { cachedClient = it }

    @Throws(Exception::class)
    fun execute(request: Request): SsResponse<*> = getRetrofitClient().execute(request)
}
