/*
 * Shared callback for a video record request. A successful BaseResBean makes it post the string
 * "Notify_VideoRecord" on RxBus, the same event XueQingVideoRecordListener posts, so subscribers
 * cannot tell which request succeeded.
 */
package com.cyvitec.classroom.videoplay

import com.hwangjr.rxbus.RxBus
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.http.HttpStatusCode
import com.cyvitec.lib_net.http.RetrofitResultListener

internal object WorkVideoRecordListener : RetrofitResultListener<BaseResBean<Any>> {

    override fun onResult(bean: BaseResBean<Any>?) {
        // Only a success code posts the refresh event; null or failed responses are ignored
        // without notice.
        if (bean != null && bean.code == HttpStatusCode.HttpSuccess.code) {
            RxBus.get()
                .post("Notify_VideoRecord")
        }
    }

}
