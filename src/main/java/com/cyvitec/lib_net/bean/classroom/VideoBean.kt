/*
 * Holds a video's name, cover, URL, key and duration in milliseconds, with duration read from the
 * durationMilli key.
 */
package com.cyvitec.lib_net.bean.classroom

import com.google.gson.annotations.SerializedName

open class VideoBean {
    var id: Int = 0
        get() {
            // A zero id is treated as unset and replaced by videoId, so data that carries only
            // videoId still yields an id.
            return if (field == 0) {
                videoId
            } else {
                field
            }
        }
    var videoId: Int = 0

    var videoName: String? = null

    var videoCover: String? = null

    var videoUrl: String? = null

    var videoKey: String? = null

    @SerializedName("durationMilli")
    var duration: Long = 0


    override fun toString(): String {
        return "VideoBean(id=$id, videoName=$videoName, duration=$duration)"
    }
}
