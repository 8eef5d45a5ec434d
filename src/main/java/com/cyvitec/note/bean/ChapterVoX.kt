/*
 * Holds one chapter record that pairs the ids and names of its course, subject, teacher and
 * textbook with timestamps.
 */
package com.cyvitec.note.bean

/**
 * The four page and code bounds default to zero when omitted, but still accept null.
 */
data class ChapterVoX(
	val chapterName: String,
	val courseId: Int,
	val courseName: String,
	val createdAt: Long,
	val id: Int,
	val serial: Int,
	val subjectId: Int,
	val subjectName: String,
	val teacherId: Int,
	val teacherName: String,
	val textbookId: Int,
	val textbookName: String,
	val updatedAt: Long,
	val validStatus: String,
	val version: Int,
	val pageEndNumber: Int? = 0,
	val pageStartNumber: Int? = 0,
	val codeEndNumber: Int? = 0,
	val codeStartNumber: Int? = 0
)
