/*
 * Plain holder: year and month default to 0, and the month list is null until assigned.
 */
package com.cyvitec.exercises.http.bean

/**
 * 测评记录的年份，及该年有记录的月份
 */
class EvaRecordTimeBean {
    var year = 0
    var monthStatisticsList: List<MonthStatisticsBean>? = null

    class MonthStatisticsBean {
        var month = 0
    }
}
