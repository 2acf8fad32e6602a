/*
 * An OkHttp interceptor that copies every outgoing request, adds a fixed "sec" header to the copy,
 * and sends it on down the chain.
 */
package com.raltetra.bible

import okhttp3.Interceptor
import okhttp3.Response

object HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        builder.addHeader("sec", "SECRET_PLACEHOLDER")
        return chain.proceed(builder.build())
    }
}
