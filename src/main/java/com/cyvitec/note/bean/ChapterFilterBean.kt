package com.cyvitec.note.bean

/**
 * 章节
 */
data class ChapterFilterBean(
    val chapterId: Int,
    val chapterName: String,
    val count: Int
)
