/*
 * Recommendation result whose equals, hashCode and copy use only totalCount; both lists are body
 * properties that start null and have private setters.
 */
package com.cyvitec.exercises.http.bean

data class PreTestCourseRecommendBean(
    val totalCount: Int
) {
    var recommendCourseList: List<PreTestHomeCourseRecommendBean>? = null
        private set
    var weakKnowledgeList: List<PreTestHomeCourseRecommendBean>? = null
        private set
}
