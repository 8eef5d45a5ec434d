/*
 * Holds one workbook's id, name and purchase flag, with deadline and teacher typed as nullable
 * Any.
 */
package com.cyvitec.study_tool.bean

data class QstWorkBookBean(
    val deadlineDate: Any?,
    val isBuy: Int,
    val teacherName: Any?,
    val workBookId: Int,
    val workBookName: String
)
