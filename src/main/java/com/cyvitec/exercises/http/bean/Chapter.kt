/*
 * Holds one chapter's question counts, plus a course id and three optional counts.
 */
package com.cyvitec.exercises.http.bean

data class Chapter(
    val chapterId: Int,
    val chapterName: String,
    val errorQuestionCount: Int,
    val questionTotalCount: Int,
    val rightQuestionCount: Int,
) {
    var courseId: Int = 0

    /**
     * Null may be assigned here but always reads back as 0; the two fields below behave the same
     * way.
     */
    var recommendCount: Int? = 0
        get() = field ?: 0

    var urgentCount: Int? = 0
        get() = field ?: 0

    var consolidation: Int? = 0
        get() = field ?: 0
}
