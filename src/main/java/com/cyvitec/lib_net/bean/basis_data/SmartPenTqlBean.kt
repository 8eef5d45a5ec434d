/*
 * Holds a smart-pen record read with Gson, mapping the capitalized JSON keys onto index, sa to sd,
 * action, param and section.
 */
package com.cyvitec.lib_net.bean.basis_data

import com.google.gson.annotations.SerializedName

//智能笔实体类
data class SmartPenTqlBean(val id: Long) {
    /**
     * Only id is a constructor property, so this data class's equals, hashCode and copy use id
     * alone and ignore these body fields.
     */
    @SerializedName("Index")
    var index = 0

    @SerializedName("SA")
    var sa = 0

    @SerializedName("SB")
    var sb = 0

    @SerializedName("SC")
    var sc = 0

    @SerializedName("SD")
    var sd = 0

    @SerializedName("Action")
    var action = ""

    @SerializedName("Param")
    var param = ""

    @SerializedName("Section")
    var section = 1

}
