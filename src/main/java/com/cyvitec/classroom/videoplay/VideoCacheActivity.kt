/*
 * Shows the cached course videos in a two-column grid and lets the user play finished downloads,
 * stop or start downloads, switch between the normal list and expired entries, and multi-select
 * rows for deletion. The shared list selectVideos links the title-menu handlers, the adapter's row
 * binding and its click listener. When the normal tab is active the rows come from
 * DVManager.videoList, and the expired tab loads DVHelper.findUnAvailableAll() instead. Live
 * progress arrives through updateRunnable, which onResume registers with DVManager, and each
 * update redraws only the affected row.
 */
package com.cyvitec.classroom.videoplay

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvitec.classroom.R
import com.cyvitec.classroom.cache.DVManager
import com.cyvitec.classroom.cache.constant.DownloadStatus
import com.cyvitec.classroom.cache.database.DVEntity
import com.cyvitec.classroom.cache.database.DVHelper
import com.cyvitec.classroom.cache.http.UpdateRunnable
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.utils.ToastUtils
import kotlinx.android.synthetic.main.class_activity_myvideo_cache.*

class VideoCacheActivity : BaseActivity() {
    // Kept as a field so the menu handlers, updateRunnable and check2showNoDate can reach the
    // adapter; it stays null until initContentAdapter assigns it.
    private var contentAdapter: BaseQuickAdapter<DVEntity,BaseViewHolder>? = null
    // Entities picked in edit mode. Row binding marks a row selected when its item is in here, and
    // the delete button hands the whole list to DVManager.deleteTasks.
    var selectVideos: MutableList<DVEntity> = mutableListOf()

    override fun setLayoutId(): Int {
        return R.layout.class_activity_myvideo_cache
    }

    // Order matters: check2showNoDate reads contentAdapter.data, so it must run after
    // initContentAdapter has assigned the field.
    override fun initViewsAndEvents() {
        //init title menu option
        initTitleMenu()
        //init Adapter
        initContentAdapter()
        //无数据时显示提示
        check2showNoDate()
    }

    internal fun refreshDelDrawable(){

    }

