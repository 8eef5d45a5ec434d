/*
 * Builds a reusable confirm dialog from one inflated layout, shown either as a plain message or as
 * a labelled text input, and exposes its views so callers or subclasses can fill them and attach
 * handlers. The constructor resolves every view, picks input or message mode, styles both buttons
 * by the globally selected section, wires cancel to dismiss and creates the Dialog, whose
 * dismissal calls the host's hideBottomUIMenu when it is a BaseTitleActivity. The setters can run
 * before or after showing. show() and showWindowSize() both display the dialog and then install
 * the navigation-hiding flags on its window.
 */
package com.cyvitec.lib_common.quick

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.R
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.view.base.BaseTitleActivity

/**
 * isShowInput defaults to false, so a dialog built from just an activity shows tvContent and hides
 * the input row.
 */
open class BaseQuickInputDialog(activity : Activity, isShowInput : Boolean = false) {

    val tvTitle: TextView
    val tvContent: TextView
    val tvCancel: TextView
    val tvConfirm: TextView
    val inputLayout: LinearLayout
    val inputEdit: EditText
    val inputTip: TextView

    val dialog: Dialog
    val rootView: View


    init {
        val view: View = View.inflate(activity, R.layout.dialog_input_default, null)
        tvTitle = view.findViewById<TextView>(R.id.title)
        tvContent = view.findViewById<TextView>(R.id.tv_content)
        tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)

        inputLayout = view.findViewById<LinearLayout>(R.id.tv_message_edit_layout)
        inputEdit = view.findViewById(R.id.tv_message_edit)
        inputTip = view.findViewById(R.id.tv_message_edit_tip)
        // Exactly one of inputLayout and tvContent is visible after construction, though a later
        // setContent with non-empty text makes tvContent visible again even in input mode.
        if (isShowInput) {
            inputLayout.visibility = View.VISIBLE
            tvContent.visibility = View.GONE
        } else {
            inputLayout.visibility = View.GONE
            tvContent.visibility = View.VISIBLE
        }


        // Checked once here, so changing Global.selectSection later does not restyle a dialog that
        // already exists; every section other than SeniorMiddles gets green buttons with white
        // text.
        if (Global.selectSection == SectionEnum.SeniorMiddles) {
            tvCancel?.setBackgroundResource(R.drawable.common_shape_yuanjiao2_solid_yellow)
            tvConfirm?.setBackgroundResource(R.drawable.common_shape_yuanjiao2_solid_yellow)
            tvConfirm.setTextColor(ContextCompat.getColor(view.context, R.color.main_title))
            tvCancel.setTextColor(ContextCompat.getColor(view.context, R.color.main_title))
        } else {
            tvCancel?.setBackgroundResource(R.drawable.common_shape_yuanjiao2_solid_green)
            tvConfirm?.setBackgroundResource(R.drawable.common_shape_yuanjiao2_solid_green)
            tvConfirm.setTextColor(ContextCompat.getColor(view.context, R.color.white))
            tvCancel.setTextColor(ContextCompat.getColor(view.context, R.color.white))
        }

        // Only cancel gets a listener here; tvConfirm has none in this class, so callers attach
        // its click handler themselves.
        tvCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        dialog = Dialog(view.context, R.style.InputDialog)
        dialog.setContentView(view)
        // Runs on every dismissal, whether from the cancel button, an outside touch or back, so
        // the host activity gets its hideBottomUIMenu call each time the dialog closes.
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface?) {
                if (activity is BaseTitleActivity){
                    activity.hideBottomUIMenu()
                }
            }
        })
        rootView = view
    }

    /**
     * 隐藏导航栏，并在系统栏重新出现时再次进入沉浸模式
     */
    private fun hideMenu(dialog: Dialog) {
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION
        dialog.window?.decorView?.systemUiVisibility = 2
        // Re-applies flags whenever the dialog's system UI visibility changes, such as when the
        // bars reappear; the value chosen depends on whether the API level is at least 19.
        dialog.window!!.decorView.setOnSystemUiVisibilityChangeListener(View.OnSystemUiVisibilityChangeListener {
            // 沉浸式全屏标志（API 19 起包含 IMMERSIVE_STICKY）
            val uiOptions = if (Build.VERSION.SDK_INT >= 19) 5894 else 1799
            dialog.window!!.decorView.systemUiVisibility = uiOptions
        })
    }

    fun setConfirm(text: String?) {
        // Only null falls back to "确认"; an empty string is set as given and leaves the button
        // blank.
        tvConfirm?.setText(if (text == null) "确认" else text)
    }


    /**
     * Calling setTip() with no argument restores the default label.
     */
    fun setTip(text: String? = "Mac地址：") {
        inputTip?.setText(text)
    }

    fun setHint(text: String? = "请输入Mac地址后四位") {
        inputEdit?.setHint(text)
    }

    fun setContent(text: String?) {
        // Null or empty text hides the view, so setContent(null) removes the message line instead
        // of leaving an empty gap.
        tvContent?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        tvContent?.setText(text)
    }

    /**
     * 设置title
     */
    fun setTitle(text: String?) {
        tvTitle?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        tvTitle?.setText(text)
    }

    /**
     * 设置取消
     */
    fun setCancel(text: String? = "取消") {
        // setCancel("") or setCancel(null) removes the cancel button entirely, leaving only
        // confirm; setCancel() shows "取消".
        tvCancel?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        tvCancel?.setText(text)
    }


    /**
     * 点击外面是否可以dismiss
     */
    fun setOutsideTouchable(outsideTouchable: Boolean = true) {
        // With the default true, touching outside dismisses the dialog and so also triggers the
        // dismiss listener.
        dialog.setCanceledOnTouchOutside(outsideTouchable)
    }


    open fun show() {
        dialog.show()
        // hideMenu runs after show(), so its flags land on the window that is now displayed.
        hideMenu(dialog)
    }

    fun showWindowSize(width: Int, height: Int) {
        show()
        // Size is applied after showing, in pixels or the usual layout constants, replacing the
        // window's width and height for this display.
        dialog.window?.setLayout(width, height)
    }

    /**
     * Cancel clicks go through this open method, so an override must still call dialog.dismiss()
     * or the dialog stays open and the dismiss listener never runs.
     */
    open fun dismiss() {
        dialog.dismiss()
    }
}
