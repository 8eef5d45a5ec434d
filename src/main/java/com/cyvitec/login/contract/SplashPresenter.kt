/*
 * Runs the splash screen's startup chain. It finds the smart pen's MAC address, advances the
 * progress bar, asks the server for app and data versions, and applies data updates to the local
 * database before reporting 100. Each step starts the next from its callback, so the order is
 * fixed: getSmartpenMacAddress, getNetSmartpenMacAddress, getModuleShow, checkAppUpdate,
 * checkDataUpdate, then doBaseDataUpdate. A failure at a step passes on to the next step rather
 * than stopping the chain. Each Rx step stores its subscription in the single disposable field,
 * which dropView disposes after detaching the view.
 */
package com.cyvitec.login.contract

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.google.gson.JsonObject
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.tqltech.tqlpencomm.BLEException
import com.tqltech.tqlpencomm.BLEScanner
import com.tqltech.tqlpencomm.PenCommAgent
import com.tqltech.tqlpencomm.util.BLEByteUtil
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.http.CommonApiUtils
import com.cyvitec.lib_common.http.CommonSettingsApiUtils
import com.cyvitec.lib_common.local_db.LocalDBManager
import com.cyvitec.lib_common.smartpen.SmartPen
import com.cyvitec.lib_common.utils.DBUtil
import com.cyvitec.lib_common.utils.FileUtil
import com.cyvitec.lib_common.utils.PathUtil
import com.cyvitec.lib_common.utils.VersionUtils
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.settings.UpdateVersionBean
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.cyvitec.login.http.LoginApiUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import java.io.File
import java.util.concurrent.TimeUnit

class SplashPresenter : SplashContract.Presenter {

    /**
     * Each step overwrites this with its own subscription, so it holds the most recent one.
     */
    private var disposable:Disposable ?= null

    private var mView: SplashContract.View? = null

    override fun takeView(view: SplashContract.View) {
        mView = view
    }


    /**
     * 获取智能笔 mac地址
     */
    override fun getSmartpenMacAddress(imeiCode: String) {
        // 初始化智能笔
        val instance = PenCommAgent.GetInstance(Global.application)
        Logger.e("是否支持蓝牙及 BLE 的连接方式   " + instance.isSupportBluetooth + "    " +
                instance.isSupportBLE)
        if (instance.isSupportBluetooth && instance.isSupportBLE) { //支持BLE连接方式
            // 没有可用的 BLE 扫描器时直接查询网络
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (mBluetoothAdapter.getBluetoothLeScanner()==null) {
                    getNetSmartpenMacAddress(imeiCode,"")
                    return
                }
            }else if(BluetoothAdapter.getDefaultAdapter() == null) {
                getNetSmartpenMacAddress(imeiCode,"")
                return
            }
            //扫描所有蓝牙设备
            instance.FindAllDevices(3000, object : BLEScanner.OnBLEScanListener{
                override fun onScanFailed(exception: BLEException?) {
                    Log.e("扫描结束", "onScanFailed: ${exception?.message}" )
                    getNetSmartpenMacAddress(imeiCode,"")
                }

                override fun onScanResult(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {

                    // The pen is recognised from its advertising record, not its name. The scan is
                    // stopped after the first match's lookup starts.
                    if (BLEByteUtil.isToneSmartPen(scanRecord)) {
                        Logger.e("FindAllDevices() 藤千里===    $imeiCode")
                        getNetSmartpenMacAddress(imeiCode,device.address)
                        PenCommAgent.GetInstance(Global.application).stopFindAllDevices()
                        return
                    }
                    // Other devices are passed over; the end of the scan (onScanFailed) looks the
                    // address up without one.

                }
            })




        } else { //不支持BLE连接方式
            Logger.e("getNetSmartpenMacAddress()  $imeiCode")
            getNetSmartpenMacAddress(imeiCode,"")
        }
    }

    /**
     * 查询 mac 地址 到网络
     */
    private fun getNetSmartpenMacAddress(imeiCode: String, tengQianLiAddress: String) {
        // The address is chosen in this order: the server's answer for this pad code, then a
        // bonded device whose address starts with a fixed prefix, then the scanned address with
        // its colons stripped (for example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"). The
        // result, which may be empty, is saved to Hawk and given to SmartPen.
        disposable = LoginApiUtil.findBlueBarCodByPadCode(imeiCode,object : RetrofitResultListener<BaseResBean<String>>{
            override fun onResult(bean: BaseResBean<String>) {
                var address = bean.result
                if (TextUtils.isEmpty(address)) {
                    val mAdd = BluetoothAdapter.getDefaultAdapter()
                    // 要保证蓝牙开启
                    if (mAdd != null && mAdd.isEnabled){
                        // 获取已配对的蓝牙设备
                        val devices = mAdd.bondedDevices
                        if (devices != null) {
                            for (device in devices) {
                                if (device.address.startsWith("9C:7B")) {
                                    address = device.address
                                    break
                                }
                            }
                        }
                    }
                }

                if (TextUtils.isEmpty(address)){
                    address = tengQianLiAddress.replace(":","")
                }

                Logger.e("搜索到 mac 地址："+ address)

                Hawk.put("penMacAddress",address)
                SmartPen.instance().setAddressMac(address)
                getModuleShow()
            }
        },object : RetroFitResultFailListener{
            // A failed lookup leaves the saved address unchanged and still moves on to the next
            // step.
            override fun onResultFail(s: String) {
                getModuleShow()
            }
        })
    }


