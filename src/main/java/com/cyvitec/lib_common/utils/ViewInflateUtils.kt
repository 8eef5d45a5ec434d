/*
 * Builds the standard empty-state view from the c_view_empty layout, with a caller-supplied
 * message and optional image.
 */
package com.cyvitec.lib_common.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cyvitec.lib_common.R

class ViewInflateUtils {
    companion object {
        fun createEmptyView(context: Context?, text: String, srcId: Int): View? {
            // The view is inflated with no parent, so it is not attached; the caller places it.
            var emptyView = View.inflate(context, R.layout.c_view_empty, null)
            emptyView?.let {
                it.findViewById<TextView>(R.id.tv_empty).text = text
                val imageView = it.findViewById<ImageView>(R.id.iv_empty)
                // A srcId of zero or below hides the image, leaving only the text.
                if (srcId > 0) {
                    imageView.setImageResource(srcId)
                } else {
                    imageView.visibility = View.GONE
                }
            }
            return emptyView
        }
    }

}
