/*
 * Top of the tree: chapterVos lists chapters, each holding speeches and then videos.
 */
package com.cyvitec.classroom.http.bean

import com.cyvitec.lib_net.bean.classroom.TeacherBean

class ZSTextBookRes {
    var textbookVo: TeacherBean? = null
    var chapterVos: List<ZSChapterRes>? = null
}
