/*
 * Binds each bookmark to a list row showing its name, its start time formatted for display, and a
 * heart icon that reflects whether it is collected. Tapping the heart shows the player controls
 * and passes the bookmark to the activity to add or delete. Tapping the row stores its position as
 * the activity's highlight, redraws the list and seeks the player to the bookmark's start. The
 * selected row is held by the activity, not the adapter.
 */
package com.cyvitec.classroom.videoplay

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvitec.classroom.R
import com.cyvitec.classroom.videoplay.view.PlayerControlView
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_net.bean.classroom.BookMarkBean

class BookMarkPanelAdapter(
    val activity: VideoPlayActivity,
    layoutResId: Int
) : BaseQuickAdapter<BookMarkBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: BookMarkBean) {

        helper?.apply holder@{

            this.setText(R.id.tv_name, item.bookmarkName)
            // startTime is multiplied by 1000, so it is read as seconds; a value of 90 becomes
            // 90000 ms before conversion and formatting.
            this.setText(
                R.id.tv_time,
                VideoExoHelper.getTimeMsShowByReal(item.startTime * 1000L).run {
                    VideoExoHelper.formatShowTime(this)
                }
            )

            this.getView<View>(R.id.iv_collect).apply {

                this@holder.setImageResource(
                    R.id.iv_collect,
                    if (item.collection) {
                        R.drawable.heart_yellow
                    } else {
                        R.drawable.heart_empty
                    }
                )

                this.setOnClickListener {

                    activity.findViewById<PlayerControlView>(R.id.view_controller).show()
                    activity.finalDoAddOrDeleteBookMark(item)

                }
            }

            this.itemView.apply {

                // Selection is set again on every bind, so a recycled row does not keep an old
                // highlight.
                this.isSelected = activity.curHighLightPosition == layoutPosition

                this@apply.setOnClickListener {

                    activity.curHighLightPosition = layoutPosition
                    // A full refresh rebinds the previously highlighted row so it loses its
                    // selected state.
                    this@BookMarkPanelAdapter.notifyDataSetChanged()

                    activity.findViewById<PlayerControlView>(R.id.view_controller)
                        .show()
                    activity.findViewById<PlayerControlView>(R.id.view_controller)
                        .showTimeSeekTo(
                            VideoExoHelper.getTimeMsShowByReal(item.startTime * 1000L)
                        )
                }
            }
        }
    }


}
