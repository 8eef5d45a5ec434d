/*
 * Carries one question note's ids, timestamps and image path, plus a helper that builds a URL from
 * the path.
 */
package com.cyvitec.note.bean

data class QuestionNoteBean(
    val createTime: Long,
    val id: Int,
    val imagePath: String,
    val noteType: Int,
    val subjectId: Int,
    val updateTime: Long,
    val workbookId: Int,
    val workbookNoteId: Int
) {
    fun getImagePathHttp(): String {
        if (imagePath.startsWith("http"))
            return imagePath
        else return "http://$imagePath"
    }
}
