/*
 * Wraps a list of QstStatisticsBean items as one immutable result object.
 */
package com.cyvitec.study_tool.bean

data class QstStatisticsResultBean(
    val statisticsList: List<QstStatisticsBean>
)
