/*
 * OkHttp interceptor that rebuilds each outgoing request and, only for URLs under one fixed
 * prefix, adds token and phase headers from the shared RetrofitUtil instance before passing the
 * request on.
 */
package com.cyvitec.lib_net.http

import android.text.TextUtils

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HttpInterceptor : Interceptor {
    //定义需要添加的头部公用参数
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder: Request.Builder = originalRequest.newBuilder()
        val token = RetrofitUtil.instance.token
        val url = originalRequest.url().toString()
        if (url.startsWith("http://openapi.service.example/")) {  //只为该域名的请求添加公共头
            // A null or empty token adds no token header, but phase is still added.
            if (token != null && !TextUtils.isEmpty(token)) {
                requestBuilder.addHeader("token", token)
            }
            requestBuilder.addHeader("phase", RetrofitUtil.instance.phase)
        }
        return chain.proceed(requestBuilder.build())
    }
}
