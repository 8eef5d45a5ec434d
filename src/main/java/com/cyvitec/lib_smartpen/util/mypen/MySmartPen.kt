/*
 * Adapts the PenCtrl SDK singleton to the MyPen contract: install registers this object as the
 * SDK's dot, message and offline-data listener and starts it, while connect and reqPenStatus only
 * forward requests. onReceiveMessage updates the inherited connection flags and status and relays
 * each event to the callback. Offline data is pulled in stages: one message triggers the note-list
 * request, the list triggers one request per note, and strokes reach the callback either from
 * files parsed here under protocol version 1 or through onReceiveOfflineStrokes.
 */
package com.cyvitec.lib_smartpen.util.mypen

import android.app.Application

import com.study123.service.ISmartPenServiceCallback

import kr.neolab.sdk.ink.structure.Dot
import kr.neolab.sdk.ink.structure.Stroke
import kr.neolab.sdk.pen.PenCtrl
import kr.neolab.sdk.pen.offline.OfflineFileParser
import kr.neolab.sdk.pen.penmsg.IOfflineDataListener
import kr.neolab.sdk.pen.penmsg.IPenDotListener
import kr.neolab.sdk.pen.penmsg.IPenMsgListener
import kr.neolab.sdk.pen.penmsg.PenMsg

import org.json.JSONArray
import org.json.JSONException

/**
 * 智能笔实现
 */
class MySmartPen : MyPenImp(), IPenDotListener, IPenMsgListener, IOfflineDataListener {

    /**
     * Sent unchanged every time the pen asks for a password; no other password is tried.
     */
    private val defaultPassword = "0000" // default password


    override fun install(context: Application) {
        // init sdk
        val penCtrl = PenCtrl.getInstance()
        // The context and all three listeners are set before startup, so this object is already in
        // place for events the SDK reports once it runs.
        penCtrl.setContext(context)
        penCtrl.setDotListener(this)
        penCtrl.registerBroadcastBTDuplicate()
        penCtrl.setListener(this)
        penCtrl.setOffLineDataListener(this)
        penCtrl.setAllowOfflineData(true)
        penCtrl.startup()
    }

    override fun release() {
        // 销毁回调
        callback = null

        // The callback is cleared first, so any event delivered during the disconnect is dropped
        // by the null-safe calls instead of reaching the caller.
        PenCtrl.getInstance()?.let {
            it.unregisterBroadcastBTDuplicate()
            it.disconnect()
        }
    }

    override fun reqPenStatus() {
        PenCtrl.getInstance().reqPenStatus()
    }

    override fun connect(address: String?) {
        PenCtrl.getInstance().connect(address)
    }


    override fun onReceiveDot(dot: Dot?) {
        callback?.onReceiverDot(dot)
    }

    override fun onReceiveMessage(penMsg: PenMsg) {
        when (penMsg.penMsgType) {
            // 需要输入密码
            81 -> PenCtrl.getInstance().inputPassword(defaultPassword)
            // 连接成功
            2 -> {
                penIsConnect = true
                penIsConnecting = false
                callback?.onConnected()
            }
            // 断开连接
            4 -> {
                penIsConnect = false
                penIsConnecting = false
                penIsConnectFailed = true
                callback?.onDisconnected()
            }
            // 连接失败
            3 -> {
                penIsConnect = false
                penIsConnecting = false
                penIsConnectFailed = true
                callback?.onConnectFail()
            }
            // 笔状态
            17 -> {
                // The status object is kept for later reads as well as being sent on as a JSON
                // string.
                penStatusObj = penMsg.contentByJSONObject
                callback?.onReceiverPenStatus(penStatusObj.toString())
            }
            // 请求离线数据列表并启用全部笔记
            5 -> {
                val penCtrl = PenCtrl.getInstance()
                penCtrl.reqOfflineDataList()
                penCtrl.reqAddUsingNoteAll()
            }
            // 离线数据所含笔记列表，逐个请求离线数据
            48 -> try {
                val penCtrl = PenCtrl.getInstance()
                // The content is expected to be a JSON array of objects with section_id, owner_id
                // and note_id; a malformed entry throws and ends the loop, and requests already
                // sent stay sent.
                val json = JSONArray(penMsg.content)
                for (i in 0 until json.length()) {
                    val jo = json.getJSONObject(i)
                    val sectionId = jo.getInt("section_id")
                    val ownerId = jo.getInt("owner_id")
                    val noteId = jo.getInt("note_id")
                    penCtrl.reqOfflineData(sectionId, ownerId, noteId)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // 协议版本 1 时解析离线文件
            51 -> {
                val penCtrl = PenCtrl.getInstance()
                val protocolVersion = penCtrl.protocolVersion
                if (protocolVersion == 1) {
                    parseOfflineData()
                }
            }
            else -> {
            }
        }
    }

    // 解析离线文件并通过回调传递 strokes
    private fun parseOfflineData() {
        val filenames = OfflineFileParser.getOfflineFiles()
        if (filenames != null && filenames.isNotEmpty()) {
            for (filename in filenames) {

                // 文件名格式为 "{section_id}_{owner_id}_{note_id}_..."
                val split = filename.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // Names with fewer than four parts are skipped, and trailing empty parts are
                // dropped before counting. For example, 3_27_603_a gives section 3, owner 27 and
                // note 603.
                if (split.size >= 4) {
                    val sectionId = split[0].toInt()
                    val ownerId = split[1].toInt()
                    val noteId = split[2].toInt()
                    // Only parsing and the callback are inside the try, so a file that fails to
                    // parse is logged and the loop moves on to the next file.
                    try {
                        val parser = OfflineFileParser(filename)
                        val strokes = parser.parse()
                        callback?.onReceiveOfflineStrokes(
                            strokes.asList(),
                            sectionId,
                            ownerId,
                            noteId
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onReceiveOfflineStrokes(
        strokes: Array<Stroke>,
        sectionId: Int,
        ownerId: Int,
        noteId: Int
    ) {
        // Empty stroke arrays are not forwarded, so the callback only sees notes that have
        // strokes.
        if (strokes.isNotEmpty()) {
            // 将离线戳数据列表封装
            callback?.onReceiveOfflineStrokes(
                strokes.asList(), sectionId, ownerId, noteId
            )
        }
    }


}
