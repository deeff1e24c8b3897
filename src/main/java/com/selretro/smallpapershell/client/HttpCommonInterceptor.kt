/*
 * OkHttp interceptor that sets the same fixed headers on every request before passing it on. Build
 * it through Builder.
 */
package com.selretro.smallpapershell.client

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 给每个请求加上公共请求头
 */
class HttpCommonInterceptor private constructor(private val headerParams: Map<String, String>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header replaces a header of the same name that is already on the request.
        headerParams.forEach { (key, value) -> builder.header(key, value) }
        return chain.proceed(builder.build())
    }

    class Builder {
        private val headerParams = LinkedHashMap<String, String>()

        fun addHeaderParams(key: String, value: String): Builder {
            // A repeated key keeps only the last value.
            headerParams[key] = value
            return this
        }

        /**
         * Passes this same map along, so adding to the Builder after build also changes
         * interceptors already built.
         */
        fun build(): HttpCommonInterceptor = HttpCommonInterceptor(headerParams)
    }
}
