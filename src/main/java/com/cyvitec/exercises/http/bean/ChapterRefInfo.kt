/*
 * Mutable holder for a chapter's place in a workbook: the current, previous and next chapter ids,
 * the parent names and the question references. Numeric fields start at 0 and text fields start at
 * null.
 */
package com.cyvitec.exercises.http.bean

import com.google.gson.annotations.SerializedName
import com.cyvitec.lib_net.bean.exercise.QuestionRefBean

class ChapterRefInfo {
    var allPreChapterCount = 0
    var curChapterId = 0
    var curChapterName: String? = null
    var nextChapterId = 0
    var parentChapterName: String? = null
    var parentQuestionId = 0
    var preChapterId = 0

    /**
     * Gson fills this from the JSON key chapterQuestionList, not from the property name.
     */
    @SerializedName("chapterQuestionList")
    var questionsRefVos: List<QuestionRefBean>? = null
    var subjectName: String? = null
    var workBookId = 0
    var workBookName: String? = null
    var workBookQuestionCount = 0
}
