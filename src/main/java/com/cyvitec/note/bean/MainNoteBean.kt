/*
 * Pairs a subject's code, id and name with a count and last-update time.
 */
package com.cyvitec.note.bean

data class MainNoteBean(
	val count: Int,
	val subjectCode: String,
	val subjectId: Int,
	val subjectName: String,
	val lastUpdateTime: Long
)
