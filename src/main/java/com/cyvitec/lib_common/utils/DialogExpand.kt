/*
 * Hides a dialog's navigation bar at once, then registers a listener that reapplies a full-screen,
 * immersive flag set whenever system-bar visibility changes.
 */
package com.cyvitec.lib_common.utils

import android.app.Dialog
import android.os.Build
import android.view.View

/**
 *@Module 隐藏菜单栏， 常驻显示沉浸式状态栏
 */
fun Dialog.hideMenu() {
    // Uses safe calls, so nothing happens here when the dialog has no window.
    this.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

    // 系统栏重新出现时再次隐藏
    this.window!!.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
        val uiFlags = if (Build.VERSION.SDK_INT >= 19) {
            // Uses IMMERSIVE_STICKY on API 19 and later, so bars swiped into view hide again by
            // themselves.
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            // Below API 19, LOW_PROFILE takes the place of the sticky immersive flag.
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
        }
        // The listener's visibility argument is never consulted; every change reapplies the whole
        // flag set.
        this@hideMenu.window!!.decorView.systemUiVisibility = uiFlags
    }
}
