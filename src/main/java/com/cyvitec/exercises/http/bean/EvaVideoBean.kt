/*
 * Plain holder whose videoId defaults to 0 and whose other fields stay null until assigned.
 */
package com.cyvitec.exercises.http.bean

/**
 * 测评报告中章节下的推荐课程；levelName 为 "急需提升" 或 "巩固加强"，未学时 studyRecord 为空
 */
class EvaVideoBean {
    var videoId = 0
    var videoName: String? = null
    var levelName: String? = null
    var studyRecord: StudyRecordVo? = null
}
