/*
 * Holds two pen implementations and routes each call to the one chosen by the last connect
 * address: index 0 for addresses that isHanPen accepts, otherwise index 1. release and setCallBack
 * go to both pens, while reqPenStatus goes only to the selected one.
 */
package com.cyvitec.lib_smartpen.util

import android.app.Application
import com.study123.service.ISmartPenServiceCallback
import com.cyvitec.lib_smartpen.util.mypen.MyPen
import com.cyvitec.lib_smartpen.util.mypen.MyPenImp
import com.cyvitec.lib_smartpen.util.mypen.MySmartPen
import com.cyvitec.lib_smartpen.util.mypen.MyTengQianLiPen
import java.util.Locale

class SmartPenManager : MyPen{
    val penList: MutableList<MyPenImp> = arrayListOf()
    var selectIndexPen = 0
    /**
     * Before install the list is empty, so reading this throws IndexOutOfBoundsException.
     */
    val currPen: MyPenImp
        get() = penList.get(selectIndexPen)
    override fun install(context: Application) {
        penList.add(MySmartPen().apply {
            install(context)
        })
        penList.add(MyTengQianLiPen().apply {
            install(context)
        })
    }
    /**
     * Accepts the prefix with or without a colon and in any case; for example, "9c7b…" is
     * upper-cased and then matches "9C7B".
     */
    fun isHanPen(macAddress: String): Boolean = (macAddress.toUpperCase(Locale.getDefault()).startsWith("9C:7B") || macAddress.toUpperCase(Locale.getDefault()).startsWith("9C7B"))

    override fun release() {
        penList.forEach {
            it.release()
        }
    }

    override fun reqPenStatus() {
        currPen.reqPenStatus()
    }

    override fun setCallBack(callBack: ISmartPenServiceCallback?) {
        penList.forEach {
            it.setCallBack(callBack)
        }
    }

    override fun connect(address: String?) {
        // A null address is ignored and leaves the selection unchanged.
        address?.apply {
            if(isHanPen(this)){
                selectIndexPen = 0
            }else{
                selectIndexPen = 1
            }
            currPen.connect(address)
            // Saved only after the selected pen has been asked to connect.
            SmartPenUtils.setMac(address)
        }
    }

}
