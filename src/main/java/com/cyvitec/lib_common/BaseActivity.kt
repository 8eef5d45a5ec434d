/*
 * Base activity that gives subclasses shared lifecycle wiring and UI helpers. In onCreate it binds
 * views with ButterKnife, registers with RxBus, runs the subclass hook initViewsAndEvents, adds a
 * full-window eye-mode overlay, then reads the stored section from Hawk and passes it to
 * onSelectSection; onDestroy releases the binding and the bus registration. Each dialog helper
 * builds a new BaseQuickDialog, wraps the caller's listeners so the dialog closes after they run,
 * shows it at a fixed size and stores it in appQuickDialog. The navigation helpers start another
 * activity by class, with or without asking for a result.
 */
package com.cyvitec.lib_common

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.ButterKnife
import butterknife.Unbinder

import com.hwangjr.rxbus.RxBus
import com.orhanobut.hawk.Hawk
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.quick.BaseQuickDialog
import com.cyvitec.lib_common.utils.setTextDrawable
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_common.view.base.BaseTitleActivity
import com.cyvitec.lib_common.widget.AppLoading

open abstract class BaseActivity : BaseTitleActivity() {


    /**
     * Set to the activity itself in attachBaseContext, so it can be used from the earliest
     * lifecycle step; reading it before then throws because it is lateinit.
     */
    lateinit var context: Context
        protected set
    /**
     * Created on the first showAppLoading call and reused by every later show and hide.
     */
    private var appLoading: AppLoading? = null
    /**
     * Holds only the most recent dialog from any helper; showing a new one replaces the reference
     * without dismissing the old one.
     */
    var appQuickDialog: BaseQuickDialog? = null
    //当前科目
    var sectionEnum = SectionEnum.SeniorMiddles

