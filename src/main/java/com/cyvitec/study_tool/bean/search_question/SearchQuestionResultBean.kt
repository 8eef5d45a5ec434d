/*
 * Carries one search result: its date string, subject name, status code and the VideoDetailInfo
 * segments that belong to it.
 */
package com.cyvitec.study_tool.bean.search_question

import android.text.TextUtils

data class SearchQuestionResultBean (
    val createDateStr: String,
    val searchYdKnowledgeStatus: Int,
    val subjectName: String,
    val videoDetailInfo: List<VideoDetailInfo>
){
    var imageUrl: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else if (field.startsWith("http://") || field.startsWith("https://")) field else "http://$field"
}
