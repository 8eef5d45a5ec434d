/*
 * One chapter with its speech entries, forming one level of a nested tree.
 */
package com.cyvitec.classroom.http.bean

import com.cyvitec.lib_net.bean.classroom.ChapterBean

class ZSChapterRes {
    var chapterVo: ChapterBean? = null
    var speechVos: List<ZSSpeechRes>? = null
}
