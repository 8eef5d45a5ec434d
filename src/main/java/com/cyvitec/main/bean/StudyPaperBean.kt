/*
 * Immutable record pairing an exam paper's id and name with its subject name.
 */
package com.cyvitec.main.bean

data class StudyPaperBean(
    val examPaperId: Int,//试卷id
    val examPaperName: String,//试卷名称
    val subjectName: String
)
