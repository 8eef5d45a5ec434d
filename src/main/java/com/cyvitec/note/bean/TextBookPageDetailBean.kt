/*
 * Describes one textbook page by its chapter, speech and code numbers, with optional extras set in
 * the body.
 */
package com.cyvitec.note.bean

import com.cyvitec.lib_net.bean.basis_data.SmartPenBean

data class TextBookPageDetailBean(
    val chapterId: Int,
    val chapterName: String,
    val codeNumber: Int,
    val pageNumber: Int,
    val speechId: Int,
    val speechName: String,
    val textbookCode: String
){
    /**
     * Body properties sit outside the constructor, so equals, hashCode, copy and toString ignore
     * them.
     */
    val courseId:Int? = 0
    /**
     * Copies courseId at construction, so it starts as 0.
     */
    val subjectId:Int ? = courseId
    var smartPenBeanList:List<SmartPenBean>? = null
    var ossPath:String? = null
    var subjectName:String? = null
        private set
    var courseName:String? = null
        private set
}
