/*
 * Locates a question within a workbook by ids, names, page number, code string and integer start
 * and end codes.
 */
package com.cyvitec.study_tool.bean

data class QuestionInWorkBookInfo(
    val codeEnd: Int,
    val codeStart: Int,
    val questionId: Int,
    val questionPageNum: Int,
    val workBookQuestionName: String,
    val workbookCode: String,
    val workbookId: Int,
    val workbookName: String
)
