/*
 * Immutable record tying one id to student, subject, chapter, workbook and question ids, with
 * phase and status each held as both a code and a name, plus timestamps and a version.
 */
package com.cyvitec.study_tool.bean

data class CollectQuestionBean(
    val chapterId: Int,
    val createdAt: Long,
    val device: String,
    val id: Int,
    val phase: String,
    val phaseCode: Int,
    val phaseName: String,
    val questionId: Int,
    val questionPid: Int,
    val statusCode: Int,
    val statusName: String,
    val studentId: Int,
    val subjectId: Int,
    val type: Int,
    val updatedAt: Long,
    val validStatus: String,
    val version: Int,
    val workBookId: Int
)
