/*
 * Wraps each subclass layout in a shared top bar, keeps a clock in that bar ticking, and handles
 * section switching, the volume toggle, back handling and a small input dialog. onCreate applies a
 * theme from the stored section and builds the layout according to titleType(). onResume hides the
 * navigation bar and starts the clock, and onPause stops it. The stored "section" and "volume"
 * values in Hawk are shared state: they are read while building the bar and written by the section
 * popup and the volume button. Subclasses supply setLayoutId() and may override the open hooks to
 * change the title style, back handling, volume reaction and section reaction.
 */
package com.cyvitec.lib_common.view.base

import android.annotation.SuppressLint
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.hawk.Hawk
import com.cyvitec.lib_common.R
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.enumm.TitleTypeEnum
import com.cyvitec.lib_common.quick.BaseQuickInputDialog
import com.cyvitec.lib_common.smartpen.SmartPen
import com.cyvitec.lib_common.utils.TimeUtils
import com.cyvitec.lib_common.view.popupwindow.SectionChangePopUpWindow
import com.cyvitec.lib_net.http.RetrofitUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
abstract class BaseTitleActivity : BasePenActivity() {

    private var sectionChangePopUpWindow: SectionChangePopUpWindow? = null

    /**
     * Holds the clock subscription. initTimer runs on every resume, so onPause must dispose this;
     * otherwise each resume would stack another one-second ticker.
     */
    private var timeDisposable: Disposable? = null

