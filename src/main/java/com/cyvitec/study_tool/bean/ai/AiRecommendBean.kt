/*
 * AiTeacherActivity shows data as its list; null data shows none.
 */
package com.cyvitec.study_tool.bean.ai

/**
 * Questions the AI service suggests asking next.
 */
class AiRecommendBean {
    var code: String? = null
    var data: List<String>? = null
}
