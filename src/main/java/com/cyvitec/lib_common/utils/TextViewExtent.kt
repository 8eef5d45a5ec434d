/*
 * Puts a drawable resource on one side of a TextView and clears the other three sides.
 */
package com.cyvitec.lib_common.utils

import android.os.Build
import android.widget.TextView

/**
 * @param direction  0 = left, 1 = top, 2 = right, 3 = bottom
 */
fun TextView.setTextDrawable(res: Int, direction: Int) {
    val drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        context.resources.getDrawable(res, null)
    } else {
        context.resources.getDrawable(res)
    }
    // setCompoundDrawables uses the bounds already set, so they are fixed to the drawable's
    // minimum size here.
    drawable.setBounds(
        0,
        0,
        drawable.minimumWidth,
        drawable.minimumHeight
    )
    // Any value outside 0 to 2, such as 3 or 7, puts the drawable at the bottom.
    when(direction) {
        0 -> setCompoundDrawables(drawable, null, null, null)
        1 -> setCompoundDrawables(null, drawable, null, null)
        2 -> setCompoundDrawables(null, null, drawable, null)
        else -> setCompoundDrawables(null, null, null, drawable)
    }
}
