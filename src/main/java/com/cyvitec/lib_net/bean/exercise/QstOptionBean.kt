/*
 * Holds one lettered answer option; Gson fills abcd from "itemCode".
 */
package com.cyvitec.lib_net.bean.exercise

import com.google.gson.annotations.SerializedName

/**
 *  问题选项ABCD等
 */
class QstOptionBean {
    @SerializedName("itemCode")
    var abcd: String? = null
    var content: String? = null
    var isAnswer = 0
}
