package com.cyvitec.study_tool.bean.report

/**
 * Desc: 按天统计用户的学习时长
 */
data class StudyDayDurationBean(
    val studyDay: String,
    val studyDuration: Int,
    val studyMonth: String
)
