package com.cyvitec.study_tool.bean.report

/**
 * Desc: 科目分布分析
 */
data class SubjectDistributionBean(
    val studyDuration: Long = 0,
    val subjectId: Long,
    val subjectName: String = "",
    val proportion: Float = 0f,
)
