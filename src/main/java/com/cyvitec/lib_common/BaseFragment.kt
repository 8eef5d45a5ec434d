/*
 * Base for fragments hosted by BaseActivity: it captures the host on attach, inflates setLayoutId,
 * and in onViewCreated binds views, registers with RxBus, runs initViewsAndEvents and then reports
 * the stored exam section through onSelectSection. onDestroyView releases the binding and bus
 * registration, so both are tied to the view's lifetime. It also offers helpers for popping the
 * back stack, starting activities and showing a BaseQuickInputDialog.
 */
package com.cyvitec.lib_common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import butterknife.ButterKnife
import butterknife.Unbinder

import com.hwangjr.rxbus.RxBus
import com.orhanobut.hawk.Hawk
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.quick.BaseQuickInputDialog

abstract class BaseFragment : Fragment() {

    /**
     * Stays null when the host is not a BaseActivity.
     */
    var baseActivity: BaseActivity? = null

    private var unBinder: Unbinder? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachToContext(context)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Below API 23 the host is captured here; from 23 onward onAttach(Context) does it, and
        // the check avoids doing it twice.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity)
        }
    }

    private fun onAttachToContext(context: Context) {
        if (context is BaseActivity) baseActivity = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(setLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        unBinder = ButterKnife.bind(this, view)

        RxBus.get().register(this)

        // Runs before onSelectSection, so subclass views exist when the stored section,
        // SeniorMiddles if none is saved, is delivered.
        initViewsAndEvents(view)

        // A clickable root consumes touch events, so taps on empty space do not fall through to
        // views underneath.
        view.isClickable = true

        // 通知当前选择的考试科目
        onSelectSection(Hawk.get("section", SectionEnum.SeniorMiddles))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (unBinder != null) unBinder?.unbind()

        RxBus.get().unregister(this)
    }

    /**
     * 权限检查
     */
    fun isPermissionGranted(): Boolean = Hawk.get(Constant.CHECK_XQKZ, false)

    /**
     * 弹出返回栈
     */
    fun popBackStack() {
        try {
            Global.hideSoftKeyboard(baseActivity) // 隐藏输入框
            // Pops only while resumed; any exception is printed rather than thrown.
            if (isResumed && fragmentManager != null) {
                fragmentManager!!.popBackStackImmediate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dog2(clazz: Class<*>, bundle: Bundle? = null, requestCode: Int = -1){
        val intent = Intent(baseActivity, clazz)
        if (bundle != null) intent.putExtras(bundle)
        // With the default requestCode of -1 no result comes back, so this acts as a plain start.
        startActivityForResult(intent, requestCode)
    }

    /**
     * @param title 标题
     * @param tip 内容
     * @param hint 输入框提示
     */
    fun showQuickInputDialog(title: String, tip: String, hint: String,
                             content: String? = null,
                             confirm: String? = null,
                             cancel: String? = null,
                             confirmListener: View.OnClickListener? = null,
                             cancelListener: View.OnClickListener? = null,
                             isShowInput:Boolean = false) {
        // Nothing is shown without a BaseActivity host.
        val baseActivity = this.baseActivity ?: return
        val dialog = BaseQuickInputDialog(baseActivity, isShowInput)
        dialog.setTitle(title)
        dialog.setTip(tip)
        dialog.setHint(hint)
        dialog.setContent(content)
        // 确定
        dialog.tvConfirm?.setOnClickListener {
            // The confirm listener receives the input field rather than the button, so callers can
            // read the typed text; either button closes the dialog after its listener runs.
            confirmListener?.onClick(dialog.inputEdit)
            dialog.dismiss()
        }
        // 取消
        dialog.tvCancel?.setOnClickListener {
            cancelListener?.onClick(it)
            dialog.dismiss()
        }

        dialog.setConfirm(confirm)
        dialog.setCancel(cancel)

        dialog.setOutsideTouchable(false)

        dialog.showWindowSize(resources.getDimension(R.dimen.dp_214).toInt(), resources.getDimension(R.dimen.dp_140).toInt())

    }


    /**
     * 简易确定取消dialog
     * @param title 标题
     * @param tip 提示内容
     * @param hint 输入框的hint内容
     * @param confirmListener 确定按钮的回调(默认带小键盘填充)
     */
    fun showQuickInputDialog(title: String, tip: String, hint: String, confirmListener: View.OnClickListener? = null) {
        // Always shows the input field, with fixed confirm and cancel labels and no cancel
        // listener.
        showQuickInputDialog(title, tip, hint, isShowInput = true, confirm = "确定",
                cancel = "取消", confirmListener = confirmListener)
    }

    /**
     * 自定义布局
     */
    abstract fun setLayoutId(): Int

    /**
     * 初始化数据和动作
     */
    open fun initViewsAndEvents(view: View) {}

    /**
     * 显示在activity中
     */
    open fun onShowInActivity(){}

    /**
     * 考试科目切更新
     */
    open fun onSelectSection(sectionEnum: SectionEnum): Unit {}
}
