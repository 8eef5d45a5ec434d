/*
 * Shows a gesture-help dialog that closes itself after a countdown: init wires a three-column grid
 * to the adapter, showActions shows the window and starts the count, and timeDown reposts one
 * shared Runnable every second until time hits zero.
 */
package com.cyvitec.classroom.videoplay.tips

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.classroom.R
import com.cyvitec.lib_common.quick.BaseQuickDialog

class VideoTipsDialog(var activity: Activity, layoutId :Int = R.layout.dialog_class_video_tip) : BaseQuickDialog(activity, layoutId) {
    private val tvCloseTime: TextView
    private val rvGesture: RecyclerView
    private val vgTipsRight: View
    private var time = 3

    init {
        tvCloseTime = rootView.findViewById(R.id.tv_close_time)
        rvGesture = rootView.findViewById(R.id.rv_gesture)
        vgTipsRight = rootView.findViewById(R.id.vg_tips_right)
        rvGesture.layoutManager = GridLayoutManager(activity, 3)
        rvGesture.adapter = VideoTipsAdapter().showActions()
    }

    /**
     * isCenter hides the right-hand tips panel; the close label removes the pending tick before
     * dismissing, so no queued countdown step runs after closing.
     */
    fun showActions(isCenter: Boolean = false) {
        tvCloseTime.setOnClickListener {
            rootView.removeCallbacks(timeDownTask)
            dismiss()
        }
        vgTipsRight.visibility = if (isCenter) View.GONE else View.VISIBLE

        showWindowMatch()
        time = 3
        timeDown()
    }

    private fun timeDown() {
        tvCloseTime.text = "%d后关闭".format(time)
        // Starting from 3, the label reads 3, 2, 1, then 0, so the dialog is dismissed about three
        // seconds after it is shown.
        if (time > 0) {
            time--
            rootView.postDelayed(timeDownTask, 1000)
        } else {
            dismiss()
        }
    }

    // One shared instance so removeCallbacks matches what postDelayed queued
    private val timeDownTask = Runnable { timeDown() }
}
