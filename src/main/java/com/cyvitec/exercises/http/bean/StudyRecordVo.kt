package com.cyvitec.exercises.http.bean

/**
 * @Describe  学习记录
 * */
data class StudyRecordVo(
    val chapterId: Int,
    val chapterName: String,
    val courseId: Int,
    val courseName: String,
    val createdAt: Long,
    val endTime: Long,
    val id: Int,
    val serial: Any,
    val speechId: Int,
    val speechName: String,
    val startTime: Long,
    val studentId: Int,
    val studyPercent: Double,
    val studyProgress: Int,
    val subjectId: Int,
    val subjectName: String,
    val textbookId: Any,
    val textbookName: String,
    val type: Int,
    val updatedAt: Long,
    val videoCover: String,
    val videoId: Int,
    val videoName: String
)
