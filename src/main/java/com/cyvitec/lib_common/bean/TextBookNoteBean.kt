/*
 * Holds one textbook note with its sub-notes, and turns its image and OSS paths into http URLs.
 * The name fields and ossPath have no public setter in this class, so they are filled outside
 * normal construction.
 */
package com.cyvitec.lib_common.bean

import android.text.TextUtils

data class TextBookNoteBean(
    val chapterId: Int,
    val code: Int,
    val codePage: Int,
    var content: String,
    val courseId: Int,
    val createTime: Long,
    val id: Int,
    val imagePath: String,
    val noteType: Int,
    val offsetTime: Long,
    val pageNo: Int,
    val speechId: Int,
    val studentId: Int,
    val subUserNotes: List<SubUserNote>,
    val subjectId: Int,
    val textbookId: Int,
    val updateTime: Long,
    val videoId: Int
) {
    val imagePathHttp: String
        get() {
            if (imagePath.startsWith("http")) {
                return imagePath
            }
            return "http://$imagePath"
        }

    var chapterName: String? = null
        private set
    var courseName: String? = null
        private set
    var speechName: String? = null
        private set
    var subjectName: String? = null
        private set
    var videoName: String? = null
        private set

    private var ossPath:String? = null


    fun getOssPath(): String {
        if (TextUtils.isEmpty(ossPath)) return ""
        ossPath?.run {
            if (ossPath!!.startsWith("http://http://")) {
                return ossPath!!.replace("http://http://", "http://")
            }
            /*以http:或https:开头的路径*/
            if (ossPath!!.startsWith("http:") || ossPath!!.startsWith("https:")) {
                return ossPath!!
            }
            return "http://$ossPath"
        }
        return ""
    }
}
