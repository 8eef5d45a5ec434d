/*
 * Binds remote images and purchase status to views: book covers load through Glide with a fixed
 * placeholder, and a purchase code plus a deadline in millis pick a label image and a validity
 * text.
 */
package com.cyvitec.lib_common

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.cyvitec.lib_common.utils.TimeUtils

object GlideHelper {

    fun loadBookCover(context: Context?, url: String?, view: ImageView) {
        context?.let {
            var dealUrl = url
            if (null == url || !url.startsWith("http")) {
                dealUrl = "http://$url"
            }
            Glide.with(it)
                .load(dealUrl)
                .placeholder(R.drawable.img_course_fengpi_default)
                .error(R.drawable.img_course_fengpi_default)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(view)
        }
    }

    fun loadIsBuyStatus(ivLabel: ImageView?, tvTime: TextView?, isBuy: Int, deadline: Long) {
        Log.d("loadIsBuyStatus", "loadIsBuyStatus: $deadline")
        // The text view is shown in every branch, so callers need not set its visibility.
        tvTime?.visibility = View.VISIBLE
        when (isBuy) {
            // For code 1, a zero deadline shows the hour pack text, and a deadline already before
            // now shows the date plus a note that the hour pack is in effect.
            1 -> {
                ivLabel?.setImageResource(R.drawable.label_isbuy_yes)
                if (deadline == 0L) {
                    tvTime?.text = "课时包"
                } else {
                    tvTime?.text = String.format(" 有效期至：%s", TimeUtils.millis2String(deadline))
                    if (deadline < System.currentTimeMillis()) {
                        tvTime?.text = String.format(" 课程包有效期至：%s", TimeUtils.millis2String(deadline) + "；课时包已生效")
                    } else {
                        tvTime?.text = String.format(" 有效期至：%s", TimeUtils.millis2String(deadline))
                    }
                }
            }
            2 -> {
                ivLabel?.setImageResource(R.drawable.label_isbuy_out)
                if (deadline == 0L) {
                    tvTime?.text = "您购买的学习卡或课时包已失效"
                } else {
                    tvTime?.text = String.format("您的学习卡已过期：%s", TimeUtils.millis2String(deadline))
                }
            }
            else -> {
                ivLabel?.setImageResource(R.drawable.label_isbuy_no)
                tvTime?.text = "您未购买有效的学习卡或课时包"
            }
        }
    }

}
