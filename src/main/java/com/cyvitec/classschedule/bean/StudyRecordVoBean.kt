/*
 * Carries a study record's progress percentage as a single Float value.
 */
package com.cyvitec.classschedule.bean

data class StudyRecordVoBean(
        val studyPercent:Float
)
