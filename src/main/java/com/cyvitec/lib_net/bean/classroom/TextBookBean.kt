/*
 * Holds a textbook with purchase, deadline, electronic-edition and cover data; desc builds its
 * display text from description by dropping everything up to the first '|'.
 */
package com.cyvitec.lib_net.bean.classroom

import com.google.gson.annotations.SerializedName

/**
 * Description:教材实体TextBookEntity
 */
open class TextBookBean(
    @SerializedName("textbookId")
    var id: Int = 0,         //教材id

    @SerializedName("textbookName")
    var name: String? = null,    //教材名称

    var isBuy: Int = 0,      //是否购买

    val deadlineDate:Long=0L,

    var description: String? = null,    //教材描述 -- 魔名|副标题

    var hasElectronicPage:Int=0,//是否有电子版
    var coverOssPath:String?=null,
) {

    val desc: String
        get() {
            // indexOf gives -1 when there is no '|', so index becomes 0 and the whole text is
            // kept; for "Title|Sub" index is 6, leaving "Sub".
            val index: Int = (description?.indexOf("|") ?: 0) + 1
            // When description is null, the safe call yields null, and toString turns that into
            // the text "null".
            return description?.substring(index).toString().trim()
        }

    override fun toString(): String {
        return "TextBookBean(id=$id, videoName=$name, description=$description" +
                ",hasElectronicPage = $hasElectronicPage, videoCover=$coverOssPath)"
    }
}
