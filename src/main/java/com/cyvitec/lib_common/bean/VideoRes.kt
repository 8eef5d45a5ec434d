/*
 * Holds one video entry and derives display values from its raw fields, with the JSON key
 * durationMilli mapped to duration through Gson's SerializedName. The type field decides which
 * fields the derived getters read: 2 selects the workbook exercise-video fields, and any other
 * value selects the lecture fields.
 */
package com.cyvitec.lib_common.bean

import com.google.gson.annotations.SerializedName
import com.cyvitec.lib_common.VideoExoHelper

/**
 * desc   : 视频条目
 */
class VideoRes {
    /**
     * textbookId : 11520
     * textbookName : 小学数学5A版
     * chapterId : 13157
     * chapterName : 向量的概念与线性运算
     * videoId : 13086
     * id : 13086
     * videoName : 6.3 两个向量的数量积 (2)
     * speechId : 13062
     * speechName : 高二第六章向量的数量积、空间向量—独学讲义
     * videoDuration : 2409000
     * studyPercent : 0.0
     * studyProgress : 0
     */

    var textbookId: Int = 0
    var courseId: Int = 0
    var textbookName: String? = null
    var chapterId: Int = 0
    var chapterName: String? = null
    /**
     * Falls back to id when the stored value is 0, so a record with videoId 0 and id 13086 reports
     * 13086; any nonzero stored value is returned as is.
     */
    var videoId: Int = 0
        get() = field.takeIf { field != 0 } ?: id

    var id: Int = 0
    var videoName: String? = null
    var speechId: Int = 0
    var speechName: String? = null
    var videoUrl: String? = null
    var videoCover: String? = null
    var videoDuration: Long = 0
    var studyPercent: Float = 0.toFloat()
    var studyProgress: Long = 0

    var videoKey: String? = null
    var recordId: Int = 0

    var subjectId: Int = 0
    var subjectName: String? = null

    var workbookId: Int = 0
    var workbookName: String? = null
    var parentChapterId: Int = 0
    var parentChapterName: String? = null

    var type: Int = 1// 资料类型:1讲义视频,2习题视频

    /**
     * 是否购买(下面两个都可以用，兼容习题视频)
     * 0-未购买；1-已购买
     */
    var isBuy: Int = 0

    /**
     * 过期时间
     * 默认时间戳(单位毫秒)
     */
    var deadlineDate: Long = 0

    /**
     * 视频时长
     * 时间戳(单位毫秒)
     */
    @SerializedName("durationMilli")
    var duration: Long = 0

    /**
     * 最后学习时间
     * 时间戳(单位毫秒)
     */
    var endTime: Long = 0

    // 以下字段是习题视频
    /**
     * 是否购买
     * 0-未购买；1-已购买
     */
    var workbookIsBuy: Int = 0

    /**
     * 过期时间
     * 默认时间戳(单位毫秒)
     */
    var workbookDeadlineDate: Long = 0

    // 根据资料类型取购买状态
    val buyStatus: Int
        get() = if (type == 2) workbookIsBuy else isBuy

    // 根据资料类型取过期时间
    val deadLineDate: Long
        get() = if (type == 2) workbookDeadlineDate else deadlineDate

    // 根据资料类型取视频时长(毫秒)
    val durationMs: Long
        get() = if (type == 2) videoDuration else duration

    /**
     * Only a progress of exactly 0 counts as no record; any other value, even a negative one,
     * counts as a record.
     */
    fun hasStudyRecord(): Boolean {
        return studyProgress != 0L
    }

    /**
     * Treats studyPercent as a fraction, so 0.255 gives "25.5%" with one decimal and a literal
     * percent sign.
     */
    val recordShowPercent: String
        get() = String.format("%.1f%%", studyPercent * 100f)

    val recordFormat: String
        get() = VideoExoHelper.formatShowRecord(studyProgress)

    // 取视频地址中最后一个"/"之后、"?"之前的文件名
    val videoFileName: String?
        get() {
            val url = videoUrl ?: return null
            val queryIndex = url.indexOf("?")
            val end = if (queryIndex < 0) url.length else queryIndex
            // lastIndexOf searches backward from end, so slashes inside the query are skipped;
            // with no slash it returns -1 and start becomes 0, e.g. "a/b.mp4?t=1" gives "b.mp4"
            // and "b.mp4" gives itself.
            val start = url.lastIndexOf("/", end) + 1
            return url.substring(start, end)
        }
}
