/*
 * Immutable value pairing a chapter's id and name with a count.
 */
package com.cyvitec.study_tool.bean

data class ChapterFilterBean(
    val chapterId: Int,
    val chapterName: String,
    val count: Int
)
