/*
 * Shows a layout as an overlay inside the activity's own decor FrameLayout and opens no separate
 * window. The constructor attaches the view hidden and runs the optional Convert hook once to bind
 * it. After that, show and hide only change its visibility.
 */
package com.cyvitec.lib_common.quick

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

open class BaseQuickDecorWindow(activity: Activity,layoutResId: Int,convert: Convert? = null){
    var outsideTouchCancelable = true
    var rootView: View

    init {
        val window = activity.window
        val decorView = window.decorView
        // The decor view is cast to FrameLayout. Inflating with it as parent but with attachToRoot
        // false gives the view matching layout params before addView attaches it.
        val decorFrameLayout = decorView as FrameLayout
        rootView = LayoutInflater.from(activity).inflate(layoutResId,decorFrameLayout,false)
        rootView.visibility = View.GONE
        // A tap on the root view, meaning any area its children do not consume, hides the overlay
        // only while outsideTouchCancelable is true.
        rootView.setOnClickListener {
            if (outsideTouchCancelable) {
                hide()
            }
        }
        decorFrameLayout.addView(rootView)

        /** 判断业务convert */
        convert?.convert(rootView)
    }

    open fun show(){
        rootView.visibility = View.VISIBLE
    }

    open fun hide(){
        rootView.visibility = View.INVISIBLE
    }

    @Suppress("unused")
    fun isShowing():Boolean{
        return rootView.visibility == View.VISIBLE
    }

    interface Convert {
        fun convert(view: View)
    }
}
