/*
 * An empty view whose height is the status bar height and whose width is the size from the
 * parent's spec. The height sits in the companion object, so all instances share it. Each
 * constructor refreshes it on KitKat or later; on earlier versions it stays 0.
 */
package com.cyvitec.lib_common.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View

import com.cyvitec.lib_common.utils.ScreenUtils

class StatusBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    companion object {
        private var statusBarHeight = 0


    }

    init {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = ScreenUtils.getStatusHeight(context)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The mode of the width spec is ignored, and the requested height is replaced by the
        // shared status bar height.
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), statusBarHeight)
    }


}