    var unbinder: Unbinder? = null
    /**
     * Overlay view created in initEyeModeView; eyeProtection dereferences it with !!, so that
     * method must not run before initEyeModeView.
     */
    private var view: View? = null

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        this.context = this
    }

    open fun initViewsAndEvents() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unbinder = ButterKnife.bind(this)

        // Matched by the unregister in onDestroy, so the activity stops receiving bus events once
        // it is destroyed.
        RxBus.get().register(this)

        // Runs after ButterKnife.bind, so subclasses can use their bound views in this hook.
        initViewsAndEvents()

        // The overlay is added after the subclass has set up its views.
        initEyeModeView()

        // Falls back to SeniorMiddles when nothing has been stored under "section".
        sectionEnum = Hawk.get("section", SectionEnum.SeniorMiddles)
        onSelectSection(sectionEnum)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (unbinder != null)
            unbinder!!.unbind()

        RxBus.get().unregister(this)
    }

    open fun fragmentToActivity(params: String) {}

    fun showAppLoading(text: String? = "正在加载") {
        if (appLoading == null) {
            appLoading = AppLoading(this)
        }
        appLoading!!.show(text)
    }


    fun closeAppLoading() {
        if (appLoading != null) {
            appLoading!!.hide()
        }
    }

    fun showLockedAppLoading(text: String) {
        // The lock is cleared before showing and set again afterwards, so the show always goes
        // through and the loader ends up locked. On the first call appLoading is still null, so
        // this line does nothing, and the instance created inside showAppLoading is then locked by
        // the next line.
        appLoading?.isLocked = false
        showAppLoading(text)
        appLoading?.isLocked = true
    }

    fun closeLockedApploading() {
        // The lock is cleared first so the hide that follows applies to a locked loader.
        appLoading?.isLocked = false;
        closeAppLoading()
    }

    /**
     * @param title 标题
     * @param content 内容
     * @param listener 确定点击侦听
     * */
    fun showQuickDialog(
        title: String? = null,
        content: String,
        listener: View.OnClickListener? = null,
        confirm: String? = null,
        cancel: String? = null
    ) {
        val quickDialog = BaseQuickDialog(this)
        quickDialog.setTitle(title)
        quickDialog.setContent(content)
        // The caller's listener runs first and then the dialog is dismissed, so the callback can
        // still read the dialog's state.
        quickDialog.tvConfirm?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                listener?.onClick(v)
                quickDialog.dismiss()
            }

        })
        quickDialog.setConfirm(confirm)
        quickDialog.setCancel(cancel)
        quickDialog.showWindowSize(
            resources.getDimension(R.dimen.dp_288).toInt(),
            resources.getDimension(R.dimen.dp_126).toInt()
        )
        appQuickDialog = quickDialog
    }

    /**
     * 链接弹窗
     *
     */
    fun showLinkDialog(
        title: String? = null,
        confirmListener: View.OnClickListener? = null,
        cancelListener: View.OnClickListener? = null,
        confirm: String? = null,
        cancel: String? = null
    ) {
        val quickDialog = BaseQuickDialog(this)
        quickDialog.setTitle(title)
        // Shows link content instead of a text body, so this helper takes no content parameter.
        quickDialog.setLinkContent()
        quickDialog.tvConfirm?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                confirmListener?.onClick(v)
                quickDialog.dismiss()
            }

        })
        quickDialog.tvCancel?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                cancelListener?.onClick(v)
                quickDialog.dismiss()
            }

        })
        quickDialog.setConfirm(confirm)
        quickDialog.setCancel(cancel)
        quickDialog.showWindowSize(
            resources.getDimension(R.dimen.dp_288).toInt(),
            resources.getDimension(R.dimen.dp_126).toInt()
        )
        appQuickDialog = quickDialog
    }


    /**
     * @param title 标题
     * @param content 内容
     * @param confirm 确定按钮文字
     * @param cancel 保留按钮文字
     * @param confirmListener 确定点击侦听
     * @param cancelListener 保留点击侦听
     * */
    fun showQuickDialog(
        title: String, content: String,
        confirm: String? = null,
        cancel: String? = null,
        confirmListener: View.OnClickListener? = null,
        cancelListener: View.OnClickListener? = null
    ) {
        // Same as the first showQuickDialog, but title is required, the parameter order is
        // different, and the cancel button also gets a listener that dismisses the dialog.
        val quickDialog = BaseQuickDialog(this)
        quickDialog.setTitle(title)
        quickDialog.setContent(content)
        quickDialog.tvConfirm?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                confirmListener?.onClick(v)
                quickDialog.dismiss()
            }

        })
        quickDialog.tvCancel?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                cancelListener?.onClick(v)
                quickDialog.dismiss()
            }

        })
        quickDialog.setConfirm(confirm)
        quickDialog.setCancel(cancel)
        quickDialog.showWindowSize(
            resources.getDimension(R.dimen.dp_288).toInt(),
            resources.getDimension(R.dimen.dp_126).toInt()
        )
        appQuickDialog = quickDialog
    }

    /**
     * 带提示
     * */

    fun showQuickDialogTips(
        title: String, content: String,
        tips: String,
        confirm: String? = null,
        cancel: String? = null,
        confirmListener: View.OnClickListener? = null,
        cancelListener: View.OnClickListener? = null,
        tipsListener: View.OnClickListener? = null
    ) {
        val quickDialog = BaseQuickDialog(this)
        quickDialog.setTitle(title)
        quickDialog.setContent(content)
        quickDialog.tvConfirm?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                confirmListener?.onClick(v)
                quickDialog.dismiss()
            }

        })
        quickDialog.tvCancel?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                cancelListener?.onClick(v)
                quickDialog.dismiss()
            }

        })
        quickDialog.tvTips?.setText(tips)
        quickDialog.tvTips?.visibility = View.VISIBLE
        // Unlike the buttons, clicking the tips text does not dismiss the dialog. It flips the
        // text's selected state, swaps the check icon to match, and then calls tipsListener.
        quickDialog.tvTips?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                v.isSelected = !v.isSelected
                if (v is TextView) {
                    if (v.isSelected) {
                        v.setTextDrawable(
                            if (Global.selectSection == SectionEnum.SeniorMiddles)
                                R.drawable.icon_checked
                            else R.drawable.icon_checked_green, 0)
                    } else {
                        v.setTextDrawable(R.drawable.icon_unchecked, 0)
                    }
                }
                tipsListener?.onClick(v)
            }
        })
        quickDialog.setConfirm(confirm)
        quickDialog.setCancel(cancel)
        quickDialog.showWindowSize(
            resources.getDimension(R.dimen.dp_288).toInt(),
            resources.getDimension(R.dimen.dp_126).toInt()
        )
        appQuickDialog = quickDialog
    }

    /**
     * 提示弹框
     *
     */
    fun showTipsDialog(
        content: String,
        listener: View.OnClickListener? = null,
        outsideTouchable: Boolean = true
    ) {
        val quickDialog = BaseQuickDialog(this)
        quickDialog.setTitle("温馨提示")
        quickDialog.setContent(content)
        quickDialog.setCancel("知道了")
        quickDialog.setConfirm("")
        quickDialog.setOutsideTouchable(outsideTouchable)
        // Only the cancel button gets a listener here, and that listener dismisses the dialog.
        quickDialog.tvCancel?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                listener?.onClick(v)
                quickDialog.dismiss()
            }

        })
        quickDialog.showWindowSize(
            resources.getDimension(R.dimen.dp_288).toInt(),
            resources.getDimension(R.dimen.dp_126).toInt()
        )
        appQuickDialog = quickDialog
    }


    /**
     * 结束页面
     * @param message 消息
     * */
    fun finish(message: String) {
        // The toast is shown before finishing, so the message stays visible after the activity
        // closes.
        ToastUtils.show(message)
        finish()
    }


    fun dog2ThenKill(clazz: Class<*>) {
        // The next activity is started before this one finishes.
        dog2(clazz)
        finish()
    }

    /**
     * 页面跳转
     * @param clazz 页面类型
     * */
    fun dog2(clazz: Class<*>) {
        // A requestCode of -1 makes dog2 use a plain startActivity with no result expected.
        dog2(clazz, null, -1)
    }

    fun dog2(clazz: Class<*>, bundle:Bundle? = null, requestCode:Int = -1) {

        var intent = Intent(this,clazz)
        bundle?.let { intent.putExtras(it) }
        // Any value other than -1 goes to startActivityForResult, so callers must not use -1 as a
        // real request code.
        requestCode.let { it ->
            if (it == -1) startActivity(intent)
            else startActivityForResult(intent,requestCode)
        }
    }


    /**
     * 护眼模式
     * */
    fun initEyeModeView() {
        // The overlay is added to the window's decor view rather than the content layout, so it
        // covers the whole window.
        val layout = window.decorView as FrameLayout
        view = View(this)
        val params = WindowManager.LayoutParams()
        params.flags = 0
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        view!!.layoutParams = params
        layout.addView(view)
        // The stored setting is applied at once so the overlay starts in the right state.
        eyeProtection()
    }



    fun eyeProtection() {
        //获取护眼模式开关状态
        val check = Hawk.get<Boolean>(Constant.EYE_PRODUCTION, false)
        //是否需要设置护眼模式
        if (check) {
            // With 30, getEyeModeColor returns argb(67, 128, 116, 37), which is a semi-transparent
            // warm tint.
            view!!.setBackgroundColor(getEyeModeColor(30))//设置阴影色值
        } else {
            view!!.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent))
        }
    }

    /**
     * 获取护眼模式背景颜色值
     *
     * @return 护眼模式背景颜色值
     */
    fun getEyeModeColor(blueFilterPercent: Int): Int {
        var blueFilterPercent = blueFilterPercent
        // The input is clamped to 10..80, so 5 is treated as 10 and 95 as 80.
        blueFilterPercent = if (blueFilterPercent < 10) {
            10
        } else if (blueFilterPercent > 80) {
            80
        } else {
            blueFilterPercent
        }
        // Each channel moves linearly with percent/80 and is truncated by toInt. At 80 the result
        // is argb(180, 10, 10, 0). At 10 it is argb(22, 176, 158, 52).
        val a = blueFilterPercent / 80.0f * 180
        val r = 200 - blueFilterPercent / 80.0f * 190
        val g = 180 - blueFilterPercent / 80.0f * 170
        val b = 60 - blueFilterPercent / 80.0f * 60
        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }


}
