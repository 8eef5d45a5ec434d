package com.cyvitec.study_tool.bean.report

/**
 * Desc: 学习习惯分析
 */
data class StudyHabitAnalysisBean(
    val studyDuration: Int,
    val studyHour: String
)
