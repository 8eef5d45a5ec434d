/*
 * Mutable holder for a catalogue position: textbook, chapter and speech ids and names, plus a
 * count. Every field has a default, so Gson can leave absent keys at 0 or null.
 */
package com.cyvitec.lib_common.bean

import com.google.gson.annotations.SerializedName

class CatalogBean(

        var count: Int = 0,

        @SerializedName("textbookId")
        var textBookId: Int = 0,

        @SerializedName("textbookName")
        var textBookName: String? = null,

        var chapterId: Int = 0,

        var chapterName: String? = null,

        var speechId: Int = 0,

        var speechName: String? = null

) {
    override fun toString(): String {
        return "CatalogBean(count=$count, textBookId=$textBookId, textBookName=$textBookName, chapterId=$chapterId, chapterName=$chapterName, speechId=$speechId, speechName=$speechName)"
    }
}
