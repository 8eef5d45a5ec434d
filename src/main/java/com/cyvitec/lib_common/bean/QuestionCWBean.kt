/*
 * Holds one question record read by Gson, mapping several JSON keys to differently named
 * properties, and builds an HTML string of its stem and options.
 */
package com.cyvitec.lib_common.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.cyvitec.lib_net.bean.exercise.QstOptionBean
import com.cyvitec.lib_net.bean.exercise.QuestionBean

class QuestionCWBean {

    var questionId = 0
    @SerializedName("collectTime")
    var updatedAt: Long = 0
    /**
     * JSON speechId fills chapterId, while JSON chapterId fills parentChapterId below, so renaming
     * either key swaps the mapping.
     */
    @SerializedName("speechId")
    var chapterId = 0
    var subjectId = 0
    var createTime: Long = 0
    var serial = 0
    var subjectName: String? = null

    @SerializedName("speechName")
    var chapterName: String? = null
    private var relevantId:Int? = 0
    fun setRelevantId(relevantId:Int?){
        this.relevantId = relevantId
    }
    /**
     * Reads null as 0, so callers never get null, even after setRelevantId(null).
     */
    fun getRelevantId():Int?{
        return relevantId?: 0
    }

    @SerializedName("qstOptionsVos")
    var qstOptionsVos: List<QstOptionBean>? = null

    @SerializedName("questionDetailVo")
    var questionDetailVo: QuestionBean? = null

    @SerializedName("chapterId")
    var parentChapterId = 0
    @SerializedName("chapterName")
    var parentChapterName: String? = null

    var difficulty = 0
    var questionKind = 0
    var category = 0
    var moduleType = 0
    var bookType = 0
    @SerializedName("workbookId")
    var workBookId = 0
    @SerializedName("workbookName")
    var workBookName: String? =null
    var questionStem: String = ""

    /**
     * An empty stem gives an empty string with no options; otherwise the result is the stem, two
     * HTML line breaks, then the text from QuestionBean.getOptionString.
     */
    val showContentAndOption: String
        get() = if (TextUtils.isEmpty(questionStem)) "" else questionStem + "<br><br>" + QuestionBean.getOptionString(qstOptionsVos)
}
