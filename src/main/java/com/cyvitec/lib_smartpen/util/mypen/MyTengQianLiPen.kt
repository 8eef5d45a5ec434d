/*
 * Adapts a Bluetooth pen SDK, through PenCommAgent and its TQLPenSignal callbacks, to the MyPenImp
 * interface. install must run before connect, since every agent call goes through a nullable
 * field. SDK callbacks update the penIsConnect flags at once and pass events to callback on the
 * Android main thread through runMainThread. Live and offline dots are converted by dotToUseDot.
 * Offline strokes collect in offStrokeList from onOfflineDataList until onFinishedOfflineDownload,
 * which hands them over and asks the pen to remove its copy.
 */
package com.cyvitec.lib_smartpen.util.mypen

import android.app.Application
import android.util.Log
import com.tqltech.tqlpencomm.BLEException
import com.tqltech.tqlpencomm.PenCommAgent
import com.tqltech.tqlpencomm.bean.Dot
import com.tqltech.tqlpencomm.bean.ElementCode
import com.tqltech.tqlpencomm.bean.PenStatus
import com.tqltech.tqlpencomm.listener.TQLPenSignal
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kr.neolab.sdk.ink.structure.Stroke
import org.json.JSONObject

/**
 * One object both sends commands through penCommAgent and, once connect registers it, receives the
 * SDK's replies as TQLPenSignal.
 */
class MyTengQianLiPen : MyPenImp(), TQLPenSignal {

    /**
     * Stays null until install runs and again after release, so calls made outside that window do
     * nothing.
     */
    private var penCommAgent: PenCommAgent? = null;

    override fun install(context: Application) {
        penCommAgent = PenCommAgent.GetInstance(context)
    }

    override fun release() {
        // release cancels a pending main-thread post and disconnects. It then drops penCommAgent,
        // so later calls through ?. do nothing until install runs again.
        disposable?.dispose()
        penCommAgent?.disconnect()
        penCommAgent = null
    }

    //   获取笔状态
    override fun reqPenStatus() {
        // Nothing is returned here; any reply arrives later through one of the listener callbacks
        // below.
        this.penCommAgent?.getPenPowerStatus()
    }

    /**
     * The listener is registered before connect so that the connect result callbacks reach this
     * object; address is passed on unchanged, null included.
     */
    override fun connect(address: String?) {
        penCommAgent?.isShowLog(false)
        penCommAgent?.setTQLPenSignalListener(this)
        penCommAgent?.connect(address)
    }

    /**
     * Holds only the most recent subscription, because each runMainThread call overwrites it, so
     * release can cancel only the last pending post.
     */
    private var disposable: Disposable? = null

