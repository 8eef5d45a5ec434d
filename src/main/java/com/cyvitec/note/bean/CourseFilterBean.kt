/*
 * Pairs a course's id and name with an integer count.
 */
package com.cyvitec.note.bean

data class CourseFilterBean(
	val count: Int,
	val courseId: Int,
	val courseName: String
)
