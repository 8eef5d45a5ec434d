/*
 * Home record response holding nullable video records and a teacher, both read-only.
 */
package com.cyvitec.classroom.http.bean

import com.cyvitec.lib_common.bean.VideoRes
import com.cyvitec.lib_net.bean.classroom.TeacherBean

class ZSHomeRecordRes {
    // 视频记录，可能为空
    val recordVos: List<VideoRes>? = null
    val teacherVo: TeacherBean? = null
}
