/*
 * Abstract base holding the state that implementations update: the registered callback, the last
 * pen status object and the connection flags.
 */
package com.cyvitec.lib_smartpen.util.mypen

import com.study123.service.ISmartPenServiceCallback

import org.json.JSONObject

/**
 * 智能笔基础实现，保存回调与连接状态
 */
abstract class MyPenImp : MyPen{

    var callback: ISmartPenServiceCallback? = null

    var penStatusObj: JSONObject? = null

    var penIsConnect = false
    var penIsConnectFailed = false
    var penIsConnecting = false

    /**
     * 为笔设置回调
     * @param callBack
     */
    override fun setCallBack(callBack: ISmartPenServiceCallback?) {
        callback = callBack
    }
}
