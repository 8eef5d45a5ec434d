/*
 * Lists knowledge items by name and marks as selected the row whose position equals the activity's
 * current knowledge video index. Tapping a row asks the activity to play the video at that
 * position. The adapter never refreshes itself, so the activity must redraw the rows for the
 * selection to move.
 */
package com.cyvitec.classroom.videoplay

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvitec.classroom.R
import com.cyvitec.lib_net.bean.exercise.QstKnowledgeBean

class QstKnowledgePanelAdapter(
    val activity: VideoPlayActivity,
    layoutResId: Int
) : BaseQuickAdapter<QstKnowledgeBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: QstKnowledgeBean) {
        helper?.apply {

            this.setText(R.id.tv_name, item.bookmarkName)

            this.itemView.apply {

                this.isSelected = activity.curKnowledgeVideoIndex == layoutPosition

                this@apply.setOnClickListener {

                    activity.playNextVideoKnowledge(layoutPosition)

                }
            }
        }
    }


}
