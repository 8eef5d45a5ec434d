/*
 * Subscribes an Observable, by default on the io scheduler and observed on the Android main
 * thread, and dispatches each result to the caller's listeners. BaseResBean results with a
 * non-success code, and stream errors, first reach the common handler with the isToast flag, then
 * the failure listener; any other value counts as success.
 */
package com.cyvitec.lib_net.http

import com.cyvitec.lib_net.bean.base.BaseResBean

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class RetrofitRequest {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun <T> request(
            observable: Observable<T>?,
            successInterface: RetrofitResultListener<T>?,
            failInterface: RetroFitResultFailListener? = null,
            //是否toast
            isToast: Boolean = true,
            failCommonInterface: NetExceptionInterface? = RetrofitUtil.instance.exceptionInterface,
            subscribeOn: Scheduler = Schedulers.io(),
            observeOn: Scheduler = AndroidSchedulers.mainThread()
        ): Disposable {
            // A null observable throws NullPointerException here; disposing the returned
            // Disposable stops further delivery.
            return observable!!.subscribeOn(subscribeOn).observeOn(observeOn).subscribe(
                {
                    val t = it
                    if (t is BaseResBean<*>) {
                        if (t.code == HttpStatusCode.HttpSuccess.code) {
                            successInterface?.onResult(it)
                        } else {
                            failCommonInterface?.onCodeFail(t.code, t.msg, isToast)
                            if (failInterface != null) {
                                failInterface.onResultFail(t.msg)
                            } else {
                                // With no failure listener, the non-success response itself still
                                // goes to the success listener.
                                successInterface?.onResult(it)
                            }
                        }
                    } else {
                        successInterface?.onResult(it)
                    }
                },
                //网络问题的错误 会走到fail
                {
                    failCommonInterface?.onNetFail(it, isToast)
                    if (failInterface != null) {
                        failInterface.onResultFail(it.message)
                    } else {
                        // With no failure listener, the success listener receives null, so it must
                        // accept a null result.
                        successInterface?.onResult(null)
                    }
                })
        }
    }
}
