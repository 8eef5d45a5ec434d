/*
 * Bundles one textbook's details with its chapter list as one immutable value.
 */
package com.cyvitec.note.bean

data class TextBookDetailBean(
    val chapterVos: List<ChapterVo>,
    val textbookVo: TextbookVo
)
