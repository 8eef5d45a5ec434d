/*
 * A ViewPager whose swiping can be switched off. While isLocked is true, both touch handlers
 * return false without calling ViewPager, so drags are neither taken from children nor used to
 * turn pages.
 */
package com.cyvitec.lib_common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

open class LockedViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    var isLocked = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isLocked)
            return super.onInterceptTouchEvent(ev)
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isLocked)
            return super.onTouchEvent(event)
        return false
    }
}
