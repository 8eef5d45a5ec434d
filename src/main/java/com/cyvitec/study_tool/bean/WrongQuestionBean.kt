/*
 * Holds one wrong-question record as an immutable data class, pairing some numeric codes with
 * names, such as phase, status and user answer.
 */
package com.cyvitec.study_tool.bean

/**
 * All twenty-one properties are non-null with no defaults, so every one must be supplied when
 * constructing.
 */
data class WrongQuestionBean (
    val chapterId: Int,
    val chapterPid: Int,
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
    val updatedAt: Long,
    val userAnswer: String,
    val userAnswerCode: Int,
    val userAnswerName: String,
    val validStatus: String,
    val version: Int,
    val workBookId: Int
)
