/*
 * Immutable value holding one teacher record, linked to a subject by both id and name.
 */
package com.cyvitec.note.bean

data class TeacherVo(
    val createdAt: Long,
    val id: Int,
    val subjectId: Int,
    val subjectName: String,
    val teacherCover: String,
    val teacherName: String,
    val updatedAt: Long,
    val validStatus: String,
    val version: Int
)
