/*
 * Holds a recommended course with its chapters; textbook id and name are untyped.
 */
package com.cyvitec.exercises.http.bean

data class TestCourseRecommendBean(
    val chapterList: List<Chapter>,
    val courseId: Int,
    val courseName: String,
    val subjectId: Int,
    val textBookId: Any,
    val textBookName: Any
)
