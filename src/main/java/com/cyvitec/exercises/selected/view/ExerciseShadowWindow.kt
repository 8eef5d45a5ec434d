/*
 * A one-time guide overlay for the exercise screen: the caller picks a mode with setModeType, then
 * calls show, which reads two Hawk flags for that mode and only displays the window when neither
 * blocks it. Pressing OK stores a never-show flag if the check view is selected, then
 * closeThisTime stores a cleared show-this-time flag and hides. setModeType should come before
 * show, since show and the OK handler both branch on showType.
 */
package com.cyvitec.exercises.selected.view

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.orhanobut.hawk.Hawk
import com.cyvitec.exercises.R
import com.cyvitec.lib_common.quick.BaseQuickDecorWindow

//1、显示作为遮罩层
//2、滚动范围内: 不遮罩
//3、点击ok后：勾选时永不再展示，否则仅本次不再展示
class ExerciseShadowWindow(activity: Activity, layoutResId: Int , convert: BaseQuickDecorWindow.Convert? = null):BaseQuickDecorWindow(activity,layoutResId,convert) {

    //当前显示哪种模式
    private var showType = Type_Normal

    private var vg_is_check :View
    private var tv_show_text :TextView?
    init {
        // These lookups run in init, before the secondary constructor body, so the listeners below
        // can use both views.
        vg_is_check = rootView.findViewById(R.id.vg_is_check)
        tv_show_text = rootView.findViewById(R.id.tv_show_text)
    }

    /**
     * Only this constructor wires the check and OK listeners; an instance built with the primary
     * constructor has neither.
     */
    constructor(activity: Activity):this(activity,R.layout.exe_act_do_exercises_shadow) {
        outsideTouchCancelable = false

        vg_is_check.setOnClickListener{
            vg_is_check.isSelected = !vg_is_check.isSelected
        }

        rootView.findViewById<View>(R.id.tv_click_OK).setOnClickListener {
            if (vg_is_check.isSelected) {
                // Any type other than Type_Normal maps to the Zimu key, e.g. setModeType(2), tick,
                // OK stores Tag_Zimu_Never_Show = true.
                Hawk.put(if (showType==Type_Normal) Tag_Normal_Never_Show else Tag_Zimu_Never_Show, true)
            }
            closeThisTime()
        }
    }

    /**
     * Returns this so it can be chained before show().
     */
    fun setModeType(type: Int):ExerciseShadowWindow {
        showType = type
        if (type == Type_Normal) {
            rootView.findViewById<View>(R.id.main_scrollview).visibility = View.GONE
            rootView.findViewById<View>(R.id.drag_judge_view).visibility = View.GONE
            rootView.findViewById<View>(R.id.child_serial_rv).visibility = View.GONE
            tv_show_text!!.text = "左右滑动, 查看其它试题"
        } else {
            rootView.findViewById<View>(R.id.main_scrollview).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.drag_judge_view).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.child_serial_rv).visibility = View.VISIBLE
            tv_show_text!!.text = "在此区域内左右滑动，切换小题"
        }
        return this
    }

    override fun show() {
        // Clears any earlier tick so each showing starts unchecked.
        vg_is_check.isSelected = false

        if (showType == Type_Normal) {
            // With nothing stored, the defaults (false, true) let the window show.
            if (!Hawk.get(Tag_Normal_Never_Show,false)) {
                val showThisTime :Boolean = Hawk.get(Tag_Normal_Show_This_Time,true)
                if (showThisTime) {
                    super.show()
                }

            }
        } else {
            if (!Hawk.get(Tag_Zimu_Never_Show,false)) {
                val showThisTime :Boolean = Hawk.get(Tag_Zimu_Show_This_Time,true)
                if (showThisTime) {
                    super.show()
                }
            }
        }
    }

    fun closeThisTime() {
        // While this stays false, later show() calls in the same mode skip super.show().
        Hawk.put(if (showType==Type_Normal) Tag_Normal_Show_This_Time else Tag_Zimu_Show_This_Time, false)
        hide()
    }

    companion object {
        const val Type_Normal = 1;
        const val Type_Zimu = 2;
        const val Tag_Normal_Never_Show = "Tag_Normal_Never_Show"
        const val Tag_Normal_Show_This_Time = "Tag_Normal_Show_This_Time"
        const val Tag_Zimu_Never_Show = "Tag_Zimu_Never_Show"
        const val Tag_Zimu_Show_This_Time = "Tag_Zimu_Show_This_Time"
    }
}
