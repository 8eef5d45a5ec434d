/*
 * AiTeacherActivity reverses content for display and compares its own row count with totalElements
 * to decide whether older pages remain.
 */
package com.cyvitec.study_tool.bean.ai

/**
 * One page of the AI teacher's message history. Each row holds the student's question and, once
 * answered, the teacher's reply; send stays true while the reply is pending.
 */
class AiMessageListBean {
    var content: MutableList<ContentBean>? = null
    var totalElements: Int = 0
    var totalPages: Int = 0

    class ContentBean {
        /**
         * Stays 0 on the waiting row that the activity builds itself.
         */
        var id: Int = 0
        var send: Boolean = false
        /** 1 text, 3 picture (userQuestion holds its address) */
        var questionType: Int? = 1
        var userQuestion: String? = null
        var chatContent: String? = null
        var createdAt: Long = 0
    }
}