    // Only the normal tab starts selected, which matches the adapter's initial data from
    // DVManager.videoList.
    private fun initTitleMenu() {
        //标题
        setTitle("我的缓存")
        //编辑
        tv_menu_edit.isSelected = false
        tv_menu_edit.text = "编辑"
        selectVideos.clear()
        // Leaving edit mode drops the selection and redraws every row so none keeps the selected
        // look; the extra menu group is visible only while editing.
        tv_menu_edit.setOnClickListener {
            tv_menu_edit.isSelected = !tv_menu_edit.isSelected
            tv_menu_edit.text = if (tv_menu_edit.isSelected) "取消" else "编辑"
            vg_menu_more.visibility = if (tv_menu_edit.isSelected) View.VISIBLE else View.GONE
            if(!tv_menu_edit.isSelected){
                selectVideos.clear()
                contentAdapter?.notifyDataSetChanged()
                check2showNoDate()
                refreshDelDrawable()
            }
        }
        //删除事件
        tv_menu_del.setOnClickListener {
            // Deletes the tasks, then removes the same entities from the adapter's own list,
            // matched by DVEntity equality, before redrawing and rechecking the empty hint.
            DVManager.deleteTasks(selectVideos)
            contentAdapter?.data?.removeAll(selectVideos)
            contentAdapter?.notifyDataSetChanged()
            check2showNoDate()
        }
        //全选
        tv_menu_all.isSelected = false
        tv_menu_all.text = "全选"
        // The list is cleared first, so turning select-all off leaves nothing selected; turning it
        // on copies every row, e.g. four rows give selectVideos a size of 4 and the label "取消全选".
        tv_menu_all.setOnClickListener {
            tv_menu_all.isSelected = !tv_menu_all.isSelected
            selectVideos.clear()
            tv_menu_all.text = if (tv_menu_all.isSelected) {
                contentAdapter?.data?.let { it1 -> selectVideos.addAll(it1) }
                "取消全选"
            } else "全选"
            contentAdapter?.notifyDataSetChanged()
            refreshDelDrawable()
        }
        tv_menu_normal.isSelected = true
        tv_menu_expired.isSelected = false
        tv_menu_normal.setOnClickListener {
            // Returning early on the already active tab avoids resetting the selection and
            // reloading the same list.
            if (tv_menu_normal.isSelected) return@setOnClickListener
            tv_menu_normal.isSelected = true
            tv_menu_expired.isSelected = false
            tv_menu_all.isSelected = false
            tv_menu_all.text = "全选"
            selectVideos.clear()
            // setNewData swaps the adapter's backing list, so later removeAll and select-all act
            // on whichever list is shown.
            contentAdapter?.setNewData(DVManager.videoList)
            check2showNoDate()
        }
        tv_menu_expired.setOnClickListener {
            if (tv_menu_expired.isSelected) return@setOnClickListener
            tv_menu_normal.isSelected = false
            tv_menu_expired.isSelected = true
            tv_menu_all.isSelected = false
            tv_menu_all.text = "全选"
            selectVideos.clear()
            contentAdapter?.setNewData(DVHelper.findUnAvailableAll())
            check2showNoDate()
        }
    }
    private fun initContentAdapter() {
        // This local val shadows the field so the click listener below works with a non-null
        // adapter; the field is assigned once setup is done.
        val contentAdapter = object :BaseQuickAdapter<DVEntity, BaseViewHolder>(R.layout.class_item_cache_video, DVManager.videoList){
            override fun convert(helper: BaseViewHolder, item: DVEntity) {
                Glide.with(this@VideoCacheActivity.context)
                        .load(item.videoCover)
                        .into(helper.getView<ImageView>(R.id.iv_course_cover))
                helper.setText(R.id.tv_subject, item.subjectName)
                helper.setText(R.id.tv_video_percent, "已学:" + item.recordShowPercent)
                helper.setText(R.id.tv_video_name, item.chapterName)

                // Falls back to speechName when videoName is null, empty or only whitespace.
                helper.setText(R.id.tv_video_name_1, if (!item.videoName.isNullOrBlank()) item.videoName else item.speechName)
                // Recomputed on each bind from selectVideos, so a recycled view does not carry
                // another row's selection.
                helper.itemView.isSelected = selectVideos.contains(item)
                //download percent
                val dialogDownloadProgress = helper.getView<ProgressBar>(R.id.dialog_download_progress)
                dialogDownloadProgress.progress = item.downloadPercent

                //显示已过期还是下载的状态
                helper.setText(R.id.tv_video_status, if (tv_menu_normal.isSelected)
                    item.getStatusDes()
                else
                    "已过期")
                helper.setText(R.id.tv_video_size, item.getFileSizeDes(item.downloadFileSize))
                // Overlay and action icon are reset to hidden first because views are recycled;
                // only the normal tab shows them again, so expired rows never have them.
                helper.setVisible(R.id.view_masking, false)
                helper.setVisible(R.id.iv_action, false)
                if (tv_menu_normal.isSelected) {
                    // Prepared and Stopped both show the overlay with the pause icon; any status
                    // other than those and Completed shows the download icon.
                    when (item.downloadStatus) {
                        DownloadStatus.Prepared -> {
                            helper.setVisible(R.id.view_masking, true)
                            helper.setVisible(R.id.iv_action, true)
                            helper.setImageResource(R.id.iv_action, R.drawable.icon_pause)
                        }
                        DownloadStatus.Stopped -> {
                            //显示蒙版
                            helper.setVisible(R.id.view_masking, true)
                            helper.setVisible(R.id.iv_action, true)
                            helper.setImageResource(R.id.iv_action, R.drawable.icon_pause)
                        }
                        // Completed is the status the click handler plays. Its row gets no overlay.
                        DownloadStatus.Completed -> {
                            //隐藏蒙版
                            helper.setVisible(R.id.view_masking, false)
                            helper.setVisible(R.id.iv_action, false)
                        }
                        else -> {
                            helper.setVisible(R.id.view_masking, true)
                            helper.setVisible(R.id.iv_action, true)
                            helper.setImageResource(R.id.iv_action, R.drawable.icon_download)
                        }
                    }
                }
            }
        }
        // Outside edit mode the normal tab acts on the download status and the expired tab only
        // shows a toast; in edit mode a tap toggles the row's selection.
        contentAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, view, position ->
            run {
                val item: DVEntity? = contentAdapter.getItem(position)
                if (item != null) {
                    if (!tv_menu_edit.isSelected) {
                        if (tv_menu_normal.isSelected) {
                            when (item.downloadStatus) {
                                DownloadStatus.Completed -> {
                                    VideoExoHelper.class2play(item.videoId, 7000L)
                                }
                                DownloadStatus.Downloading -> {
                                    DVManager.stopTask(item.videoId)
                                }
                                else -> {
                                    // The status text works as a guard: once it reads "开始下载",
                                    // later taps on that row do nothing until a rebind rewrites it
                                    // from getStatusDes(). The check task is queued only when
                                    // Global.topActivity is non-null.
                                    if (view.findViewById<TextView>(R.id.tv_video_status).text != "开始下载") {
                                        view.findViewById<TextView>(R.id.tv_video_status).text = "开始下载"
                                        Global.topActivity?.let { DVManager.checkP2AddCheckTask(it, item) }
                                    }
                                }
                            }
                        } else {
                            ToastUtils.show("您未购买该课程或您的学习卡已过期，请绑定有效期内的相应学习卡")
                        }
                    } else {
                        // Flipping the view directly gives immediate feedback without rebinding
                        // the row.
                        view.isSelected = !view.isSelected
                        if (selectVideos.contains(item)) {
                            selectVideos.remove(item)
                            tv_menu_all.isSelected = false
                            tv_menu_all.text = "全选"
                        } else {
                            selectVideos.add(item)
                            // Select-all turns on only when the count reaches itemCount, e.g.
                            // picking the third of three rows; deselecting any row turns it off
                            // again.
                            if (selectVideos.size == contentAdapter.itemCount) {
                                tv_menu_all.isSelected = true
                                tv_menu_all.text = "取消全选"
                            }
                        }
                        refreshDelDrawable()
                    }
                }
            }
        }
        this.contentAdapter = contentAdapter

