/*
 * Holds one textbook page's identifiers and turns its stored OSS path into an http URL.
 */
package com.cyvitec.lib_common.bean

data class TextBookPageInfoBean(
    val chapterId: Int,
    val courseId: Int,
    val id: Int,
    val speechId: Int,
    val textBookId: Int,
    val pageNumber: Int,
    val subjectId:Int
) {
    private var ossPath: String? = null
    fun getOssPathHttp(): String? {
        return ossPath?.run {
            if (ossPath!!.startsWith("http")) {
                return@run ossPath
            }
            return@run "http://$ossPath"
        }
    }
}
