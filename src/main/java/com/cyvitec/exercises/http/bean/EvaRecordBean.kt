/*
 * Mutable record of one exam-paper attempt: paper details, timings, question counts, the course,
 * and optional question and chapter lists.
 */
package com.cyvitec.exercises.http.bean

class EvaRecordBean {
    var examPaperId = 0
    var examPaperName: String? = null
    var suggestTime =0
    var questionCount =0
    var questionList: MutableList<EvaQstBean>? = null
    var chapterList: MutableList<EvaChapterBean>? = null
    var studentUseTime = 0
    var rightQstTime = 0
    var totalQuestionCount = 0
    var rightQuestionCount = 0
    var courseId = 0
    var courseName: String? = null
}