        // With no item animator, the frequent notifyItemChanged calls from progress updates redraw
        // rows without change animations.
        rv_content.layoutManager = GridLayoutManager(this, 2)
        rv_content.itemAnimator = null
        rv_content.adapter = this.contentAdapter

    }

    // DVManager calls update with a changed entity, and getIndexAndSyncProgress gives its row
    // index; a negative result skips the redraw. Any exception is caught and dropped, leaving the
    // row as it was.
    private val updateRunnable: UpdateRunnable = object : UpdateRunnable() {
        override fun update(entity: DVEntity) {
            try {
                val updatePos = DVManager.getIndexAndSyncProgress(entity)
                if(updatePos>-1){
                    contentAdapter?.notifyItemChanged(updatePos)
                    check2showNoDate()
                }
            } catch (ignored: Exception) {
            }
        }
    }

    // Registers this screen's callback on every resume so progress updates reach this list;
    // doubleCreateEntity is cleared at the same time.
    override fun onResume() {
        super.onResume()
        /*更新下载进度*/
        DVManager.updateRunnable = updateRunnable
        DVManager.doubleCreateEntity = null
    }

    private fun check2showNoDate() {
        // Shows the empty-cache hint exactly when the adapter's current list has no items.
        tv_no_cache.visibility = if (contentAdapter?.data!!.isEmpty()) View.VISIBLE else View.GONE
    }

}
