/*
 * Pairs a textbook id with its name as one immutable value.
 */
package com.cyvitec.study_tool.bean

data class TextBookFilterBean(
    val textbookId: Int,
    val textbookName: String
)
