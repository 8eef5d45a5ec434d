/*
 * Holds a chapter's id, its name and its chapterPid value.
 */
package com.cyvitec.lib_net.bean.exercise

class WorkChapterBean{
    var chapterId = 0
    var chapterName: String? = null
    var chapterPid = 0
}
