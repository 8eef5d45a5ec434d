/*
 * Immutable record for one question entry, linking it to its node, parent node and workbook by id
 * and name, with timestamps, version and status fields.
 */
package com.cyvitec.main.bean

/**
 * statusCode, statusName, subjectId and subjectName are typed Any, so callers must check or cast
 * them before use.
 */
data class Question(
    val codeNumber: Int,
    val createdAt: Long,
    val id: Int,
    val nodeId: Int,
    val nodeName: String,
    val parentId: Int,
    val parentName: String,
    val questionId: Int,
    val questionName: String,
    val serial: Int,
    val statusCode: Any,
    val statusName: Any,
    val subjectId: Any,
    val subjectName: Any,
    val updatedAt: Long,
    val validStatus: String,
    val version: Int,
    val workbookCode: String,
    val workbookId: Int,
    val workbookName: String
)
