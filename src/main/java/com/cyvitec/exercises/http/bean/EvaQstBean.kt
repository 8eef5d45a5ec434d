/*
 * Models one exam question and the student's answer to it. isAnswered checks the answer content,
 * or every sub-question's content for category 4. setAnswer either replaces the content or toggles
 * one option in a comma-separated list, then repairs the separators.
 */
package com.cyvitec.exercises.http.bean

import com.cyvitec.lib_common.utils.CLog
import com.cyvitec.lib_net.bean.classroom.VideoBean

// 题目对象
class EvaQstBean {
    var questionId = 0
    var questionCategory = 0
    var serial = 0 //题号 正序
    var isSubjective = false
    var userAnswerResult = 0 //是否正确 -1是未做
    var optionSnapShot: String? = null //所有选项
    var userAnswerContent = ""//答案内容
    var refCourseVideoList: List<VideoBean>? = null //课程列表
    var subQuestionAns: MutableList<EvaQstBean>? = null

    fun isAnswered(): Boolean {
        if (questionCategory != 4) {
            if (userAnswerContent.isNullOrBlank()) {
                return false
            }
        } else {
            // Category 4 is judged only by its sub-questions: no sub-questions, or any
            // sub-question with empty content, means unanswered.
            if (subQuestionAns.isNullOrEmpty()) {
                return false
            }
            subQuestionAns?.firstOrNull { it.userAnswerContent.isEmpty() }?.let {
                return false
            }
        }
        return true
    }

    /**
     * A null answer changes nothing. With isSingle the content is replaced; otherwise the answer
     * is toggled into or out of the list.
     */
    fun setAnswer(isSingle: Boolean, answer: String?) {
        if (answer == null) {
            return
        }
        CLog.ed("setAnswer before: userAnswerContent = ${this.userAnswerContent} -- answer = $answer")
        if (isSingle) {
            this.userAnswerContent = answer
        } else {
            //1.判断是否包含,不包含追加
            if (!this.userAnswerContent.contains(answer)) {
                // Appending "C" to "A,B" gives "A,B,C"; appending "A" to empty content gives ",A".
                this.userAnswerContent += ",$answer"
            }
            //2。已包含就过滤掉
            else {
                // Toggling "B" off "A,B,C" leaves "A,,C", and the next steps repair this.
                this.userAnswerContent = this.userAnswerContent.replace(answer, "")
            }

            //3.正则将字符串的AACC改为AC
            this.userAnswerContent = this.userAnswerContent.replace("(.)\\1+".toRegex(), "$1")

            //4.如果是第一个逗号就去掉大的第一个逗号
            if (this.userAnswerContent.startsWith(",")) {
                // ",A" becomes "A"; removing the first option, as "A" from "A,B", also leaves a
                // leading comma.
                this.userAnswerContent = this.userAnswerContent.replaceFirst(",".toRegex(), "")
            }

            //5.如果是最后一个逗号就去掉末尾的逗号
            if (this.userAnswerContent.endsWith(",")) {
                // Removing the last option, as "B" from "A,B", leaves "A,", which is trimmed here
                // to "A".
                this.userAnswerContent =
                    this.userAnswerContent.substring(0, this.userAnswerContent.length - 1)
            }
        }
        CLog.ed("setAnswer after: userAnswerContent = ${this.userAnswerContent} -- answer = $answer")
    }
}
