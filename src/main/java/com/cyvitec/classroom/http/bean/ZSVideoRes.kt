/*
 * Wraps one video with its study record and the chapter and speech ids it belongs to, and derives
 * display values from that record.
 */
package com.cyvitec.classroom.http.bean

import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_net.bean.classroom.VideoBean
import com.cyvitec.lib_net.bean.classroom.VideoRecordBean

class ZSVideoRes {
    var videoVo: VideoBean? = null
    var recordVo: VideoRecordBean? = null
    var chapterId: Int = 0
    var speechId: Int = 0
    var codeStartNumber: Int = 0

    fun getRecordProgress(): Long {
        return recordVo?.studyProgress ?: 0L
    }

    fun getRecordShowPercent(): String {
        // studyPercent is treated as a fraction, so 0.456 becomes 45.6 and formats as "45.6%"; a
        // missing record gives "0.0%".
        var percent = (recordVo?.studyPercent ?: 0.0f) * 100
        return String.format("%.1f%%", percent)
    }

    /**
     * 学习进度 -->>> 格式化后的字符串
     */
    fun getRecordFormat(): String {
        return VideoExoHelper.formatShowRecord(getRecordProgress())
    }

    override fun toString(): String {
        return "ZSVideoRes(videoVo=$videoVo, recordVo=$recordVo, chapterId=$chapterId, speechId=$speechId, codeStartNumber=$codeStartNumber)"
    }


}
