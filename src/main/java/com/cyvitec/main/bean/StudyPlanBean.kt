/*
 * Holds one study plan record as an immutable value, with generated equality, copy and
 * destructuring.
 */
package com.cyvitec.main.bean

/**
 * Start and end times stay plain strings, and status comes as both an Int code and a label;
 * nothing here parses or checks them.
 */
data class StudyPlanBean(
    val agentStudyPlanName: String,
    val creatorId: Int,
    val creatorName: String,
    val endTime: String,
    val examPaperId: Int,
    val id: Int,
    val isSpeedUp: Int,
    val knowledgeList: List<Knowledge>,
    val phase: Int,
    val startTime: String,
    val status: Int,
    val statusLabel: String,
    val studentId: Int,
    val subjectId: Int,
    val subjectName: String
)
