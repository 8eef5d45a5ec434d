/*
 * Shows the viewing history for the chosen subject as a year/month picker on one list and a grid
 * of watched videos grouped by day on the other. A subject click or a "Notify_VideoRecord" bus
 * event calls refreshContentData, which asks the presenter for the months that have records.
 * result_getRecordMonth builds year rows with month children, selects the last year and month
 * parsed, and calls requestRecordByCondition. That method fetches that month's records, and
 * result_getAllRecord flattens them into recordMultiList and rebuilds the sticky month headers.
 * The selection fields, expendPosition and recordMultiList are shared by both adapters, the span
 * lookup and the decoration.
 */
package com.cyvitec.classroom.videoplay

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hwangjr.rxbus.annotation.Subscribe
import com.cyvitec.classroom.R
import com.cyvitec.classroom.http.ClassRoomContract
import com.cyvitec.classroom.http.ClassRoomPresenter
import com.cyvitec.classroom.http.bean.RecordDayRes
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.GlideHelper
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.bean.Level1Entity
import com.cyvitec.lib_common.bean.Level2Entity
import com.cyvitec.lib_common.bean.Level3Entity
import com.cyvitec.lib_common.bean.LevelBaseEntity
import com.cyvitec.lib_common.bean.VideoRes
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.listener.OnSubjectClickListener
import com.cyvitec.lib_common.utils.TimeUtils
import com.cyvitec.lib_common.widget.SubjectTitleRecyclerView
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import kotlinx.android.synthetic.main.class_record_activity_video.*
import qdx.stickyheaderdecoration.NormalDecoration

class VideoRecordActivity : BaseActivity(), ClassRoomContract.RecordView {

    /**
     * Built with this activity as its view, so results come back through the result_ callbacks; it
     * is released in onDestroy.
     */
    private val presenter = ClassRoomPresenter(this)
    /**
     * Assigned in initRvContent during initViewsAndEvents, so it exists before result_getAllRecord
     * can call notifyDataSetChanged on it.
     */
    private lateinit var contentAdapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>

    /**
     * The selected year entity, and below it its row view; the view is kept so the old highlight
     * can be cleared when another year is clicked.
     */
    var yearBeanSel: Level1Entity<*>? = null
    var yearViewSel: View? = null

    /**
     * The selected month entity and its row view, handled the same way as the year pair.
     */
    var monthBeanSel: Level2Entity<*>? = null
    var monthViewSel: View? = null

    /**
     * Adapter position of the year row now expanded in the condition list; it is collapsed before
     * another year expands.
     */
    var expendPosition = 0

    /**
     * Kept so the current decoration can be torn down and removed before a new one is added.
     */
    private var normalDecoration: NormalDecoration? = null

    /**
     * Backing list of contentAdapter, read by position in the span lookup and the decoration, so
     * it is cleared and refilled in place rather than replaced.
     */
    val recordMultiList: MutableList<MultiItemEntity> = mutableListOf()

    override fun setLayoutId(): Int {
        return R.layout.class_record_activity_video
    }

    override fun initViewsAndEvents() {
        setTitle("观看记录")

        // The subject id comes from the intent extras and falls back to 0 when the extras or the
        // key are missing.
        rv_subject.initSubjectInfo(true, intent.extras?.getInt("subjectId", 0) ?: 0, 1, true)
        rv_subject.onSubjectClickListener = object : OnSubjectClickListener {
            override fun onSubjectClick(subjectBean: SubjectBean?, currentPosition: Int) {
                refreshContentData()
            }
        }

        initRvContent()
    }

    /**
     * Receives any posted object; only a value equal to the string "Notify_VideoRecord" reloads
     * the data.
     */
    @Subscribe
    fun busActionNotify(action: Any) {
        if (action == "Notify_VideoRecord") {
            refreshContentData()
        }
    }

    /**
     * If no subject is current, the id expression is null and toString() sends the text "null" as
     * subjectId.
     */
    private fun refreshContentData() {
        // 获取范围时间
        presenter.getRecordMonth(mapOf("subjectId" to rv_subject.curSubject?.id.toString()))
    }

