/*
 * Holds one search-question record: phase and subject codes with their names, status, student id,
 * timestamps and version, plus an image URL set after construction.
 */
package com.cyvitec.study_tool.bean.search_question

data class SearchQuestionRecordBean(
    val createDateStr: String,
    val createdAt: Long,
    val id: Int,
    val phase: String,
    //学段
    val phaseCode: Int,
    val phaseName: String,
    val statusCode: Int,
    val statusName: String,
    val studentId: Int,
    //科目
    val subjectCode: Int,
    val subjectName: String,
    val subjectType: String,
    val updatedAt: Long,
    val validStatus: String,
    val version: Int
) {
    var imageUrl: String = ""
        get() = if (field.startsWith("http://") || field.startsWith("https://")) field else "http://$field"
}
