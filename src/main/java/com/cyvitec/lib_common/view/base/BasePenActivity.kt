/*
 * Keeps the top bar's smart-pen status, the pen dialogs and the pen's touch actions in step for
 * any activity that extends it. Connection callbacks and onResumeSmartPen rewrite the battery text
 * and pen icon, and each one swaps in a new status dialog through the shared penDialog field.
 * onConnectPen checks location first, then shows a device list; picking a device stores its MAC
 * address and connects. onPenDownResult routes each decoded touch by its action letter to textbook
 * video playback, a new-word dialog, exercise requests, or closing the activity. Exercise handlers
 * send a request and navigate by route once a response arrives.
 */
package com.cyvitec.lib_common.view.base

import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.Constant
import com.cyvitec.lib_common.ExerciseHelper
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.R
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.bean.AigcAuthBean
import com.cyvitec.lib_common.http.CommonExerciseApiUtils
import com.cyvitec.lib_common.smartpen.SmartPen
import com.cyvitec.lib_common.utils.CLog
import com.cyvitec.lib_common.utils.TimeUtils
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_common.view.dialog.NewWordDialog
import com.cyvitec.lib_net.bean.basis_data.SmartPenBean
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.cyvitec.lib_smartpen.view.dialog.CommonPenDialog
import com.cyvitec.lib_smartpen.view.dialog.CustomPenDialog
import kr.neolab.sdk.ink.structure.Dot
import org.json.JSONObject

open class BasePenActivity : FragmentActivity() {

    /**
     * Holds the current status dialog (connected, pairing or error). Each new status replaces this
     * reference, usually after disPenDialog has dismissed the old one.
     */
    private var penDialog: CustomPenDialog? = null
    /**
     * Created once, on the first tap while disconnected, and reused after that, so its item-click
     * callback is the one bound at creation.
     */
    private var penCommonDialog: CommonPenDialog? = null
    /**
     * Set whenever a connect or scan starts; onPenConnectedFail measures its 15-second
     * silent-retry window from this value.
     */
    private var penConnectStartTime: Long = 0// 开始蓝牙连接的时间

    /**
     * Created on the first word touch and reused for later words.
     */
    private var wordDialog: NewWordDialog? = null