    /**
     * 获取系统模块显示
     */
    override fun getModuleShow() {
        // Progress moves from 10 to 20 across a 300 ms pause, observed on the main thread, before
        // the update check starts.
        mView?.setProgress(10F)
        disposable = Flowable.timer(300,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
            subscribe {
                mView?.setProgress(20F)
                checkAppUpdate()
            }
    }


    /**
     * 检查应用更新
     */
    override fun checkAppUpdate() {
        // The database version is read on an IO thread, and the request is then sent from the main
        // thread with the app and database versions. The returned list goes to checkDataUpdate; a
        // failed request passes null, which ends at 100.
        disposable = Flowable.create(FlowableOnSubscribe<Long> {
            it.onNext(LocalDBManager.getInstance().dbVersion)
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseSerialNum: Long ->
                val obj = JsonObject()
                obj.addProperty("appSerialNum", VersionUtils.getVersionCode())
                obj.addProperty("baseSerialNum", baseSerialNum)

                CommonSettingsApiUtils.getNewVersion(obj, object : RetrofitResultListener<BaseResBean<UpdateVersionBean>> {
                    override fun onResult(bean: BaseResBean<UpdateVersionBean>) {
                        checkDataUpdate(bean.result?.editionBaseVoList)
                    }
                }, object :  RetroFitResultFailListener{
                    override fun onResultFail(s: String) {
                        checkDataUpdate(null)
                    }
                },false)
            })
    }

    override fun checkDataUpdate(bean: List<UpdateVersionBean.EditionBaseVoListBean>?) {

        val haveDataUpdate = !(bean == null || bean.isEmpty())
        if (haveDataUpdate) {
            disposable = Flowable.create(FlowableOnSubscribe<Long> {
                // Entries are walked from the highest serialNum down, stopping at the first VALID
                // entry, so older entries are left out. Example: serials 1 VALID, 2, 3 VALID, 4, 5
                // are visited as 5, 4, 3 and then stop.
                val list = bean!!.sortedBy {
                    it.serialNum
                }.reversed()
                val doList = arrayListOf<UpdateVersionBean.EditionBaseVoListBean>()
                for(item in list){
                    doList.add(item)
                    if (item.updateStatus == "VALID") {
                        break
                    }
                }

                // Reversing restores ascending order, so in the example 3 runs first (a full
                // replacement), then 4 and 5 apply on top of it.
                doBaseDataUpdate(0, doList.reversed(), it)
            }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    mView?.setProgress(100F)
                }
        } else {
            mView?.setProgress(100F)
        }

    }

    // 数据版本更新的下载
    private fun doBaseDataUpdate(index: Int, list: List<UpdateVersionBean.EditionBaseVoListBean>, itResult:FlowableEmitter<Long>) {
        // Each entry's download callback starts the next index, so entries run one at a time and
        // in order. Past the end, a single 1L is emitted, which sets progress to 100.
        if (index >= list.size) {
            itResult.onNext(1L)
            return
        }

        val updateBean = list[index]
        val qiNiuPath = updateBean.qiNiuPath
        val updateFilePath = resolveUpdateFilePath(updateBean.fileName)
        // A file name that resolves outside the update folder is skipped without downloading.
        if (updateFilePath == null) {
            doBaseDataUpdate(index + 1, list, itResult)
            return
        }
        CommonApiUtils.downloadFile(qiNiuPath,object :RetrofitResultListener<ResponseBody>{
            override fun onResult(body: ResponseBody) {
                val s = FileUtil.readResponseBody(body, updateFilePath)
                // A VALID entry closes the database, copies the downloaded file over AppDB.db, and
                // reopens the database only when the copy reports success. Any other entry runs
                // the file as SQL on the writable database, passing its serialNum.
                if (updateBean.updateStatus == "VALID") {
                    LocalDBManager.getInstance().close()
                    //替换数据库文件
                    if (FileUtil.copyFileUsingFileChannels(s, "/data/data/" + Global.application.getPackageName() + "/databases/AppDB.db"
                        )
                    ) {
                        LocalDBManager.getInstance().open()
                    }
                    doBaseDataUpdate(index + 1, list, itResult)
                } else {
                    DBUtil.executeSQLFile(LocalDBManager.getInstance().getWritableDatabase(), s, updateBean.serialNum.toString()
                    )
                    doBaseDataUpdate(index + 1, list, itResult)
                }
            }
        },object : RetroFitResultFailListener{
            override fun onResultFail(s: String) {
                // A failed download skips that entry, and later entries still run.
                doBaseDataUpdate(index + 1, list, itResult)
            }
        })

    }

    /**
     * Returns the path only if its canonical form stays inside the update folder. For example,
     * "v3.sql" passes, but "../AppDB.db" resolves one level up and gives null, as does any
     * exception thrown while resolving.
     */
    private fun resolveUpdateFilePath(fileName: String?): String? {
        val path = PathUtil.BASE_FILE + "/update/" + fileName
        return try {
            val dirPath = File(PathUtil.BASE_FILE + "/update").canonicalPath + File.separator
            if (File(path).canonicalPath.startsWith(dirPath)) path else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The view is detached first so no late callback reaches it, then the stored subscription is
     * disposed.
     */
    override fun dropView() {
        mView = null
        disposable?.dispose()
    }
}
