/*
 * Builds a styled Dialog around a title, content, cancel and confirm layout. Construction inflates
 * the layout, finds the views, colours the buttons by Global.selectSection and wires cancel and
 * dismiss handling. Callers set text through the setters and then call one show method, which
 * opens the dialog and applies immersive flags. The showWindow variants then resize the window. A
 * subclass can supply another layout; any id missing from it leaves that view null, and every
 * access goes through ?.
 */
package com.cyvitec.lib_common.quick

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.H5Activity
import com.cyvitec.lib_common.R
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.view.base.BaseTitleActivity

@Suppress("MemberVisibilityCanBePrivate")
open class BaseQuickDialog(activity: Activity, layoutId: Int = R.layout.dialog_default) {
    val rootView = View.inflate(activity, layoutId, null)

    val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
    val tvContainer = rootView.findViewById<TextView>(R.id.tv_container)
    val flContainer = rootView.findViewById<FrameLayout>(R.id.fl_container)
    val tvCancel = rootView.findViewById<TextView>(R.id.tv_cancel)
    val tvConfirm = rootView.findViewById<TextView>(R.id.tv_confirm)

    /** Activity的强引用*/
    val mContext: Activity? = activity

    /** 显示提示 */
    val tvTips = rootView.findViewById<TextView>(R.id.layout_show_tips)

    /**
     * The dialog uses rootView's context, which is the passed activity because View.inflate was
     * given it. The BottomDialog style is applied.
     */
    val dialog = Dialog(rootView.context, R.style.BottomDialog)

    init {
        // 按学段设置按钮和提示文字颜色
        if (Global.selectSection == SectionEnum.SeniorMiddles) {
            tvCancel?.setTextColor(ContextCompat.getColor(rootView.context, R.color.huang))
            tvConfirm?.setTextColor(ContextCompat.getColor(rootView.context, R.color.huang))
            tvTips?.setTextColor(ContextCompat.getColor(rootView.context, R.color.huang))
        } else {
            tvCancel?.setTextColor(ContextCompat.getColor(rootView.context, R.color.C42D7A2))
            tvConfirm?.setTextColor(ContextCompat.getColor(rootView.context, R.color.C42D7A2))
            tvTips?.setTextColor(ContextCompat.getColor(rootView.context, R.color.C42D7A2))
        }
        // Cancel goes through the overridable dismiss(), so subclasses can intercept it.
        tvCancel?.setOnClickListener { dismiss() }
        dialog.setContentView(rootView)
        /** 关闭后隐藏底部UI */
        dialog.setOnDismissListener {
            if (activity is BaseTitleActivity) {
                activity.hideBottomUIMenu()
            }
        }
    }

    /**
     * Hides navigation right after show(). The listener then re-applies a full immersive flag set
     * whenever system UI visibility changes. KITKAT and later get IMMERSIVE_STICKY; earlier
     * versions get LOW_PROFILE instead.
     */
    @Suppress("DEPRECATION")
    private fun hideMenu(dialog: Dialog) {
        dialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        dialog.window!!.decorView.setOnSystemUiVisibilityChangeListener {
            val uiOptions2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            } else {
                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
            dialog.window!!.decorView.systemUiVisibility = uiOptions2
        }
    }

    /**
     * A null text falls back to "确认".
     */
    fun setConfirm(text: String?) {
        tvConfirm?.text = text ?: "确认"
    }

    /**
     * Empty or null text hides the content view. Otherwise the text is finally set as parsed HTML,
     * so any markup in it is rendered.
     */
    fun setContent(text: String) {
        tvContainer?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        tvContainer?.text = text
        tvContainer?.text = Html.fromHtml(text)
    }

    /**
     * Replaces the content with the agreement text and its clickable spans. LinkMovementMethod is
     * what lets span taps reach their onClick. This needs mContext to be non-null.
     */
    fun setLinkContent() {
        tvContainer?.text = getClickableSpan()
        tvContainer?.movementMethod = LinkMovementMethod.getInstance()
        tvContainer?.highlightColor = mContext?.let { ContextCompat.getColor(it, R.color.colorPrimaryGreen) }!!
    }

    /**
     * Null or empty text hides the title.
     */
    fun setTitle(text: String?) {
        tvTitle?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        tvTitle?.text = text
    }

    /**
     * Calling this with no argument shows "取消". Passing null or "" hides the cancel button.
     */
    fun setCancel(text: String? = "取消") {
        tvCancel?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        tvCancel?.text = text
    }

    fun setOutsideTouchable(outsideTouchable: Boolean = true) {
        dialog.setCanceledOnTouchOutside(outsideTouchable)
    }

    open fun show() {
        dialog.show()
        hideMenu(dialog)
    }

    open fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Each showWindow variant calls show(), including hideMenu, and then resizes the window. This
     * one sizes both dimensions to the content.
     */
    open fun showWindowWrap() {
        this.show()
        dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Full width, height sized to the content.
     */
    fun showWindowMatch() {
        this.show()
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun showWindowSize(width: Int, height: Int){
        this.show()
        dialog.window?.setLayout(width, height)
    }

    /**
     * The default width is the dp_288 dimension converted to pixels and truncated to an Int.
     */
    fun showWindowWidthSize(width: Int = rootView.context.resources.getDimension(R.dimen.dp_288).toInt()) {
        this.show()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The span offsets are character indices into content. Each colour span starts one character
     * before its clickable span and ends one after it, so any edit to the text shifts every range,
     * and they must be recomputed.
     */
    private fun getClickableSpan(): SpannableString {
        val content = "        感谢您下载并使用晨星App，我们非常重视您的个人信息和隐私保护。" +
                "\n        为了更好的保障您的权益，请您认真阅读《用户服务协议》和《隐私政策》的全部内容，同意并接受全部条款后开始我们的产品和服务。"
        val spanableInfo = SpannableString(content)
        // Both spans share one Intent. Each onClick overwrites the title and url extras before
        // starting it, so the last tap decides what opens.
        val intent = Intent(mContext, H5Activity::class.java)
        spanableInfo.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                intent.putExtra("title", "用户服务协议")
                intent.putExtra("url", "https://www.app-site.example/user_secrecy.html")
                mContext?.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }
        }, 68, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // mContext!! requires a non-null activity at build time.
        spanableInfo.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext!!, R.color.colorAccent)), 67, 75, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanableInfo.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                intent.putExtra("url", "https://www.app-site.example/secrecy.html")
                intent.putExtra("title", "隐私政策")
                mContext?.startActivity(intent)
            }

            // Only this span sets its own paint colour. The first span relies on the
            // ForegroundColorSpan around it.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = ContextCompat.getColor(mContext!!, R.color.colorAccent)
            }
        }, 77, 81, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanableInfo.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorAccent)), 76, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanableInfo
    }
}