    /**
     * Observable.just emits one value that is observed on the main thread, so run executes there
     * later, after the SDK callback that posted it has returned.
     */
    private fun runMainThread(run:() -> Unit) {
        disposable = Observable.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                run()
            }
    }

    override fun onConnected() {
        // The flags are set at once on the calling thread, so they already hold the new state when
        // the posted callback runs.
        penIsConnect = true
        penIsConnecting = false
        runMainThread {
            Log.e("腾千里", "onConnected: ")
            callback?.onConnected()
        }
        // Asking for the offline list right after connecting starts the chain that continues in
        // onOfflineDataList.
        penCommAgent?.getPenOfflineDataList()
    }

    override fun onDisconnected() {
        penIsConnect = false
        penIsConnecting = false
        // Both a disconnect and a failed connect set penIsConnectFailed; only the callback that is
        // invoked tells them apart.
        penIsConnectFailed = true
        runMainThread {
            Log.e("腾千里", "onDisconnected: ")
            callback?.onDisconnected()
        }
    }

    override fun onConnectFailed() {
        penIsConnect = false
        penIsConnecting = false
        penIsConnectFailed = true
        runMainThread {
            Log.e("腾千里", "onConnectFailed: ")
            callback?.onConnectFail()
        }
    }

    override fun onReceiveDot(dot: Dot) {
        // The conversion runs on the calling thread, and only the delivery is posted to the main
        // thread.
        val useDot = dotToUseDot(dot)
        runMainThread {
            Log.e("腾千里", "onReceiveDot: $dot")
            callback?.onReceiverDot(useDot)
        }
    }

    /**
     * Written on the SDK thread by onReceiveOfflineStrokes and read and cleared on the main thread
     * after the download finishes.
     */
    private var offStrokeList: ArrayList<Stroke> = ArrayList()

    override fun onReceiveOfflineStrokes(dot: Dot) {
        Log.e("腾千里", "onReceiveOfflineStrokes: $dot")
        val useDot = dotToUseDot(dot)
        var stroke:Stroke
        // 17 is the pen-down value that dotToUseDot produces, so it opens a new stroke, while 18
        // and 20 dots are appended to the last stroke, which therefore must already exist.
        if (useDot.dotType == 17) {
            stroke = Stroke(useDot.sectionId, useDot.ownerId, useDot.noteId, useDot.pageId)
            offStrokeList.add(stroke)
        } else {
            stroke = offStrokeList[offStrokeList.size - 1]
        }
        stroke.add(useDot)
    }

    override fun onOfflineDataList(p0: Int) {
        Log.e("腾千里", "onOfflineDataList: $p0")
        // For example, a count of 0 leaves the list and the pen untouched, while a count of 3
        // clears any leftover strokes and starts the transfer.
        if (p0 > 0) {
            offStrokeList.clear()
            penCommAgent?.ReqOfflineDataTransfer(true)
        }
    }

    override fun onStartOfflineDownload(p0: Boolean) {
        Log.e("腾千里", "onStartOfflineDownload: $p0")
    }

    override fun onStopOfflineDownload(p0: Boolean) {
        Log.e("腾千里", "onStopOfflineDownload: $p0")
    }

    override fun onPenPauseOfflineDataTransferResponse(p0: Boolean) {
        Log.e("腾千里", "onPenPauseOfflineDataTransferResponse: $p0")
    }

    override fun onPenContinueOfflineDataTransferResponse(p0: Boolean) {
        Log.e("腾千里", "onPenContinueOfflineDataTransferResponse: $p0")
    }

    override fun onFinishedOfflineDownload(p0: Boolean) {
        Log.e("腾千里", "onFinishedOfflineDownload: $p0")
        // When the download fails, the collected strokes stay in the list and the pen keeps its
        // data.
        if (p0) {
            runMainThread {
                // The callback receives the list itself, which is cleared right after it returns,
                // so a receiver that keeps the strokes must copy them; the three numeric arguments
                // are always 0.
                callback?.onReceiveOfflineStrokes(offStrokeList, 0, 0, 0)
                offStrokeList.clear()
            }
            // This runs on the SDK thread straight away, so it can be issued before the posted
            // delivery has run.
            penCommAgent?.RemoveOfflineData()
        }
    }

    override fun onReceiveOfflineProgress(p0: Int) {
        Log.e("腾千里", "onReceiveOfflineProgress: $p0")
    }

    override fun onPenDeleteOfflineDataResponse(p0: Boolean) {
        Log.e("腾千里", "onPenDeleteOfflineDataResponse: $p0")
    }

    override fun onPenNameSetupResponse(p0: Boolean) {
        Log.e("腾千里", "onPenNameSetupResponse: $p0")
    }

    override fun onReceivePenName(p0: String?) {
        Log.e("腾千里", "onReceivePenName: $p0")
    }

    override fun onReceivePenMac(p0: String?) {
        Log.e("腾千里", "onReceivePenMac: $p0")
    }

    override fun onReceivePenBtFirmware(p0: String?) {
        Log.e("腾千里", "onReceivePenBtFirmware: $p0")
    }

    override fun onReceivePenBattery(p0: Int, p1: Boolean) {
        runMainThread {
            // Replaces penStatusObj with a battery-only object, so for p0 = 80 the callback gets
            // {"battery":80}; p1 is not used.
            penStatusObj = JSONObject().apply {
                put("battery", p0)
            }
            callback?.onReceiverPenStatus(penStatusObj.toString())
        }
    }

    override fun onPenTimetickSetupResponse(p0: Boolean) {
        Log.e("腾千里", "onPenTimetickSetupResponse: $p0")
    }

    override fun onReceivePenTime(p0: Long) {
        Log.e("腾千里", "onReceivePenTime: $p0")
    }

    override fun onPenAutoShutdownSetUpResponse(p0: Boolean) {
        Log.e("腾千里", "onPenAutoShutdownSetUpResponse: $p0")
    }

    override fun onReceivePenAutoOffTime(p0: Int) {
        Log.e("腾千里", "onReceivePenAutoOffTime: $p0")
    }

    override fun onPenFactoryResetSetUpResponse(p0: Boolean) {
        Log.e("腾千里", "onPenFactoryResetSetUpResponse: $p0")
    }

    override fun onReceivePenMemory(p0: Int) {
        Log.e("腾千里", "onReceivePenMemory: $p0")
    }

    override fun onPenAutoPowerOnSetUpResponse(p0: Boolean) {
        Log.e("腾千里", "onPenAutoPowerOnSetUpResponse: $p0")
    }

    override fun onReceivePenAutoPowerOnModel(p0: Boolean) {
        Log.e("腾千里", "onReceivePenAutoPowerOnModel: $p0")
    }

    override fun onPenBeepSetUpResponse(p0: Boolean) {
        Log.e("腾千里", "onPenBeepSetUpResponse: $p0")
    }

    override fun onReceivePenBeepModel(p0: Boolean) {
        Log.e("腾千里", "onReceivePenBeepModel: $p0")
    }

    override fun onPenSensitivitySetUpResponse(p0: Boolean) {
        Log.e("腾千里", "onPenSensitivitySetUpResponse: $p0")
    }

    override fun onReceivePenSensitivity(p0: Int) {
        Log.e("腾千里", "onReceivePenSensitivity: $p0")
    }

    override fun onReceivePenLedConfig(p0: Int) {
        Log.e("腾千里", "onReceivePenLedConfig: $p0")
    }

    override fun onReceivePenMcuTestCode(p0: String?, p1: Boolean, p2: String?) {
    }

    override fun onPenDotTypeResponse(p0: Boolean) {
        Log.e("腾千里", "onPenDotTypeResponse: $p0")
    }

    override fun onPenWriteCustomerIDResponse(p0: Boolean) {
        Log.e("腾千里", "onPenWriteCustomerIDResponse: $p0")
    }

    override fun onPenChangeLedColorResponse(p0: Boolean) {
        Log.e("腾千里", "onPenChangeLedColorResponse: $p0")
    }

    override fun onReceivePresssureValue(p0: Int, p1: Int) {
        Log.e("腾千里", "onReceivePresssureValue: $p0")
    }

    override fun onReceivePenMcuVersion(p0: String?) {
        Log.e("腾千里", "onReceivePenMcuVersion: $p0")
    }

    override fun onReceivePenCustomer(p0: String?) {
        Log.e("腾千里", "onReceivePenCustomer: $p0")
    }

    override fun onReceivePenDotType(p0: Int) {
        Log.e("腾千里", "onReceivePenDotType: $p0")
    }

    override fun onReceivePenAllStatus(p0: PenStatus?) {
        Log.e("腾千里", "onReceivePenAllStatus: $p0")
    }

    override fun onReceivePenTypeInt(p0: Int) {
        Log.e("腾千里", "onReceivePenTypeInt: $p0")
    }

    override fun onReceivePenType(p0: String?) {
        Log.e("腾千里", "onReceivePenType: $p0")
    }

    override fun onReceivePenDataType(p0: Byte) {
        Log.e("腾千里", "onReceivePenDataType: $p0")
    }

    override fun onReceivePenEnableLed(p0: Boolean) {
        Log.e("腾千里", "onReceivePenEnableLed: $p0")
    }

    override fun onReceivePenHandwritingColor(p0: Int) {
        Log.e("腾千里", "onReceivePenHandwritingColor: $p0")
    }

    /**
     * The last forwarded element code and the time it was accepted, kept for the one-second repeat
     * filter below.
     */
    var elementCode:ElementCode?=null
    var elementTime:Long = 0

    /**
     * A repeated index within 1000 ms returns early without updating elementTime, so a code
     * reported over and over still passes about once per second. For example, index 5 at 0 ms
     * passes, at 400 ms it is dropped, and at 1200 ms it passes again. Unlike the other events,
     * this callback is called on the calling thread rather than posted.
     */
    override fun onReceiveElementCode(p0: ElementCode?, p1: Long) {
        Log.e("腾千里原始", "onReceiveElementCode: $p0")
        // 同一码值在1秒内重复上报时忽略
        if (elementCode?.index == p0?.index){
            if (System.currentTimeMillis() - elementTime < 1000) {
                return
            }
        }
        Log.e("腾千里", "onReceiveElementCode: $p0")
        elementCode = p0
        elementTime = System.currentTimeMillis()
        // A null code is still stored and timed but is never forwarded.
        if (p0 != null) {
            callback?.onReceiverTengElementCode(p0.SA,p0.SB,p0.SC,p0.SD,p0.index)
        }
    }

    /**
     * A ByteArray in a string template prints its type and hash code, not its contents.
     */
    override fun onReceiveInvalidCodeReportingRange(p0: ByteArray?) {
        Log.e("腾千里", "onReceiveInvalidCodeReportingRange: $p0")
    }

    override fun onReceiveInvalidSetCode(p0: Boolean) {
        Log.e("腾千里", "onReceiveInvalidSetCode: $p0")
    }

    override fun onReceiveInvalidReqCode(p0: Boolean) {
        Log.e("腾千里", "onReceiveInvalidReqCode: $p0")
    }

    override fun onWriteCmdResult(p0: Int) {
        Log.e("腾千里", "onWriteCmdResult: $p0")
    }

    /**
     * Exceptions are only logged; the connection flags and callback are not touched.
     */
    override fun onException(p0: BLEException?) {
        Log.e("腾千里", "onException: $p0")
    }

    override fun onReceivePenFlashType(p0: Int, p1: Int) {
        Log.e("腾千里", "onReceivePenFlashType: $p0    $p1")
    }

    override fun onReceivePenBuzzerBuzzes(p0: Boolean) {
        Log.e("腾千里", "onReceivePenBuzzerBuzzes: $p0")
    }

    override fun onReceivePenBothCommandData(p0: ByteArray?) {
        Log.e("腾千里", "onReceivePenBothCommandData: $p0")
    }

    override fun onLensOffsetSwitchCallback(p0: Boolean) {
        Log.e("腾千里", "onLensOffsetSwitchCallback: $p0")
    }


    /**
     * Maps the SDK dot type to 17 for pen-down, 20 for pen-up and 18 for anything else. It then
     * joins each integer coordinate with its hundredths part and scales the result: x = 100 and fx
     * = 50 give 100.5 × 0.636134453 ≈ 63.93. Pressure is fixed at 170 and the page id is shifted
     * up by one.
     */
    private fun dotToUseDot(dot: Dot): kr.neolab.sdk.ink.structure.Dot {
        val type = when (dot.type) {
            Dot.DotType.PEN_DOWN -> 17
            Dot.DotType.PEN_UP -> 20
            else -> 18
        }
        // 腾千里不需要匹配笔压
        return   kr.neolab.sdk.ink.structure.Dot (
            (dot.x + (dot.fx * 0.01).toFloat()) * 0.636134453f,
            (dot.y + (dot.fy * 0.01).toFloat()) * 0.633136094f,
            170,
            type
            ,dot.timelong
            ,dot.SectionID
            ,dot.OwnerID
            ,0
            ,dot.PageID + 1
            ,dot.color
            ,0
            ,0
            ,0
            ,0
            )
    }

}
