/*
 * A RecyclerView measured with an AT_MOST height: it is capped at maxHeight when that is positive,
 * and otherwise effectively uncapped so it wraps its content.
 */
package com.cyvitec.exercises.evaluation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MaxRecyclerView : RecyclerView {
    private var maxHeight: Int = 0

    constructor(context: Context, maxHeight: Int = 0) : super(context) {
        this.maxHeight = maxHeight
    }

    /**
     * Views inflated from XML keep maxHeight at 0 and so get no cap.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Shifting right by 2 keeps the size within the bits MeasureSpec reserves for size, since
        // the top two bits hold the mode.
        val height = if (maxHeight > 0) maxHeight else Int.MAX_VALUE shr 2
        val maxheightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, maxheightMeasureSpec)
    }
}
