/*
 * Holds one subject name, null until set, and its target score, 0 until set; toString prints both.
 */
package com.cyvitec.classroom.http.bean

/**
 * 目标设置：一个学科的目标分数
 */
class GoalBean {
    var subjectName: String? = null
    var subjectScore: Int = 0

    override fun toString(): String {
        return "GoalBean(subjectName=$subjectName, subjectScore=$subjectScore)"
    }
}
