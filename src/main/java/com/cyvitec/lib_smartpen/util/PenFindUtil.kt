/*
 * Process-wide helper that runs a timed Bluetooth device search and reports devices to a single
 * OnBLEScanListener. startSearch starts an LE scan chosen by API level and, when possible, classic
 * discovery as well. It then arms an RxJava timer that calls cancelSearch on the main thread after
 * timeOut milliseconds. Classic discovery results reach the listener through SmartPenService's
 * receiver, which calls stopSearch when discovery finishes. stopSearch ends everything, reports
 * onScanFailed and clears the listener.
 */
package com.cyvitec.lib_smartpen.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Build
import android.util.Log
import com.tqltech.tqlpencomm.BLEException
import com.tqltech.tqlpencomm.BLEScanner.OnBLEScanListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PenFindUtil {
    private val mBluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    var disposable: Disposable? = null
    var callBack: OnBLEScanListener? = null
    /**
     * True when the last startDiscovery call succeeded; in that case, cancelSearch leaves the
     * final stopSearch to the discovery-finished broadcast.
     */
    var isStartDiscovery = false
    /**
     * Replaced by each startSearch call; 10000 means 10 seconds.
     */
    var timeOut = 10000L

    companion object{
        val instance: PenFindUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PenFindUtil()
        }
    }

    /**
     * ScanCallback needs API 21; on older devices this is null and leScanCallBack is used instead.
     */
    private val scanCallback: ScanCallback? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                // When the result has no scan record, null is passed as the bytes.
                callBack?.onScanResult(result.device, result.rssi, result.scanRecord?.bytes)
            }
        }
    } else {
        null
    }
    private val leScanCallBack: BluetoothAdapter.LeScanCallback? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        BluetoothAdapter.LeScanCallback { device, rssi, scanRecord ->
            callBack?.onScanResult(
                device,
                rssi,
                scanRecord
            )
        }
    } else {
        null
    }

    /**
     * 搜寻蓝牙设备
     */
    fun startSearch(
        timeOut: Long = 10000,
        listener: OnBLEScanListener) {
        this.timeOut = timeOut
        this.callBack = listener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBluetoothAdapter?.bluetoothLeScanner?.startScan(scanCallback)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.startLeScan(leScanCallBack)
            }
        } else {
            // Below JELLY_BEAN_MR2, classic discovery is the only search.
            isStartDiscovery = mBluetoothAdapter?.startDiscovery() ?: false
        }
        // Runs on every API level, so the LE scan and classic discovery run side by side; if
        // discovery is already running, isStartDiscovery keeps its earlier value.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isDiscovering) {
            isStartDiscovery = mBluetoothAdapter.startDiscovery()
        }
        Log.e("是否查找蓝牙设备", "startSearch: $isStartDiscovery" )
        // Disposing the old timer makes a repeated call restart the countdown instead of adding a
        // second timer.
        disposable?.dispose()
        disposable = Observable
            .timer(timeOut, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                cancelSearch()
            }
    }

    /**
     * 超时自动进这里
     */
    private fun cancelSearch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(leScanCallBack)
            }
        }
        // Nulling the timer makes stopSearch skip its own LE stop, since the scan was just stopped
        // here.
        disposable?.dispose()
        disposable = null
        // With discovery running, the end is left to ACTION_DISCOVERY_FINISHED, which the service
        // forwards to stopSearch.
        if (!isStartDiscovery) {
            stopSearch()
        }
    }

    /**
     * 未超时主动停止调用这里搜寻蓝牙设备
     */
    fun stopSearch() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering) {
            mBluetoothAdapter.cancelDiscovery()
        }
        // The LE scan is stopped here only while the timer is still live, which means the stop
        // came before the timeout.
        disposable?.let {
            if (it.isDisposed) return@let
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.stopLeScan(leScanCallBack)
                }
            }
        }
        disposable?.dispose()
        disposable = null
        // Reported whenever a listener is set, including after an early manual stop; clearing
        // callBack afterwards returns the service receiver to auto-connect.
        callBack?.onScanFailed(BLEException("请求超时"))
        callBack = null
    }
    /**
     * Drops the timer and the listener but does not stop a scan or discovery that is still
     * running.
     */
    fun release(){
        disposable?.dispose()
        disposable = null
        callBack = null
    }
}
