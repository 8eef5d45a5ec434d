/*
 * Describes a user's bookmark on a knowledge module inside a video, pairing the video's id, name
 * and cover with the module's id, name and start time, plus a collection flag.
 */
package com.cyvitec.lib_net.bean.classroom

import com.google.gson.annotations.SerializedName

/**
 * Description: 用户对应书签实体Entity
 */

open class BookMarkBean(
    var id: Int = 0,              // ID

    var videoId: Int = 0,         // 视频ID

    var videoName: String?=null,      // 视频标题

    var videoCover: String? = null,      // 视频封面

    var bookmarkId: Int = 0,      // 知识模块id

    var bookmarkName: String? = null,     // 知识模块名称
    @SerializedName("startTimeMilli")
    var startTime: Int = 0,       // 知识模块开始时间

    var collection: Boolean = false,

) {
    /**
     * videoCover is left out, so two beans that differ only in cover print the same text.
     */
    override fun toString(): String {
        return "BookMarkBean(id=$id, videoId=$videoId, videoName=$videoName, bookmarkId=$bookmarkId, bookmarkName=$bookmarkName, startTime=$startTime, collection=$collection)"
    }
}
