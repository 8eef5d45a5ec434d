/*
 * Describes one knowledge point within a subject, textbook, chapter and video segment, with both
 * actual and planned times.
 */
package com.cyvitec.main.bean

import android.text.TextUtils

/**
 * getTime returns a Long either way: startTime is parsed only when non-empty, and a non-numeric
 * startTime makes toLong throw NumberFormatException.
 */
data class Knowledge(
    val chapterId: Int,
    val chapterName: String,
    val chapterSerial: Int,
    val endTime: String,
    val id: Int,
    val knowledgeName: String,
    val pageNo: String,
    val speechId: Any,
    val speechSerial: Int,
    val startTime: String,
    val status: Int,
    val statusName: String,
    val studyStreamId: Int,
    val studyStreamName: String,
    val subjectId: Int,
    val subjectName: String,
    val textbookId: Int,
    val textbookName: String,
    val videoEndTimeMills: Int,
    val videoId: Int,
    val videoStartTimeMills: Int,
    val planStartTime: Long,
    val planEndTime: Long
) {

    // Falls back to the planned start when no actual start time is set
    fun getTime() = if (TextUtils.isEmpty(startTime)) planStartTime else startTime.toLong()

}
