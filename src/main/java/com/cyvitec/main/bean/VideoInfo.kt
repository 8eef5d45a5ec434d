/*
 * Describes one video as an immutable value, tying it to its chapter, course, subject, textbook
 * and speech by id and name.
 */
package com.cyvitec.main.bean

/**
 * The milli fields are Int, so they reach at most 2,147,483,647 ms, about 24.8 days; createdAt and
 * updatedAt are Long.
 */
data class VideoInfo(
    val chapterId: Int,
    val chapterName: String,
    val courseId: Int,
    val courseName: String,
    val createdAt: Long,
    val durationMilli: Int,
    val endTimeMilli: Int,
    val id: Int,
    val bookmarkName: String,
    val kodoPath: String,
    val popupImgCount: Int,
    val secretKey: String,
    val serial: Int,
    val speechId: Int,
    val speechName: String,
    val startTimeMilli: Int,
    val subjectId: Int,
    val subjectName: String,
    val textbookId: Int,
    val textbookName: String,
    val updatedAt: Long,
    val validStatus: String,
    val version: Int,
    val videoCover: String,
    val videoId: Int,
    val videoName: String
)
