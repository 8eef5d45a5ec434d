/*
 * Handles a video record result exactly as WorkVideoRecordListener does: it posts
 * "Notify_VideoRecord" on RxBus and keeps no state, so the one instance serves every call.
 */
package com.cyvitec.classroom.videoplay

import com.hwangjr.rxbus.RxBus
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.http.HttpStatusCode
import com.cyvitec.lib_net.http.RetrofitResultListener

internal object XueQingVideoRecordListener : RetrofitResultListener<BaseResBean<Any>> {

    override fun onResult(bean: BaseResBean<Any>?) {
        // A null bean or any non-success code posts nothing and reports no error.
        if (bean != null && bean.code == HttpStatusCode.HttpSuccess.code) {
            RxBus.get()
                .post("Notify_VideoRecord")
        }
    }

}
