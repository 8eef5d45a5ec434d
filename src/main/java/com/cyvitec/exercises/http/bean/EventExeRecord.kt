/*
 * Pairs a question id with an integer answer; both default to 0.
 */
package com.cyvitec.exercises.http.bean

class EventExeRecord(var questionId:Int = 0, var userAnswer:Int=0) {
    override fun toString(): String {
        return "EventExeRecord(questionId=$questionId, userAnswer=$userAnswer)"
    }
}
