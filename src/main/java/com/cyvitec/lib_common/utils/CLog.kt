/*
 * Sends debug logs under three fixed tags, one each for HTTP, video playback and exercises.
 */
package com.cyvitec.lib_common.utils

import android.util.Log
import com.cyvitec.lib_net.http.HttpInterceptor

class CLog {
    companion object {
        private const val ETag = "TagExercises"
        private const val VTag = "TagVideoPlay"
        /**
         * Reuses HttpInterceptor's fully qualified class name as the tag, so hd output lines up
         * with that class's log lines.
         */
        private val HTag = HttpInterceptor::class.java.name
        fun hd(msg: String) {
            Log.d(HTag, msg)
        }
        fun vd(msg: String) {
            Log.d(VTag, msg)
        }
        fun ed(msg: String) {
            Log.d(ETag, msg)
        }
    }
}
