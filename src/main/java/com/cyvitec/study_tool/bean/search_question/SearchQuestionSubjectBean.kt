/*
 * Pairs a subject id and name with a mutable count.
 */
package com.cyvitec.study_tool.bean.search_question

data class SearchQuestionSubjectBean(
    val subjectId: Int,
    val subjectName: String
) {
    /**
     * Declared in the body, so the data class equals, hashCode and toString ignore it.
     */
    var count: Int = 0
}
