/*
 * Groups a subject's id, name and count with its list of per-course filter entries.
 */
package com.cyvitec.note.bean

data class SubjectFilterBean(
        val count: Int,
        val subjectId: Int,
        val subjectName: String,
        val courseNoteVoList: List<CourseFilterBean>
)
