/*
 * Holds an errata entry for a video, with a time point in milliseconds and an OSS path.
 */
package com.cyvitec.lib_net.bean.classroom

open class ErrataBean {
    var id = 0
    var videoId = 0
    var startTimeMilli: Long = 0
    var ossPath: String? = null
}
