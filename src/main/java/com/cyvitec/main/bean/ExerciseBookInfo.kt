/*
 * Groups one workbook node's identifiers, its parent and its question list.
 */
package com.cyvitec.main.bean

data class ExerciseBookInfo(
    val nodeId: Int,
    val nodeName: String,
    val parentId: Int,
    val parentName: String?,
    val questions: List<Question>,
    val workbookId: Int,
    val workbookName: String
)
