/*
 * Holds one recommended chapter video with its course, question right/wrong totals and an optional
 * study record.
 */
package com.cyvitec.exercises.http.bean

data class TestCourseVideoRecommendBean(
    val chapterId: Int,
    val chapterName: String,
    val courseId: Int,
    val courseName: String,
    val level: Any,
    val levelDes: Any,
    val questionTotalCount: Int,
    val questionWrongCount: Int,
    val studyRecordVo: StudyRecordVo?,
    val videoId: Int,
    val videoName: String
)