    /**
     * Each entry is split on "-", and entries that do not give exactly two parts are skipped.
     * Entries "x-a", "x-b", "y-c" give year x with months a and b, then year y with month c, and
     * leave y/c selected.
     */
    override fun result_getRecordMonth(result: MutableList<String>?) {
        var monthList = mutableListOf<MultiItemEntity>()
        if (!result.isNullOrEmpty()) {
            var lastYearBean: Level1Entity<Int>? = null
            result.forEach { item ->
                val yearAndMonth = item.split("-")
                if (yearAndMonth.size == 2) {

                    // A new year row starts only when the year differs from the previous entry's,
                    // so a year that comes back after another year gets a second row.
                    if (lastYearBean == null || lastYearBean?.name != yearAndMonth[0]) {
                        lastYearBean = Level1Entity<Int>()
                        lastYearBean!!.name = yearAndMonth[0]
                        monthList.add(lastYearBean!!)
                    }

                    val monthBean = Level2Entity<Int>()
                    monthBean.name = yearAndMonth[1]
                    // Overwritten for every month, so after the loop it holds the last valid
                    // entry's month.
                    monthBeanSel = monthBean
                    lastYearBean?.addSubItem(monthBean)
                }
            }

            // A new condition adapter is built on each result, over the freshly built monthList.
            initRvTimeCondition(monthList)

            // 设置初始选择
            yearBeanSel = lastYearBean

            // If no entry split into two parts, yearBeanSel is null and requestRecordByCondition
            // returns without a request.
            requestRecordByCondition()
        }

        vg_empty.visibility = if (!result.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Returns early when either selection is missing; the names are parsed with toInt, which
     * throws on non-numeric text. The range bounds come from TimeUtils and are sent as strings.
     */
    fun requestRecordByCondition() {
        val year = yearBeanSel?.name?.toInt() ?: return
        val month = monthBeanSel?.name?.toInt() ?: return
        val startMonth = TimeUtils.getStartMonth(year, month)
        val endMoth = TimeUtils.getEndMoth(year, month)

        // 获取记录
        presenter.getAllRecord(mapOf("subjectId" to rv_subject.curSubject?.id.toString(),
            "startTime" to startMonth.toString(), "endTime" to endMoth.toString()))
    }

    /**
     * Each day whose date splits into more than two parts becomes a type 1 header. Each of its
     * videos becomes a type 2 item, with a type 3 spacer before videos 0, 3, 6 and so on. All
     * carry the date's second part as tag. A day with four videos gives header, spacer, v0, v1,
     * v2, spacer, v3.
     */
    override fun result_getAllRecord(result: MutableList<RecordDayRes>?) {
        // A null or empty result clears nothing and leaves the grid as it was.
        if (!result.isNullOrEmpty()) {
            recordMultiList.clear()

            result.forEach { item ->
                val dateArray = item.date?.split("-")
                if (dateArray != null && dateArray.size > 2) {

                    val dayBean = Level1Entity<Int>()
                    dayBean.name = item.date
                    dayBean.tag = dateArray[1]

                    recordMultiList.add(dayBean)
                    item.videoVos?.forEachIndexed { index, recordItem ->

                        if (index % 3 == 0) {
                            val marginBean = Level3Entity<Int>()
                            marginBean.tag = dateArray[1]
                            recordMultiList.add(marginBean)
                        }

                        val recordBean = Level2Entity<VideoRes>()
                        recordBean.t = recordItem
                        recordBean.tag = dateArray[1]
                        recordMultiList.add(recordBean)
                    }
                }
            }
            contentAdapter.notifyDataSetChanged()

            // The decoration is replaced after the data change so its headers follow the new tags.
            setNewDecoration()
        }
    }

    /**
     * Year rows are type 1 and month rows type 2; months are sub items of their year, so expand
     * and collapse show or hide them.
     */
    private fun initRvTimeCondition(monthList: MutableList<MultiItemEntity>) {
        rv_time_condition.layoutManager = LinearLayoutManager(context)

        val conditionAdapter = object : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(monthList) {
            init {
                addItemType(1, R.layout.record_item_condition_year)
                addItemType(2, R.layout.record_item_condition_month)
            }

            override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
                helper?.apply {
                    when (itemViewType) {
                        1 -> {
                            val itemBean = item as Level1Entity<*>
                            itemBean.l1Position = layoutPosition

                            setText(R.id.tv_default, itemBean.name)

                            // A row is highlighted when its entity is == to the selected one, and
                            // its position and view are remembered for the next click.
                            itemView.isSelected = yearBeanSel == itemBean
                            if (itemView.isSelected) {
                                expendPosition = layoutPosition
                                yearViewSel = helper.itemView
                            }

                            itemView.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // Clicking the year already selected does nothing.
                                    if (itemView.isSelected) {
                                        return
                                    }

                                    // 先关闭第一个选中项
                                    itemView.isSelected = true
                                    yearViewSel?.isSelected = false
                                    yearViewSel = helper.itemView
                                    yearBeanSel = itemBean

                                    // The position is read after the collapse because removing an
                                    // expanded year's months shifts the rows below. If year A at 0
                                    // had three months open, year B moves from 4 to 1, and
                                    // expand(1) is posted so it runs after the collapse.
                                    collapse(expendPosition)
                                    val targetPosition = helper.adapterPosition

                                    itemView.post {
                                        expand(targetPosition)

                                        expendPosition = targetPosition
                                    }
                                }
                            })
                        }

                        2 -> {
                            val itemBean = item as Level2Entity<*>
                            setText(R.id.tv_default, itemBean.name)

                            // Month rows mirror the year logic but never expand; picking one
                            // fetches records for yearBeanSel and this month.
                            itemView.isSelected = monthBeanSel == itemBean
                            if (itemView.isSelected) {
                                monthViewSel = helper.itemView
                            }

                            itemView.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    if (itemView.isSelected) {
                                        return
                                    }

                                    // 先关闭第一个选中项
                                    itemView.isSelected = true
                                    monthViewSel?.isSelected = false
                                    monthViewSel = helper.itemView
                                    monthBeanSel = itemBean


                                    requestRecordByCondition()
                                }
                            })
                        }

                    }

                }
            }
        }

        rv_time_condition.adapter = conditionAdapter
        // Posted so it runs after the adapter is attached, using expendPosition as it stands at
        // that moment.
        rv_time_condition.post(Runnable {
            conditionAdapter.expand(expendPosition)
        })

    }

    /**
     * The old decoration's onDestory is called and it is removed from rv_content, so only one
     * decoration draws headers.
     */
    private fun setNewDecoration() {
        if (normalDecoration != null) {

            normalDecoration!!.onDestory()
            rv_content.removeItemDecoration(normalDecoration!!)
        }

        normalDecoration = object : NormalDecoration() {

            // Every item type carries its day's month tag, so any position maps to a header such
            // as tag + "月"; an empty list gives "".
            override fun getHeaderName(pos: Int): String {
                return if (recordMultiList.isEmpty()) "" else {
                    val levelBaseEntity = recordMultiList[pos] as LevelBaseEntity<*>
                    levelBaseEntity.tag + "月"
                }
            }
        }
        // A header view is inflated on each call; its line image follows Global.selectSection,
        // green for JuniorHigh.
        normalDecoration!!.setOnDecorationHeadDraw { pos ->
            val headerView = View.inflate(context, R.layout.record_item_decoration_header, null)

            if (recordMultiList.isNotEmpty()) {
                val levelBaseEntity = recordMultiList[pos] as LevelBaseEntity<*>

                headerView.findViewById<TextView>(R.id.tv_default).text = String.format("%s月", levelBaseEntity.tag)

                val imageView = headerView.findViewById<ImageView>(R.id.iv_default)
                if (Global.selectSection == SectionEnum.JuniorHigh) {
                    imageView.setImageResource(R.drawable.record_time_line_big_green)
                } else {
                    imageView.setImageResource(R.drawable.record_time_line_big)
                }
            }

            headerView
        }

        rv_content.addItemDecoration(normalDecoration!!)
    }

    private fun initRvContent() {

        contentAdapter = object : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(recordMultiList) {
            init {
                addItemType(1, R.layout.record_item_header_time)
                addItemType(2, R.layout.class_record_item_content)
                addItemType(3, R.layout.record_item_content_left_margin)
            }

            override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
                helper?.apply {
                    // Default click toggles the selection state; type 1 and the video branch of
                    // type 2 replace it, so spacers keep the toggle.
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            itemView.isSelected = !itemView.isSelected

                        }
                    })

                    when (itemViewType) {
                        1 -> {
                            if (Global.selectSection == SectionEnum.JuniorHigh) {
                                helper.setImageResource(R.id.iv_default, R.drawable.record_time_line_small_green)
                            } else {
                                helper.setImageResource(R.id.iv_default, R.drawable.record_time_line_small)
                            }

                            val itemBean = item as Level1Entity<*>
                            // The day text gets a leading tab.
                            setText(R.id.tv_default, "\t" + itemBean.name)

                            itemView.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                }
                            })
                        }
                        3 -> {
                            // 空白占位
                        }
                        2 -> {
                            val itemBean = item as Level2Entity<*>
                            // The cast is nullable, so a missing video leaves the cover, name and
                            // click handler unset.
                            setText(R.id.tv_subject, (itemBean.t as VideoRes?)?.subjectName)
                            (itemBean.t as VideoRes?)?.apply {
                                GlideHelper.loadBookCover(context, videoCover, getView(R.id.iv_course_cover))
                                setText(R.id.tv_video_record, "本次观看：$recordFormat")
                                setText(R.id.tv_video_name, videoName)
                                setText(R.id.tv_catalog, chapterName.toString())

                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // Starts playback of this video from its stored
                                        // studyProgress.
                                        VideoExoHelper.class2play(videoId, studyProgress)
                                    }
                                })
                            }
                        }
                    }
                }
            }
        }
        rv_content.adapter = contentAdapter
        // Seven spans per row: headers take all 7, spacers 1 and videos 2, so a spacer plus three
        // videos fills one row exactly.
        val layoutManager = GridLayoutManager(context, 7)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when {
                    // Guards the lookup while the list is empty.
                    recordMultiList.isEmpty() -> 7
                    else -> when (recordMultiList[position].itemType) {
                        1 -> 7
                        3 -> 1
                        else -> 2
                    }
                }
            }
        }

        rv_content.layoutManager = layoutManager

        // Installed once at setup, while the list is still empty, and replaced after each record
        // result.
        setNewDecoration()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base class has finished its own teardown.
        presenter.onDestroy()
    }
}
