/*
 * Defines the smart-pen contract: install and release the pen, connect by address, request its
 * status and register a service callback.
 */
package com.cyvitec.lib_smartpen.util.mypen

import android.app.Application

import com.study123.service.ISmartPenServiceCallback

/**
 * 智能笔自定义接口
 */
interface MyPen {


    fun install(context: Application)

    fun release()

    fun connect(address: String?)
    fun reqPenStatus()

    fun setCallBack(callBack: ISmartPenServiceCallback?)


}
