/*
 * Bound service that lets a client connect to a smart pen over Bluetooth and query its state
 * through the ISmartPenService binder. onCreate installs the pen manager, asks for Bluetooth to be
 * turned on and registers a receiver for discovery broadcasts. For addresses that isHanPen
 * accepts, scan starts classic discovery and remembers the target in scannerAddress. The receiver
 * then connects once that device is found, or reports a connect failure if discovery ends without
 * it. Other addresses connect at once. While PenFindUtil has a listener set, the receiver passes
 * found devices to that listener and does not auto-connect.
 */
package com.cyvitec.lib_smartpen

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import com.study123.service.ISmartPenService
import com.study123.service.ISmartPenServiceCallback
import com.cyvitec.lib_smartpen.util.PenFindUtil
import com.cyvitec.lib_smartpen.util.SmartPenManager

class SmartPenService : Service() {
    private val penManager = SmartPenManager()
    private var callback: ISmartPenServiceCallback? = null
    private var mBtAdapter: BluetoothAdapter? = null
    /**
     * Target address waiting to be found by discovery; a value still present when discovery
     * finishes means the device never appeared.
     */
    private var scannerAddress: String? = null
    /**
     * Set by scan and cleared on discovery finished, so a second scan cannot replace
     * scannerAddress while a discovery is running.
     */
    private var isBluetoothScanning = false
    override fun onBind(intent: Intent): IBinder {
        return mIBinder
    }

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            //手动搜索蓝牙设备
            if (PenFindUtil.instance.callBack != null) {
                if (BluetoothDevice.ACTION_FOUND == action) {
                    val device: BluetoothDevice? =
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                    if (device != null) {
                        // The broadcast path passes no signal strength or scan record, so a fixed
                        // 0 and an empty array are sent.
                        PenFindUtil.instance.callBack?.onScanResult(
                            device,
                            0,
                            byteArrayOf()
                        )
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) { //搜索完成
                    // stopSearch clears PenFindUtil's callBack, so later broadcasts fall back to
                    // the auto-connect branch below.
                    PenFindUtil.instance.stopSearch()
                }
            } else {
                if (BluetoothDevice.ACTION_FOUND == action) {
                    val device: BluetoothDevice? =
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                    if (device != null) {
                        val address = device.address
                        // Exact, case-sensitive comparison, so scan must be given the address in
                        // the same form that device.address reports.
                        if (address == scannerAddress) {
                            // Cleared before cancelling, so the discovery-finished broadcast that
                            // follows does not take the failure branch.
                            scannerAddress = null
                            if (mBtAdapter != null && mBtAdapter!!.isDiscovering) {
                                mBtAdapter?.cancelDiscovery()
                            }
                            // Goes through the binder method so that its empty-address, connecting
                            // and enabled checks apply.
                            mIBinder.connectTo(address)
                        }
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
                    isBluetoothScanning = false
                    if (mBtAdapter != null && mBtAdapter!!.isDiscovering) {
                        mBtAdapter?.cancelDiscovery()
                    }
                    // Reaching here with a target still set means discovery ended without finding
                    // it.
                    if (scannerAddress != null && scannerAddress!!.startsWith("9C:7B")) {
                        //汉王笔 未扫描到 通知连接失败
                        penManager.currPen.penIsConnectFailed = true
                        callback?.onConnectFail()
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before any binder call, because currPen indexes a list that stays empty until
        // install.
        penManager.install(application)

        //注册搜索蓝牙设备服务监听
        mBtAdapter = BluetoothAdapter.getDefaultAdapter()
        // enable() is asynchronous, so connectTo may still see Bluetooth as off right after
        // startup.
        if (mBtAdapter != null && !mBtAdapter!!.isEnabled) {
            mBtAdapter?.enable()
        }
        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        registerReceiver(mReceiver, filter)
    }

    private val mIBinder = object : ISmartPenService.Stub() {
        override fun registerCallback(cb: ISmartPenServiceCallback?) {
            // Kept for the receiver's failure notice and also handed to every pen inside the
            // manager.
            callback = cb
            penManager.setCallBack(callback)
        }

        override fun getBattery(): Int {
            // 0 is returned both when no pen is connected and when no status has arrived yet.
            return if (penManager.currPen.penIsConnect) {
                if (penManager.currPen.penStatusObj != null) {
                    penManager.currPen.penStatusObj!!.getInt("battery")
                } else {
                    0
                }
            } else {
                0
            }
        }

        // Empty input gives false; only isHanPen addresses are checked against bonded devices, and
        // any other address reports true.
        override fun isPenPaired(macAddress: String): Boolean {
            if (TextUtils.isEmpty(macAddress)) {
                return false
            }
            if (penManager.isHanPen(macAddress)) {
                if (mBtAdapter != null && mBtAdapter!!.isEnabled) {
                    val devices = mBtAdapter?.bondedDevices
                    if (devices != null) {
                        for (device in devices) {
                            if (macAddress == device.address) {
                                return true
                            }
                        }
                    }
                }
            } else {
                return true
            }
            return false
        }

        override fun isPenConnected(): Boolean {
            // As a side effect, querying a connected pen also requests its status.
            if (penManager.currPen.penIsConnect) {
                penManager.reqPenStatus()
            }
            return penManager.currPen.penIsConnect
        }

        override fun isPenConnectFail(): Boolean {
            return penManager.currPen.penIsConnectFailed
        }

        override fun isPenConnecting(): Boolean {
            return penManager.currPen.penIsConnecting
        }

        override fun connectTo(address: String?) {
            if(TextUtils.isEmpty(address)){
                return
            }
            // While penIsConnecting is true, further calls are dropped; the flag is set here
            // before the connect starts.
            if (penManager.currPen.penIsConnecting == false) {
                // If Bluetooth is off, nothing happens and no failure is reported.
                if (mBtAdapter!!.isEnabled) {
                    penManager.currPen.penIsConnecting = true
                    penManager.connect(address)
                }
            }
        }

        override fun scan(address: String?) {
            if(TextUtils.isEmpty(address)){
                return
            }
            Log.e("TAG", "scan: $address")
            if (penManager.isHanPen(address!!)) {
                // While a scan-started discovery runs, further scan calls are ignored, even for a
                // different address.
                if (!isBluetoothScanning) {
                    scannerAddress = address
                    isBluetoothScanning = true
                    // Cancels any discovery already in progress so the new one starts fresh for
                    // this target.
                    if (mBtAdapter != null && mBtAdapter!!.isDiscovering
                    ) {
                        mBtAdapter?.cancelDiscovery()
                    }
                    mBtAdapter?.startDiscovery()
                }
            } else {
                // Non-isHanPen addresses skip discovery and connect directly.
                isBluetoothScanning = false
                connectTo(address)
            }
        }

        override fun isScanning(): Boolean {
            return isBluetoothScanning
        }

    }

    override fun onDestroy() {

        // Discovery is stopped before the receiver is unregistered and the pens are released.
        if (mBtAdapter != null && mBtAdapter!!.isDiscovering) {
            mBtAdapter?.cancelDiscovery()
        }
        unregisterReceiver(mReceiver)
        penManager.release()
        callback = null

        super.onDestroy()
    }


}
