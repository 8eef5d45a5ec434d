/*
 * Holds one piece of question content; QuestionBean.getContentString joins the content of only
 * those pieces whose infoType is 1.
 */
package com.cyvitec.lib_net.bean.exercise

import com.google.gson.annotations.SerializedName

class QstContentBean(
    @SerializedName("optionId")
    var id: Int = 0,
    var questionId: Int = 0,

    //只获取一种类型
    @SerializedName("questionInfoTypeCode")
    var infoType: Int = 0,
    var content: String? = null
) {

    override fun toString(): String {
        return "QstContentBean(content=$content)"
    }

}
