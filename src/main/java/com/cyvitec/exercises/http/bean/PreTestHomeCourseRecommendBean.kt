/*
 * Flat record of one recommended video with its chapter and course IDs and names; consolidation
 * and urgentCount are untyped (Any).
 */
package com.cyvitec.exercises.http.bean

data class PreTestHomeCourseRecommendBean(
    val chapterId: Int,
    val chapterName: String,
    val courseId: Int,
    val courseName: String,
    val videoId: Int,
    val videoName: String,
    val consolidation: Any,
    val recommendCount: Int,
    val urgentCount: Any
)
