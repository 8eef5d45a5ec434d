/*
 * Opens the GET connection a video download reads from. When a server system property is set, the
 * connection goes there while the Host header keeps the original authority.
 */
package com.cyvitec.classroom.cache.http

import android.text.TextUtils
import com.cyvitec.lib_net.http.RetrofitUtil
import java.net.HttpURLConnection
import java.net.URL

/**
 * Connections of the video downloader. Like the app's Retrofit calls, they go to the server set
 * by RetrofitUtil's setting (keeping path and query) when it is set.
 */
object HttpClient {
    private const val TIMEOUT_MS = 15_000

    @JvmStatic
    fun getUrlConnection(path: String, url: URL): HttpURLConnection {
        val server = System.getProperty(RetrofitUtil.SERVER_PROPERTY)
        // With a server set, the path and query are resolved against it: for server S, path
        // "/v/1.mp4" and query "a=1", the target is S with "/v/1.mp4?a=1". The url's own path is
        // not used.
        val target = if (TextUtils.isEmpty(server)) url
        else URL(URL(server), path + (url.query?.let { "?$it" } ?: ""))
        val connection = target.openConnection() as HttpURLConnection
        if (target !== url) {
            connection.setRequestProperty("Host", url.authority)
        }
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        connection.requestMethod = "GET"
        return connection
    }
}
