/*
 * Fills the gesture help grid: showActions hands the five action labels to the adapter as its
 * data, and convert then looks up the label, function text and icon of each row by its adapter
 * position.
 */
package com.cyvitec.classroom.videoplay.tips

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvitec.classroom.R

class VideoTipsAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_video_tips) {
    private val actions = listOf("屏幕左侧", "屏幕中心", "屏幕右侧", "单击", "双击")
    /**
     * Parallel to actions and imgArray: index i in all three lists describes the same gesture, so
     * they must stay aligned and equal in length.
     */
    private val functionArray = listOf("亮度", "进度", "音量", "显示/隐藏\n操作面板", "播放/暂停")
    private val imgArray =
        listOf(
            R.drawable.gesture_left,
            R.drawable.gesture_center,
            R.drawable.gesture_right,
            R.drawable.gesture_click,
            R.drawable.gesture_double_click
        )

    fun showActions(): VideoTipsAdapter {
        setNewData(actions)
        return this
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val adapterPosition = holder.adapterPosition
        holder.setText(R.id.tv_gesture, actions.get(adapterPosition))
            .setText(R.id.tv_function, functionArray.get(adapterPosition))
            .setImageResource(R.id.iv_gesture, imgArray.get(adapterPosition))
    }
}
