/*
 * Describes one video segment: a bookmark with start and end times in milliseconds, the referenced
 * question ids, and the subject and video it belongs to.
 */
package com.cyvitec.study_tool.bean.search_question

import android.text.TextUtils

data class VideoDetailInfo(
    val bookmarkId: Int,
    val bookmarkName: String,
    val startTimeMilli: Long,
    val endTimeMilli: Long,
    val refQuestionId: List<Int>,
    val subjectId: Int,
    val subjectName: String,
    val videoId: Int,
    val videoName: String
) {
    var videoCover: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else if (field.startsWith("http://") || field.startsWith("https://")) field else "http://$field"
}
