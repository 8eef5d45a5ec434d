/*
 * Pairs a chapter id with its chapter name as one immutable value.
 */
package com.cyvitec.study_tool.bean

data class QstWorkBookNoteBean(
    val chapterId: Int,
    val chapterName: String
)