    /**
     * Formats the clock as hours and minutes, for example 14:05. It is only used on the main
     * thread, where the interval delivers its ticks.
     */
    private val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * Time in milliseconds of the last throttled pen check. It starts at 0, so the first tick
     * always runs the check.
     */
    private var doTimerTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the content view, so subclasses can look up views only after super.onCreate
        // returns.
        initTitleLayout()
    }

    override fun onResume() {
        if (isAutoHideBottomUIMenu())
            hideBottomUIMenu()
        onResumeSmartPen()
        initTimer()
        super.onResume()
    }


    override fun onPause() {
        timeDisposable?.dispose()
        timeDisposable = null
        super.onPause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // The back key is consumed only when a subclass opts in; otherwise it falls
                // through to the default Activity handling.
                if (isCustomizeBackEvent()) {
                    doBackEvent()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 选中学段
     */
    open fun onSelectSection(sectionEnum: SectionEnum) {
        // Appends "版" to the section name. Safe calls let this run harmlessly in layouts that lack
        // these views.
        findViewById<TextView>(R.id.main_top_module_change)?.text = "${sectionEnum.sectionName}版"
        // SeniorMiddles gets one AI icon and every other section gets the other.
        if (sectionEnum == SectionEnum.SeniorMiddles) {
            findViewById<ImageButton>(R.id.ib_ai)?.setImageResource(R.drawable.ic_ai_huang_ai)
        } else {
            findViewById<ImageButton>(R.id.ib_ai)?.setImageResource(R.drawable.ic_ai_green_ai)
        }
    }


    @SuppressLint("InflateParams")
    fun initTitleLayout() {
        // Applies the theme before setContentView so that the inflated views pick up its
        // attributes.
        resetAppTheme()
        when (titleType()) {
            TitleTypeEnum.NoTitle -> {
                setContentView(setLayoutId())
            }
            else -> {
                // With a non-null root, inflate attaches the subclass layout to the base layout
                // and returns that base root, which becomes the content view.
                setContentView(layoutInflater.inflate(setLayoutId(), layoutInflater.inflate(
                    R.layout.activity_base, null) as ViewGroup))

                // Inflates the top bar from its stub. This must happen before any bar view is
                // looked up, or every lookup below finds nothing.
                findViewById<ViewStub>(R.id.activity_base_topViewstub)?.inflate()
                // "1" means sound on and "0" means off; an unset value counts as on.
                findViewById<ImageButton>(R.id.layout_top_bar_ibtVolume)?.setImageResource(
                    if (Hawk.get("volume", "1") == "1") R.drawable.ic_volume_up else R.drawable.ic_volume_off)
                when (titleType()) {
                    // The main title shows the logo and the section switcher. The search view is
                    // hidden here even though its click opens the search route.
                    TitleTypeEnum.MainTitle -> {
                        findViewById<ImageView>(R.id.layout_top_bar_logoImg)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.layout_top_bar_titleText)?.visibility = View.GONE
                        findViewById<TextView>(R.id.main_top_module_change)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.main_top_module_search)?.visibility = View.GONE

                        findViewById<TextView>(R.id.main_top_module_change)?.setOnClickListener {
                            showChangeSection()
                        }
                        findViewById<TextView>(R.id.main_top_module_search)?.setOnClickListener {
                            ARouter.getInstance()
                                .build("/main/activity/Search").navigation()
                        }
                    }
                    else -> {
                        findViewById<ImageView>(R.id.layout_top_bar_logoImg)?.visibility = View.GONE
                        findViewById<TextView>(R.id.main_top_module_change)?.visibility = View.GONE
                        findViewById<TextView>(R.id.layout_top_bar_titleText)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.main_top_module_search)?.visibility = View.GONE

                        // The title text acts as a back button and follows the same opt-in rule as
                        // the back key.
                        findViewById<TextView>(R.id.layout_top_bar_titleText)?.setOnClickListener {
                            if (isCustomizeBackEvent()) {
                                doBackEvent()
                            } else {
                                finish()
                            }
                        }
                        // Flips the stored flag ("1" becomes "0", anything else becomes "1").
                        // onVolume runs before the new value is stored, so an override that reads
                        // Hawk still sees the old value.
                        findViewById<ImageButton>(R.id.layout_top_bar_ibtVolume)?.setOnClickListener {
                            var isVolume = "1"
                            if (Hawk.get("volume", "1") == "1") {
                                isVolume = "0"
                            }
                            onVolume(isVolume)
                            Hawk.put("volume", isVolume)
                        }
                    }
                }

            }
        }
    }

    /**
     * The default, CommonTitle, takes the plain-title branch in initTitleLayout.
     */
    open fun titleType(): TitleTypeEnum {
        return TitleTypeEnum.CommonTitle
    }

    /**
     * The layout resource inflated by initTitleLayout, either alone or inside the base layout.
     */
    abstract fun setLayoutId(): Int

    open fun isCustomizeBackEvent(): Boolean {
        return false
    }

    /**
     * 是否自动隐藏底部虚拟按键
     */
    open fun isAutoHideBottomUIMenu(): Boolean {
        return true
    }

    /**
     * Empty by default. It is called only when isCustomizeBackEvent() returns true.
     */
    open fun doBackEvent() {

    }

    /**
     * Does nothing when the current layout has no title text view, as with NoTitle.
     */
    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.layout_top_bar_titleText)?.text = title
    }


    /**
     * Only updates the icon: "1" shows the volume-up icon and any other value shows the muted
     * icon.
     */
    open fun onVolume(type: String) {
        if (type == "1")
            findViewById<ImageButton>(R.id.layout_top_bar_ibtVolume)?.setImageResource(R.drawable.ic_volume_up)
        else
            findViewById<ImageButton>(R.id.layout_top_bar_ibtVolume)?.setImageResource(R.drawable.ic_volume_off)
    }

    @SuppressLint("CheckResult")
    fun initTimer() {
        // A NoTitle layout has no clock view, so no ticker is started.
        if (titleType() == TitleTypeEnum.NoTitle)
            return
        // Fills the clock at once, because the interval's first tick only arrives after one
        // second.
        findViewById<TextView>(R.id.layout_top_bar_timeText)?.text = TimeUtils.getNowString(dateFormat)
        timeDisposable = Flowable.interval(1, TimeUnit.SECONDS,
            AndroidSchedulers.mainThread())
            .subscribe {
                val textView = findViewById<TextView?>(R.id.layout_top_bar_timeText)
                textView?.text = TimeUtils.getNowString(dateFormat)
                val currentTimeMillis = System.currentTimeMillis()
                // Throttles the pen check to at most once every 4000 ms. For example, if the check
                // ran at t=10000, ticks until t=13999 skip it and the tick at t=14000 runs it
                // again.
                if (currentTimeMillis - doTimerTime >= 1000 * 4) {
                    val smartPen = SmartPen.instance()
                    smartPen.isConnected
                    doTimerTime = currentTimeMillis
                }
            }
    }

    private fun resetAppTheme() {
        // Any exception while reading the stored values or setting the theme is swallowed, which
        // leaves the current theme in place.
        try {
            // With nothing stored, the default is SeniorMiddles and so AppHighTheme; every other
            // section uses AppMiddleTheme.
            when (Hawk.get("section", SectionEnum.SeniorMiddles)) {
                SectionEnum.SeniorMiddles -> setTheme(R.style.AppHighTheme)
                else -> setTheme(R.style.AppMiddleTheme)
            }
            if (Hawk.get("volume", "1") == "1") {
                findViewById<ImageButton>(R.id.layout_top_bar_ibtVolume)?.setImageResource(R.drawable.ic_volume_up)
            } else {
                findViewById<ImageButton>(R.id.layout_top_bar_ibtVolume)?.setImageResource(R.drawable.ic_volume_off)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * 隐藏底部虚拟按键
     */
    fun hideBottomUIMenu() {
        // SDK 12–18 sets the decor visibility to View.GONE. From SDK 19 on, the navigation bar is
        // hidden in sticky immersive mode, so a swipe shows it only briefly. SDK 11 and below only
        // get the pixel format change.
        window.setFormat(PixelFormat.TRANSPARENT)
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            val v = this.window.decorView
            v.systemUiVisibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            val decorView = window.decorView
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions
        }
    }

    /**
     * 切换学段
     * @return Unit
     */
    private fun showChangeSection() {
        // The popup is created once and then reused; its data is loaded only at creation.
        if (sectionChangePopUpWindow == null) {
            sectionChangePopUpWindow = SectionChangePopUpWindow(this,
                object : SectionChangePopUpWindow.OnItemClick {
                    // Stores the section, saves the pen note and sends the section code to the
                    // network layer before updating the views. The theme is read only in
                    // initTitleLayout, so it changes only when an activity is created again.
                    override fun onClick(sectionEnum: SectionEnum) {
                        Hawk.put("section", sectionEnum)
                        SmartPen.instance().saveNote()
                        RetrofitUtil.instance.setPhase(sectionEnum.sectionCode)
                        onSelectSection(sectionEnum)
                    }
                })
            sectionChangePopUpWindow?.loadData()
        }
        sectionChangePopUpWindow?.showAsDropDown(findViewById(R.id.main_top_module_change))
    }

    /**
     * 显示问答框
     * @param title String
     * @param content String?
     * @param confirm String?
     * @param cancel String?
     * @param confirmListener View.OnClickListener?
     * @param cancelListener View.OnClickListener?
     * @param isShowInput Boolean
     */
    fun showQuickInputDialog(
        title: String,
        content: String? = null,
        confirm: String? = null,
        cancel: String? = null,
        confirmListener: View.OnClickListener? = null,
        cancelListener: View.OnClickListener? = null,
        isShowInput: Boolean = false,
    ) {
        // Each call builds a new dialog.
        val inputDialog = BaseQuickInputDialog(this, isShowInput)
        inputDialog.setTitle(title)
        inputDialog.setContent(content)
        // The confirm listener receives the input field rather than the button, so the caller can
        // read what was typed; the dialog is dismissed after the listener runs.
        inputDialog.tvConfirm?.setOnClickListener {
            confirmListener?.onClick(inputDialog.inputEdit)
            inputDialog.dismiss()
        }
        inputDialog.tvCancel?.setOnClickListener {
            cancelListener?.onClick(it)
            inputDialog.dismiss()
        }
        inputDialog.setConfirm(confirm)
        inputDialog.setCancel(cancel)

        // getDimension returns pixels as a float, and the width and height are truncated to Int.
        inputDialog.showWindowSize(
            resources.getDimension(R.dimen.dp_214).toInt(),
            resources.getDimension(R.dimen.dp_140).toInt()
        )
    }

    /**
     * 显示问答框(带回调)
     * @param title String
     * @param confirmListener View.OnClickListener?
     */
    fun showQuickInputDialog(title: String, confirmListener: View.OnClickListener? = null) {
        // A preset with confirm and cancel labels and the input field shown; cancel only dismisses
        // the dialog.
        showQuickInputDialog(title, confirm = "确定", cancel = "取消", confirmListener = confirmListener, isShowInput = true)
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, as do the two setters
     * below.
     */
    fun setAiTeacherVisibility(isVisibility:Int) {
        findViewById<LinearLayout>(R.id.app_title_robot)?.visibility = isVisibility
    }
    fun setAiTeacherVolumeVisibility(isVisibility:Int) {
        findViewById<ImageButton>(R.id.layout_top_bar_ibtVolume)?.visibility = isVisibility
    }
    fun  setConnectVisibility(isVisibility:Int){
        findViewById<LinearLayout>(R.id.ll_connect)?.visibility = isVisibility
    }
}
