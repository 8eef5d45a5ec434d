/*
 * Describes one speech record with its chapter, course, subject and textbook ids and names,
 * timestamps, status, serial and version.
 */
package com.cyvitec.note.bean

/**
 * The page and code range bounds are nullable, and each defaults to 0 when omitted.
 */
data class SpeechVoX(
    val chapterId: Int,
    val chapterName: String,
    val courseId: Int,
    val courseName: String,
    val createdAt: Long,
    val id: Int,
    val serial: Int,
    val speechName: String,
    val subjectId: Int,
    val subjectName: String,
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
