/*
 * One speech with its video entries, the level below a chapter.
 */
package com.cyvitec.classroom.http.bean

import com.cyvitec.lib_net.bean.classroom.SpeechBean

class ZSSpeechRes {
    var speechVo: SpeechBean? = null
    var videoVos: List<ZSVideoRes>? = null
}
