/*
 * Holds one study-plan course entry: chapter, knowledge point, subject, plan times, question
 * counts and video details. It can also turn the video's time span and its study percentage into a
 * watched-time value.
 */
package com.cyvitec.classschedule.bean

import kotlin.math.floor

data class StudyPlanCourseBean(
    val chapterId: Int,
    val chapterName: String,
    val courseId: Int,
    val courseName: String,
    val knowledgeId: Int,
    val knowledgeName: String,
    val subjectName: String?,
    val subjectId: Int,//科目ID
    val level: Any,
    val levelDes: Any,
    val pageNo: String,
    val planEndTime: Long,
    val planStartTime: Long,
    val questionTotalCount: Any,
    val questionWrongCount: Any,
    val studyPercent: Int,
    val studyPlanId: Long,
    val studyRecordVo: StudyRecordVoBean?,
    val videoEndTimeMills: Int,
    val videoId: Int,
    val videoName: String,
    val videoSerial: Int,
    val videoStartTimeMills: Int,
    val watchEndTimeMills: Int,
    val isSpeedUp: Int,
    val videoCover: String
){
    fun getStudyProgress(): Int {
        // The span (end minus start) is multiplied by studyPercent in Int before the division by
        // 100f, and the result is floored. For example, start 1000, end 61000 and percent 25 give
        // 60000*25/100 = 15000.
        return floor((videoEndTimeMills.minus(videoStartTimeMills))*studyPercent/100f).toInt()
    }
}
