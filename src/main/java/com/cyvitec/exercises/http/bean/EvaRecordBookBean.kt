/*
 * Serializable record of a submitted exam paper with its course, cover, totals, submit time and
 * per-chapter breakdown. The nested chapter class is Serializable as well, so chapter entries can
 * be serialized along with the outer bean.
 */
package com.cyvitec.exercises.http.bean

import java.io.Serializable

class EvaRecordBookBean : Serializable {
    var examPaperId = 0
    var examPaperName: String? = null

    var moduleType = 0//课程类型:1直播课 2录播课 3专属直播课 4模考 5专属班主任课 6做题 7精选课
    var textBookCover //教辅
            : String? = null
    var courseName: String? = null //课程
    var questionTotalCount // 总题数,已做+未做
            = 0
    var rightQuestionCount // 对题数
            = 0
    var submitTime = ""
    var chapterList: MutableList<EvoRecordChapterBean>? = null

    /**
     * Leaves out examPaperName, moduleType and courseName, and labels the output as
     * EvoRecordBookBean.
     */
    override fun toString(): String {
        return "EvoRecordBookBean(examPaperId=$examPaperId, textBookCover=$textBookCover, questionTotalCount=$questionTotalCount, rightQuestionCount=$rightQuestionCount, submitTime='$submitTime', chapterList=$chapterList)"
    }

    /**
     * Must stay Serializable, because the outer bean holds a list of these.
     */
    class EvoRecordChapterBean : Serializable {
        var chapterName = ""
        var questionTotalCount // 总题数,已做+未做
                = 0
        var rightQuestionCount // 对题数
                = 0
        var errorQuestionCount // 错题数
                = 0

        override fun toString(): String {
            return "EvoRecordChapterBean(chapterName='$chapterName', questionTotalCount=$questionTotalCount, rightQuestionCount=$rightQuestionCount, errorQuestionCount=$errorQuestionCount)"
        }
    }
}
