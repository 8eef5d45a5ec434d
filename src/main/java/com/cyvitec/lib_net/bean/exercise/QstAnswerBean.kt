/*
 * Holds one answer to a question; Gson fills optionAnswer from "itemCode", which
 * QuestionBean.isRightOption compares with an option's letter.
 */
package com.cyvitec.lib_net.bean.exercise

import com.google.gson.annotations.SerializedName

/**
 *  问题答案对大
 */
class QstAnswerBean(
    var questionId: Int = 0,
    var content: String? = null,
    @SerializedName("itemCode")
    var optionAnswer: String? = null
) {

    override fun toString(): String {
        return "QstAnswerBean(content=$content, optionAnswer=$optionAnswer)"
    }


}
