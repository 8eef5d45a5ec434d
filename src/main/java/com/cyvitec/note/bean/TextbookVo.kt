/*
 * Immutable record for one textbook, tied to a subject, with display text, a code number range,
 * timestamps, status and version.
 */
package com.cyvitec.note.bean

data class TextbookVo(
    val codeEndNumber: Int,
    val codeStartNumber: Int,
    val createdAt: Long,
    val description: String,
    val id: Int,
    val serial: Int,
    val subjectId: Int,
    val subjectName: String,
    val textbookCode: String,
    val textbookCover: String,
    val textbookName: String,
    val updatedAt: Long,
    val validStatus: String,
    val version: Int
)
