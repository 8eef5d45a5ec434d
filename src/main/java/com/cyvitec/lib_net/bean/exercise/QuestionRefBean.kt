/*
 * Links a question id to a workbook id and a chapter id, with an id of its own.
 */
package com.cyvitec.lib_net.bean.exercise

class QuestionRefBean(
    var id: Int = 0,
    var workBookId: Int = 0,
    var chapterId: Int = 0,
    var questionId: Int = 0
) {

    override fun toString(): String {
        return "QuestionRefBean(id=$id, workBookId=$workBookId, chapterId=$chapterId, questionId=$questionId)"
    }

}
