/*
 * Holds one related video knowledge point: the video's id, name and image path, a bookmark's id
 * and name, and start and end time values.
 */
package com.cyvitec.lib_net.bean.exercise

/**
 *  相关知识点（视频类）
 */
class QstKnowledgeBean {
    var videoId = 0
    var videoName: String? = null
    var videoImagePath: String? = null
    var bookmarkId = 0
    var bookmarkName: String? = null
    var startTimeMilli = 0
    var endTimeMilli = 0

    override fun toString(): String {
        return "QstKnowledgeBean(videoId=$videoId, videoImagePath=$videoImagePath, bookmarkId=$bookmarkId, bookmarkName=$bookmarkName, startTimeMilli=$startTimeMilli, endTimeMilli=$endTimeMilli)"
    }

}
