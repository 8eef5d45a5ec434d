/*
 * Gson-mapped response for one day, pairing the "day" string with that day's video list.
 */
package com.cyvitec.classroom.http.bean

import com.google.gson.annotations.SerializedName
import com.cyvitec.lib_common.bean.VideoRes

class RecordDayRes {
    @SerializedName("day") var date:String? = null
    @SerializedName("videoInfoVos") var videoVos: List<VideoRes>? = null
}
