/*
 * Links a question id to a workbook's id, code and name, with start and end code bounds.
 */
package com.cyvitec.note.bean

data class QuestionInWorkBookInfo(
    val codeEnd: Int,
    val codeStart: Int,
    val questionId: Int,
    val questionCodeNumber: Int,
    val workBookQuestionName: String,
    val workbookCode: String,
    val workbookId: Int,
    val workbookName: String
)
