/*
 * Builds one shared OkHttp and Retrofit setup and hands out service proxies from it. Every request
 * gets fixed JSON headers, 120-second timeouts and body-level logging through EasyLog. The base
 * URL comes from the system property smallpapershell.backend when it is set, and otherwise from
 * the caller's argument. The download variant copies the shared client and adds a network
 * interceptor that wraps each response body in ProgressResponseBody, which reports to the given
 * listener.
 */
package com.selretro.smallpapershell.client

import com.google.gson.GsonBuilder
import com.selretro.smallpapershell.tools.EasyLog
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class Client private constructor() {

    /**
     * Connect timeout, in seconds.
     */
    private val DEFAULT_TIME_OUT = 120
    /**
     * Used for both the write and the read timeout, in seconds.
     */
    private val DEFAULT_READ_TIME_OUT = 120

    private val commonInterceptor = HttpCommonInterceptor.Builder()
        .addHeaderParams("Content-Type", "application/json;charset=utf-8")
        .addHeaderParams("Connection", "keep-alive")
        .addHeaderParams("Accept", "*/*")
        .build()

    private var logging: HttpLoggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> EasyLog.DEFAULT.e(message) })
        .setLevel(HttpLoggingInterceptor.Level.BODY)

    /**
     * Kept unbuilt so the download variant can derive its own client from it.
     */
    private val builder = OkHttpClient.Builder().apply {
            connectTimeout(DEFAULT_TIME_OUT.toLong(), TimeUnit.SECONDS)
            writeTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
            readTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
            addInterceptor(commonInterceptor)
            addInterceptor(logging)
        }

    /**
     * Shared by both create methods; each call sets baseUrl on this same builder before building.
     */
    private val mRetrofitBuilder = Retrofit.Builder().apply {
        client(builder.build())
        addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        addConverterFactory(GsonConverterFactory.create())
    }

    /**
     * 创建请求接口
     */
    fun <S> create(baseUrl: String, service: Class<S>): S {
        return mRetrofitBuilder
            .baseUrl(System.getProperty("smallpapershell.backend", baseUrl))
            .build()
            .create(service)
    }

    /**
     * 下载监听
     */
    fun <S> create(baseUrl: String, service: Class<S>, listener: OnProgressResponseListener): S {
        // Building first and then calling newBuilder gives a separate builder, so the progress
        // interceptor never lands on the shared client.
        val builder = builder.build().newBuilder() // 下载用自己的客户端，不影响其他请求
        builder.addNetworkInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response? {
                EasyLog.newBuilder("start intercept")
                val originalResponse = chain.proceed(chain.request())
                // Only the body is replaced; status and headers come from originalResponse.
                return originalResponse.newBuilder()?.body(
                    ProgressResponseBody(
                        originalResponse.body(),
                        listener
                    )
                )
                    ?.build()
            }
        })
        // Retrofit's newBuilder keeps the call adapter and converter but swaps in the download
        // client.
        return mRetrofitBuilder
            .baseUrl(System.getProperty("smallpapershell.backend", baseUrl))
            .build()
            .newBuilder().client(builder.build()).build()
            .create(service)
    }

    /**
     * Nulls are kept, so a null field is sent as "name": null instead of being dropped.
     */
    fun responseBodyFnc(params: Any): RequestBody {
        val gson = GsonBuilder().serializeNulls().create()
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params))
    }

    companion object {

        /**
         * 单例模式
         */
        val INSTANCE: Client by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Client() }
    }
}
