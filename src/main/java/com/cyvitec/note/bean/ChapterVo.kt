package com.cyvitec.note.bean

/**
 * 章节
 */
data class ChapterVo(
    val chapterVo: ChapterVoX,
    val speechVos: List<SpeechVo>,
    val teacherVo: TeacherVo
)
