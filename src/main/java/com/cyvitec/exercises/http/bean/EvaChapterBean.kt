/*
 * Per-chapter result holder with total, right, wrong and undone question counts, plus an optional
 * list of linked videos.
 */
package com.cyvitec.exercises.http.bean

class EvaChapterBean {
    var chapterId = 0
    var chapterName: String? = null
    var courseTotalCount //推荐
            = 0
    var errorQuestionCount // 错题数
            = 0
    /**
     * Stays null until it is assigned.
     */
    var examReportCourseList: MutableList<EvaVideoBean>? = null
    var notDoneQuestionCount // 未做数
            = 0
    var questionTotalCount // 总题数,已做+未做
            = 0
    var recommendCourseCount //课程数量(没用)
            = 0
    var rightQuestionCount // 对题数
            = 0
}
