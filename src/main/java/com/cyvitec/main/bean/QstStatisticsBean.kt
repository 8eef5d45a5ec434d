/*
 * Carries question statistics for one resource; the counts declared in the body stay out of
 * equals, hashCode and copy.
 */
package com.cyvitec.main.bean

data class QstStatisticsBean(
    val bookType: Any? = null,
    val collectCount: Int,
    val resourceId: Int,
    val resourceName: String
) {
    private val questionCount: Int? = 0
    private val questionRightCount: Int? = 0

    /**
     * Null is reported as 0.
     */
    fun getQuestionCount(): Int? {
        return questionCount ?: 0
    }

    fun getQuestionRightCount(): Int? {
        return questionRightCount ?: 0
    }
}