    /**
     * Dismisses only a dialog that is showing and keeps the reference, so callers simply overwrite
     * it with the next dialog.
     */
    private fun disPenDialog() {
        penDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    //更新左上角状态
    fun onResumeSmartPen() {
        // When connected, the text shows the battery level. Otherwise the icon is chosen in
        // priority order: failed, then paired, then unpaired.
        if (SmartPen.instance().isConnected) {
            val battery = SmartPen.instance().battery
            findViewById<TextView>(R.id.connect_text)?.setText(battery.toString() + "%")
            findViewById<ImageButton>(R.id.layout_top_bar_smarkPenImg)?.setImageResource(R.drawable.pen_connect_success)
        } else {
            findViewById<TextView>(R.id.connect_text)?.setText("点击连笔")
            if (SmartPen.instance().isPenConnectFail) {
                findViewById<ImageButton>(R.id.layout_top_bar_smarkPenImg)?.setImageResource(R.drawable.pen_connect_fail)
            } else {
                if (SmartPen.instance().isPaired) {
                    findViewById<ImageButton>(R.id.layout_top_bar_smarkPenImg)?.setImageResource(R.drawable.pen_connect_paired)
                } else {
                    findViewById<ImageButton>(R.id.layout_top_bar_smarkPenImg)?.setImageResource(R.drawable.pen_connect_unpair)
                }
            }
            // Only subclasses that override isAutoConnectPen to true reconnect here. A paired pen
            // connects directly, otherwise a scan starts, and the timestamp opens the retry
            // window.
            if (isAutoConnectPen) {
                if (SmartPen.instance().isPaired) {
                    SmartPen.instance().connect()
                } else {
                    SmartPen.instance().scan()
                }
                penConnectStartTime = System.currentTimeMillis()
            }
        }
        // saveNote runs on every call, whether or not the pen is connected.
        SmartPen.instance().saveNote()
    }

    /**
     * 点击连笔
     *
     * @param v
     */
    @Throws(RemoteException::class)
    fun onConnectPen(v: View?) {
        v?:return
        if (SmartPen.instance().isConnected) {
            // A tap while connected only shows the connected dialog with the battery level. The
            // previous dialog is not dismissed before the reference is replaced.
            penDialog = CustomPenDialog(this, CustomPenDialog.DialogType.DIALOG_PEN_TYPE_CONNECTED)
            penDialog?.setBattery(SmartPen.instance().battery.toString())
            penDialog?.showAndDelayDismiss(true)
        } else {
            disPenDialog();
            Logger.d("设备是否有GPS模块： ${Global.hasGPSDevice()}     设备是否开启GPS:   ${Global.checkGPSIsOpen()}");
            // Blocks only when the device has GPS hardware and location is off. A BaseActivity on
            // top gets a prompt that opens location settings with request code 10; otherwise a
            // toast is shown. In both cases no device list appears.
            if (!Global.checkGPSIsOpen() && Global.hasGPSDevice()) {
                var activity= Global.topActivity
                if (activity is BaseActivity)
                    activity.showQuickDialog("打开定位","使用蓝牙笔需要打开定位功能",null, null,View.OnClickListener {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        this.startActivityForResult(intent, 10)
                    }, null)
                else
                    ToastUtils.show("请打开GPS定位功能")

                return;
            }
            if (penCommonDialog == null) {
                // On selection: close the list, store the chosen MAC address, show the pairing
                // dialog with showAndDelayDismiss(false), start the retry window and connect.
                penCommonDialog = CommonPenDialog(this, Global.application,
                    CommonPenDialog.OnItemClick { s ->
                        penCommonDialog?.dismiss()
                        disPenDialog()
                        SmartPen.instance().addressMac = s
                        penDialog = CustomPenDialog(this, CustomPenDialog.DialogType.DILAOG_PEN_TYPE_PAIRE)
                        penDialog?.setMacAddress(SmartPen.instance().addressMac)
                        penDialog?.showAndDelayDismiss(false)
                        penConnectStartTime = System.currentTimeMillis()
                        SmartPen.instance().connect()
                    })
            }
            penCommonDialog?.show()
            // setRealSize is called after show on every tap, not only when the dialog is first
            // created.
            penCommonDialog?.setRealSize()
        }
    }

    /**
     * Closes the device list, shows the battery in the top bar and replaces any status dialog with
     * the connected one.
     */
    fun onPenConnected() {
        penCommonDialog?.dismiss()
        val battery = SmartPen.instance().battery
        findViewById<TextView>(R.id.connect_text)?.setText(battery.toString() + "%")
        findViewById<ImageButton>(R.id.layout_top_bar_smarkPenImg)?.setImageResource(R.drawable.pen_connect_success)
        disPenDialog()
        penDialog = CustomPenDialog(this, CustomPenDialog.DialogType.DIALOG_PEN_TYPE_CONNECTED)
        penDialog?.setBattery(battery.toString())
        penDialog?.showAndDelayDismiss(true)
    }

    fun onPenConnectedFail() {
        // Failures within 15 seconds of penConnectStartTime retry silently and return. For
        // example, with a start at t, a failure at t+9000 ms reconnects or rescans, while one at
        // t+16000 ms shows the error. Retries do not reset the start time, so the window counts
        // from the original attempt.
        if (System.currentTimeMillis() - penConnectStartTime <= 15 * 1000) {
            if (SmartPen.instance().isPaired) {
                SmartPen.instance().connect()
            } else {
                SmartPen.instance().scan()
            }
            return
        }
        findViewById<TextView>(R.id.connect_text)?.setText("点击连笔")
        findViewById<ImageButton>(R.id.layout_top_bar_smarkPenImg)?.setImageResource(R.drawable.pen_connect_fail)
        disPenDialog()
        penDialog = CustomPenDialog(this, CustomPenDialog.DialogType.DIALOG_PEN_TYPE_CONNECT_ERROR)
        penDialog?.showAndDelayDismiss(true)
    }

    fun onPenDisConnected() {
        findViewById<TextView>(R.id.connect_text)?.setText("点击连笔")
        findViewById<ImageButton>(R.id.layout_top_bar_smarkPenImg)?.setImageResource(R.drawable.pen_connect_fail)
        disPenDialog()
    }

    fun onReceiverPenStatus(status: String) {
        // Battery stays 0 when the status is not valid JSON or has no integer "battery", and
        // values above 100 are clamped. So {"battery":120} shows 100% and a malformed string shows
        // 0%.
        var battery: Int = 0
        try {
            val jsonObject = JSONObject(status)
            battery = jsonObject.getInt("battery")
            if (battery > 100) {
                battery = 100
            }
        } catch (e: Exception) {
        }
        findViewById<TextView>(R.id.connect_text)?.setText(battery.toString() + "%")
        // The open dialog's battery is updated only while it is showing.
        if (penDialog?.isShowing == true) {
            penDialog?.setBattery(battery.toString())
        }
    }

    /**
     * False by default; subclasses override it to reconnect automatically in onResumeSmartPen.
     */
    open val isAutoConnectPen: Boolean
        get() = false

    open fun isCustomizeReceiveDot(): Boolean {
        return false
    }

    open fun onReceiveDot(dot: Dot) {

    }

    /**
     * Returns true only for action "F" with param "F9", which finishes the activity. Every other
     * action, including the handled C, H and E, returns false, and unknown actions are ignored.
     */
    open fun onPenDownResult(smartPenBean: SmartPenBean): Boolean {
        // action 操作 C 点教材 E 点习题 H 单词 F 功能
        // param 是参数 C 时是视频id和秒数  - 分割, H 是单词参数
        Logger.d(smartPenBean.toString())
        val action = smartPenBean.action
        when (action) {
            "C" -> onPenTouchTextBook(smartPenBean)
            "H" -> onPenTouchNewWord(smartPenBean)
            "E" -> onPenTouchExercise(smartPenBean)
            "F" -> {
                val param = smartPenBean.param
                when(param){
                    "F9"->{
                        this.finish()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 笔点中新单词
     */
    private fun onPenTouchNewWord(allSmartPenBean: SmartPenBean) {
        if (wordDialog == null) {
            wordDialog = NewWordDialog(this)
        }
        // Each touch passes the word parameter to the same dialog instance.
        wordDialog?.setWordContent(allSmartPenBean.param)
    }

    /**
     * 笔点教材
     */
    private fun onPenTouchTextBook(allSmartPenBean: SmartPenBean) {
        val param: String = allSmartPenBean.param
        // The param is "videoId-seconds": "12-30" plays video 12 from 30000 ms, and "12" plays
        // from 0. A non-numeric part makes toInt or toLong throw NumberFormatException.
        val split = param.split("-")

        CLog.ed("教材点笔 - ${allSmartPenBean.param}")

        if (split.size < 2) VideoExoHelper.class2play(split[0].toInt(), 0L)
        else VideoExoHelper.class2play(split[0].toInt(), split[1].toLong() * 1000)

    }


    private fun onPenTouchExercise(allSmartPenBean: SmartPenBean) {
        CLog.ed("习题册点笔 - ${allSmartPenBean.param}")
        val param: String = allSmartPenBean.param
        val split = param.split("-")
        // The param must be exactly "code-questionId". For example, "F-345" records answer "1" for
        // question 345, while other shapes and unknown codes do nothing.
        if (split.size != 2) return

        val actionCode = split[0]
        val questionId = split[1]

        when(actionCode){
            "A"->{
                exe2questionDetail(questionId)
            }
            "B"->{
                exeGetVideoInfo(questionId)
            }
            "C"->{
                exeGetRefKnowledge(questionId)
            }
            "D"->{
                exeGetRefQuestionCount(questionId)
            }
            "E"->{
                exeDoQuestionCollect(questionId)
            }
            "F"->{
                exeDoAddQuestionRecord(questionId,"1")
            }
            "G"->{
                exeDoAddQuestionRecord(questionId,"2")
            }
        }

    }

    /**
     * 题目做题记录
     * @param questionId 题目id
     * @param userAnswer 用户答案
     * @param exerciseModule 做题模块
     */
    fun exeDoAddQuestionRecord(questionId: String, userAnswer: String, exerciseModule: Int=0) {
        // bookType is always 0 here; phase comes from the globally selected section.
        val json= JsonObject().apply {
            this.addProperty("questionId",questionId)
            this.addProperty("userAnswer",userAnswer)
            this.addProperty("bookType",0)
            this.addProperty("phase",Global.selectSection.sectionCode)
        }
        CommonExerciseApiUtils.doQstRecord(json.toString(),RetrofitResultListener{
            // Runs only for a non-null response. A userAnswer of "1" toasts 答对了 and anything else
            // 答错了. exerciseModule 1–3 picks a specific route, and any other value, including the
            // default 0, opens selectedActivity. questionId must parse as an Int or navigation
            // throws.
            it?.let {
                val action = if (userAnswer == "1") "答对了" else "答错了"
                ToastUtils.show(action)
                val build = ARouter.getInstance().build(when (exerciseModule) {
                    1 -> "/exercises/RefQuestionActivity"
                    2 -> "/exercises/CWQuestionActivity"
                    3 -> "/exercises/PaizhaoExercisesActivity"
                    else -> "/exercises/selectedActivity"
                })
                val bundle = Bundle().apply {
                    this.putString("action", action)
                    this.putInt("questionId",questionId.toInt())
                }
                build.with(bundle).navigation()
            }
        })
    }

    /**
     * 题目收藏
     * @param questionId 题目id
     * @param exerciseModule 做题模块
     */
    fun exeDoQuestionCollect(questionId: String, exerciseModule: Int=0, bookType: Int=0, moduleType: Int=0) {
        val json= JsonObject().apply {
            this.addProperty("questionId",questionId)
            this.addProperty("bookType",bookType)
            this.addProperty("moduleType",moduleType)
        }
        // Both the toast and the "action" extra carry the server's collectMsg. Module 4 routes to
        // EvaDoPostTest, a route the record method does not offer.
        CommonExerciseApiUtils.doQstCollect(json.toString(),RetrofitResultListener {
            it?.let {
                ToastUtils.show(it.result?.collectMsg)
                val build = ARouter.getInstance().build(when (exerciseModule) {
                    1-> "/exercises/RefQuestionActivity"
                    2-> "/exercises/CWQuestionActivity"
                    3-> "/exercises/PaizhaoExercisesActivity"
                    4-> "/exercises/EvaDoPostTest"
                    else -> "/exercises/selectedActivity"
                })

                val bundle = Bundle().apply {
                    this.putString("action", it.result?.collectMsg)
                    this.putInt("questionId",questionId.toInt())
                }
                build.with(bundle).navigation()

            }
        })
    }

    /**
     * 获取参照题
     */
    fun exeGetRefQuestionCount(questionId: String){

        CommonExerciseApiUtils.getRefQuestionList(questionId,RetrofitResultListener {
            // A null or empty list shows a toast. Otherwise RefQuestionActivity opens with the
            // question id, and the list itself is not passed along.
            if(it.result.isNullOrEmpty()){
                ToastUtils.show("无相关题")
            }else{
                ARouter.getInstance().build("/exercises/RefQuestionActivity").apply {
                    this.with(Bundle().apply {
                        this.putInt("questionId",questionId.toInt())
                    })
                }.navigation()
            }
        })
    }

    /**
     * 获取参照题知识点
     */
    fun exeGetRefKnowledge(questionId: String){

        CommonExerciseApiUtils.getQstRefKnowledge(questionId,RetrofitResultListener{
            // The result is handed over as is, possibly null, and ExerciseHelper decides what to
            // show.
            ExerciseHelper.dealWithRefKnowledgeList(it?.result)
        })
    }

    /**
     * 获取习题视频信息
     */
    fun exeGetVideoInfo(questionId: String){

        CommonExerciseApiUtils.getQstVideo(questionId, RetrofitResultListener{
            // The video info from the response, possibly null, goes straight to VideoExoHelper for
            // playback.
            VideoExoHelper.select2play(it?.result)
        })

    }

    /**
     * 跳转题目详情页
     */
    fun exe2questionDetail(questionId: String){
        // Opens the detail page directly, with no request first; questionId must be numeric.
        val build = ARouter.getInstance().build("/exercises/selectedActivity")
        val bundle = Bundle().apply {
            this.putInt("questionId",questionId.toInt())
        }
        build.with(bundle).navigation()
    }




    fun onTeacherClick(v: View?) {
        v ?: return
        // Access needs a stored AigcAuthBean whose deadlineDate is not earlier than
        // TimeUtils.getNowMills(). A missing bean or a past deadline shows a toast and stops.
        val aigcAuthBean = Hawk.get<AigcAuthBean>(Constant.AIGC_AUTHOR,null)
        //无购买记录 || 过期
        if (
            aigcAuthBean==null
            ||aigcAuthBean.deadlineDate< TimeUtils.getNowMills()
            ) {
            ToastUtils.show("您尚未购买绑定小赢AI老师或已过期，请先购买绑定小赢AI老师后再试,谢谢！")
            return
        }

        //有购买记录 && 未过期
        ARouter.getInstance()
            .build("/tool/activity/AiTeacher")
            .navigation()
    }
}
