/*
 * Shows a user's evaluation records, filtered by course and by year and month. Three presenter
 * requests run in a chain: the course list fills the course popup, the year/month list builds an
 * expandable time list on the left, and picking a month loads that month's records into a
 * seven-column grid on the right. Each record list is turned into day header rows, spacer cells
 * and record cards in `recordMultiList`, and the sticky month header decoration is rebuilt after
 * every load. Selection state for year and month is kept both as the entity and as its bound view,
 * so the previous highlight can be cleared on the next click.
 */
package com.cyvitec.exercises.evaluation

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvitec.exercises.EvaluationHelper
import com.cyvitec.exercises.R
import com.cyvitec.exercises.evaluation.view.PreTestPopupWindowUtil
import com.cyvitec.exercises.http.ExerciseContract
import com.cyvitec.exercises.http.ExercisePresenter
import com.cyvitec.exercises.http.bean.EvaCourseBean
import com.cyvitec.exercises.http.bean.EvaRecordBookBean
import com.cyvitec.exercises.http.bean.EvaRecordTimeBean
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.bean.Level1Entity
import com.cyvitec.lib_common.bean.Level2Entity
import com.cyvitec.lib_common.bean.Level3Entity
import com.cyvitec.lib_common.bean.LevelBaseEntity
import com.cyvitec.lib_common.enumm.SectionEnum
import qdx.stickyheaderdecoration.NormalDecoration

class EvaluationRecordActivity : BaseActivity(), ExerciseContract.EvaRecordView {
    private val presenter = ExercisePresenter(this)
    /**
     * Layout position of the year row that is currently expanded in the time list; it is collapsed
     * before another year is expanded.
     */
    private var expendPosition = 0

    /**
     * Read from the launching intent's extras, defaulting to 0, and sent with every request.
     */
    private var subjectId = 0
    /**
     * The selected month and year are kept as entities for request parameters and highlight checks
     * during binding, and as views so the old highlight can be cleared directly.
     */
    private var monthBeanSel: Level2Entity<*>? = null
    private var monthViewSel: View? = null
    private var yearBeanSel: Level1Entity<*>? = null
    private var yearViewSel: View? = null

    /**
     * Zero stands for the synthetic "all" course entry that `result_getEvoCourseList` puts first
     * in `courseList`.
     */
    private var currCourseId = 0
    var contentAdapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>? = null

    private var courseList = ArrayList<EvaCourseBean>()
    /**
     * Backing list of the content adapter; the span lookup and the header decoration index into it
     * by adapter position, so it must match what the adapter shows.
     */
    val recordMultiList: MutableList<MultiItemEntity> = ArrayList()

    private var normalDecoration: NormalDecoration? = null

    override fun setLayoutId(): Int {
        return R.layout.exe_record_activity_evaluation
    }

    override fun initViewsAndEvents() {
        setTitle("测评记录")

        findViewById<TextView>(R.id.tv_pop_window).text = "${EvaluationHelper.getSubjectName()}全部"
        subjectId = intent?.extras?.getInt("subjectId") ?: 0

        // The content grid and its decoration are set up before any request is sent, so the
        // callbacks always find an adapter to notify.
        initRvContent()
        initAction()
        // moduleType is 1 when `moduleActionType` is 1 and 23 in every other case; the same rule
        // is repeated in the other two requests.
        presenter.getEvaCourseList(HashMap<String, String>().apply {
            put(
                "moduleType",
                (if (EvaluationHelper.moduleActionType != 1) 23 else 1).toString()
            )
            put("subjectId", subjectId.toString())
        })
        // The time list request goes out together with the course request; its callback picks a
        // default year and month and then asks for records.
        requestRecordTimeList()
    }

    /**
     * 初始化左边时间选择条件
     */
    private fun initRvTimeCondition(monthList: MutableList<MultiItemEntity>) {
        // Adapter for the left time list, where year rows (type 1) hold month rows (type 2) as
        // sub-items and are expanded or collapsed in place.
        val conditionAdapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> =
            object : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(monthList) {

                init { // 年份和月份两种条目
                    addItemType(1, R.layout.record_item_condition_year)
                    addItemType(2, R.layout.record_item_condition_month)
                }

                override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
                    if (helper == null) return
                    // Fallback toggle listener; both item types replace it further down with their
                    // own listener.
                    helper.itemView.setOnClickListener { _ ->
                        helper.itemView.isSelected = !helper.itemView.isSelected
                    }

                    when (helper.itemViewType) {
                        1 -> {
                            val entity: Level1Entity<*> = item as Level1Entity<*>
                                // The row's position is saved on the entity because the click
                                // handler below expands by this stored position, not by the
                                // position at click time.
                                entity.l1Position = helper.layoutPosition

                            helper.setText(R.id.tv_default, entity.name)
                            // Highlight is taken from `yearBeanSel` on every bind, so a recycled
                            // view never keeps the highlight of another year.
                            helper.itemView.isSelected = yearBeanSel == entity
                            if (helper.itemView.isSelected) {
                                // Binding the selected year also records its position, so the
                                // posted `expand(expendPosition)` in this method opens that year.
                                expendPosition = helper.layoutPosition
                                yearViewSel = helper.itemView
                            }

                            helper.itemView.setOnClickListener {
                               // Clicking the year that is already selected does nothing, which
                               // avoids collapsing and reopening the same group.
                               if(helper.itemView.isSelected){
                                   return@setOnClickListener
                               }
                                helper.itemView.isSelected = true
                                yearViewSel?.isSelected = false
                                yearViewSel = helper.itemView
                                yearBeanSel = entity

                                // The open year is collapsed first; expanding in the next frame
                                // lets the collapse settle so `l1Position` refers to the list
                                // after the collapse.
                                collapse(expendPosition, false)
                                // 收起后在下一帧展开选中的年份
                                helper.itemView.post {
                                    expand(entity.l1Position, false)
                                    expendPosition = entity.l1Position
                                }
                            }
                        }

                        2 -> {
                            val entity: Level2Entity<*> = item as Level2Entity<*>
                            helper.setText(R.id.tv_default, entity.name)
                            // Highlight follows `monthBeanSel` by entity, so only the month chosen
                            // by the callback or by a click is highlighted.
                            helper.itemView.isSelected = monthBeanSel == entity
                            if (helper.itemView.isSelected) {
                                monthViewSel = helper.itemView
                            }

                            helper.itemView.setOnClickListener {
                                if(helper.itemView.isSelected){
                                    return@setOnClickListener
                                }

                                helper.itemView.isSelected = true
                                monthViewSel?.isSelected = false
                                monthViewSel = helper.itemView

                                monthBeanSel = entity
                                // Each new month choice reloads the record grid for the selected
                                // year and this month.
                                requestRecordList()
                            }
                        }
                    }
                }
            }

        findViewById<RecyclerView>(R.id.rv_time_condition).apply {
            layoutManager =
                LinearLayoutManager(this@EvaluationRecordActivity.context)
        }
        findViewById<RecyclerView>(R.id.rv_time_condition).adapter = conditionAdapter

        // Posted so the expand runs after the RecyclerView has bound its rows and set
        // `expendPosition` for the selected year.
        findViewById<RecyclerView>(R.id.rv_time_condition).post {
            conditionAdapter.expand(expendPosition, false)
        }
    }

    // 初始化右侧内容
    private fun initRvContent() {
        // Adapter for the right grid: type 1 is a day header, type 2 is a record card, type 3 is a
        // narrow spacer placed before each pair of cards.
        contentAdapter = object :
            BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(recordMultiList) {
            init {
                addItemType(1, R.layout.record_item_header_time) // 日期条
                addItemType(2, R.layout.exe_record_item_content)
                addItemType(3, R.layout.record_item_content_left_margin) // 第一列多一个空
            }

            override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
                if (helper == null) return
                helper.itemView.setOnClickListener { _ ->
                    helper.itemView.isSelected = !helper.itemView.isSelected
                }

                when (helper.itemViewType) {
                    2 -> {
                        // Each card entity carries its record in `t`, set in
                        // `result_getEvoRecordList`.
                        val evaRecordBookBean: EvaRecordBookBean? =
                            (item as Level2Entity<EvaRecordBookBean>).t
                        val tvSubjectName = helper.getView<TextView>(R.id.tv_subject_name)
                        val tvPaperName = helper.getView<TextView>(R.id.tv_paper_name)
                        val tvBookCoverName = helper.getView<TextView>(R.id.tv_book_cover_name)
                        tvSubjectName.text = EvaluationHelper.curSubjectBean?.subjectName
                        tvPaperName.text = evaRecordBookBean?.examPaperName
                        tvBookCoverName.text = evaRecordBookBean?.courseName

                        // Records with moduleType 3 show only the paper name; all others show
                        // subject and course names and hide the paper name.
                        if (evaRecordBookBean?.moduleType == 3) {
                            tvSubjectName.visibility = View.GONE
                            tvBookCoverName.visibility = View.GONE
                            tvPaperName.visibility = View.VISIBLE
                        } else {
                            tvSubjectName.visibility = View.VISIBLE
                            tvBookCoverName.visibility = View.VISIBLE
                            tvPaperName.visibility = View.GONE
                        }
                       helper.setText(R.id.tv_record_count, "做对${evaRecordBookBean?.rightQuestionCount}/${evaRecordBookBean?.questionTotalCount}题")
                        helper.setText(
                            R.id.tv_record_time, evaRecordBookBean?.submitTime?.substring(10)
                        )
                        helper.setImageResource(
                            R.id.iv_book_cover,
                            EvaluationUtils.getEvoRecordBookCover(EvaluationHelper.curSubjectBean?.subjectName)
                        )

                        helper.itemView.setOnClickListener {
                            evaRecordBookBean?.let {
                                // Opens the report for this record's exam paper; nothing happens
                                // if the card has no record.
                                EvaluationHelper.dog2evaReport(evaRecordBookBean.examPaperId)
                            }
                        }

                        val rvItemStars = helper.itemView.findViewById<RecyclerView>(R.id.rv_item_stars)
                        // A finger lifted on the nested star list is passed on as a click on the
                        // whole card; returning false leaves the event to the nested list as well.
                        rvItemStars.setOnTouchListener { v, event ->
                            if(event.action == MotionEvent.ACTION_UP) {
                                helper.itemView.performClick()
                            }
                            return@setOnTouchListener false}

                        rvItemStars.layoutManager = LinearLayoutManager(this@EvaluationRecordActivity.context)

                        // One row per chapter of the record, each showing the chapter name and a
                        // star rating.
                        val contentAdapter: BaseQuickAdapter<EvaRecordBookBean.EvoRecordChapterBean, BaseViewHolder>
                                = object : BaseQuickAdapter<EvaRecordBookBean.EvoRecordChapterBean, BaseViewHolder>(R.layout.exe_record_item_name_star, evaRecordBookBean?.chapterList) {

                            override fun convert(helper2: BaseViewHolder?, chapterBean: EvaRecordBookBean.EvoRecordChapterBean?) {
                                helper2?.apply {
                                    setText(R.id.tv_volume_name, chapterBean?.chapterName)
                                }
                                val rbStars = helper2?.getView<RatingBar>(R.id.rb_star)
                                // A zero total or zero right count gives zero stars, which also
                                // avoids dividing by a zero total.
                                if(chapterBean?.questionTotalCount == 0 || chapterBean?.rightQuestionCount == 0) {
                                    rbStars?.rating = 0f
                                }else {
                                    // Stars are the share of right answers scaled to five; for
                                    // example 3 right out of 4 gives 0.75 × 5 = 3.75.
                                    rbStars?.rating = (chapterBean?.rightQuestionCount!! *1f / chapterBean.questionTotalCount)  * 5
                                }

                            }
                        }
                        rvItemStars.adapter = contentAdapter
                    }

                    1 -> {
                      // The junior high section uses the green timeline image; every other section
                      // uses the default one.
                      if (Global.selectSection== SectionEnum.JuniorHigh){
                          helper?.setImageResource(R.id.iv_default, R.drawable.record_time_line_small_green)
                      }else{
                          helper?.setImageResource(R.id.iv_default, R.drawable.record_time_line_small)
                      }
                        helper?.setText(R.id.tv_default, "\t" + (item as Level1Entity<*>).name)

                        // An empty listener replaces the fallback toggle, so tapping a day header
                        // does nothing.
                        helper?.itemView?.setOnClickListener {
                        }
                    }
                }
            }
        }

        // Seven columns: a day header spans all 7, and a row of cards is a 1-column spacer plus
        // two 3-column cards, 1 + 3 + 3 = 7.
        val manager = GridLayoutManager(context, 7).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (recordMultiList[position].itemType) {
                        1 -> 7
                        3 -> 1 // 包括左侧空出分布左侧间距
                        else -> 3
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.rv_content).adapter = contentAdapter
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = manager

        // 设置月份悬浮头
        setNewDecoration()
    }


    private fun setNewDecoration() {
        // The previous decoration is released and removed before a new one is added, so only one
        // set of sticky headers is ever drawn.
        if (this.normalDecoration != null) {
            normalDecoration!!.onDestory()
            findViewById<RecyclerView>(R.id.rv_content).removeItemDecoration(normalDecoration!!)
        }

        normalDecoration = object : NormalDecoration() {
            override fun getHeaderName(pos: Int): String {
                // The empty check keeps the decoration from indexing into an empty list after a
                // load with no records.
                if (recordMultiList.isEmpty()) return ""
                // Every item type gets the month as its tag in `result_getEvoRecordList`, so the
                // header name works for any position.
                val entity = recordMultiList[pos] as LevelBaseEntity<*>
                return "${entity.tag}月"
            }
        }

        normalDecoration?.let {
            with(it) {
                setOnDecorationHeadDraw(object : NormalDecoration.OnDecorationHeadDraw {
                    // Builds the view drawn as the sticky header: the month tag with 月 and a
                    // timeline image picked by school section.
                    override fun getHeaderView(position: Int): View {
                        //创建view
                        val view =
                            View.inflate(this@EvaluationRecordActivity.context, R.layout.record_item_decoration_header, null)

                        if (recordMultiList.isEmpty()) return view

                        //赋值
                        val entity = recordMultiList[position] as LevelBaseEntity<*>
                        view.findViewById<TextView>(R.id.tv_default).text =
                            String.format("%s月", entity.tag)
                        val ivDefault = view.findViewById<ImageView>(R.id.iv_default)
                        if (Global.selectSection== SectionEnum.JuniorHigh){
                            ivDefault.setImageResource(R.drawable.record_time_line_big_green)
                        }else{
                            ivDefault.setImageResource(R.drawable.record_time_line_big)
                        }
                        return view
                    }
                })
            }
            findViewById<RecyclerView>(R.id.rv_content).addItemDecoration(it)
        }

    }

    private fun initAction() {
        findViewById<TextView>(R.id.tv_pop_window).setOnClickListener {
            showCoursePopWindow()
        }
    }


    private fun showCoursePopWindow() {
        // The popup is not shown until the course list callback has filled `courseList`.
        if (courseList.size == 0) return
        val popupWindow = PreTestPopupWindowUtil(this, courseList, currCourseId)
        popupWindow.setOnLessonClickListener { bean, position ->
            currCourseId = courseList[position].courseId
            requestRecordTimeList()
            popupWindow.dismiss()
            findViewById<TextView>(R.id.tv_pop_window).text = bean.courseName
        }
        popupWindow.setOff(750, -10)
        popupWindow.show(findViewById<TextView?>(R.id.tv_pop_window), 0.2f)
    }

    private fun requestRecordTimeList() {
        // Asks for the years and months that have records for the current subject, course and
        // module type.
        presenter.getEvaRecordTimeList(HashMap<String, String>().apply {
            put(
                "moduleType",
                (if (EvaluationHelper.moduleActionType != 1) 23 else 1).toString()
            )
            put("subjectId", this@EvaluationRecordActivity.subjectId.toString())
            put("courseId", currCourseId.toString())
        })
    }

    internal fun requestRecordList() {
        // Both a year and a month must have been chosen; until then no request is sent.
        if (yearBeanSel?.name != null && monthBeanSel?.name != null) {
            presenter.getEvoRecordList(HashMap<String, String>().apply {
                put("subjectId", this@EvaluationRecordActivity.subjectId.toString())
                put("courseId", currCourseId.toString())
                put(
                    "moduleType",
                    (if (EvaluationHelper.moduleActionType != 1) 23 else 1).toString()
                )
                put("year", yearBeanSel?.name!!)
                put("month", monthBeanSel?.name!!)
            })
        }
    }


    /**
     * 获取评测课程列表
     */
    override fun result_getEvoCourseList(result: MutableList<EvaCourseBean>?) {
        // Puts an "all" entry first, with course id 0 and the sum of every course's count; for
        // example counts of 4 and 6 give 10. Nothing is added for a null or empty result.
        if (result != null && result.isNotEmpty()) {
            var total = 0
            for (evoCourseBean in result) {
                total += evoCourseBean.totalCount
            }

            val allBean = EvaCourseBean()
            allBean.courseId = 0
            allBean.courseName = "${EvaluationHelper.getSubjectName()}全部"
            allBean.totalCount = total

            courseList.add(allBean)
            courseList.addAll(result)
        }
    }

    /**
     * 测评记录时间分类列表（年月）
     */
    override fun result_getEvoRecordTimeList(result: MutableList<EvaRecordTimeBean>?) {
        // A null or empty result shows the empty view and leaves the time list unbuilt.
        if (result != null && result.isNotEmpty()) {
            val list = ArrayList<MultiItemEntity>()
            var yearBean: Level1Entity<*>? = null
            for (bean in result) {

                // 一级：年
                yearBean = Level1Entity<Any?>()
                yearBean.name = bean.year.toString()

                // 二级：月
                val monthList = bean.monthStatisticsList
                if (monthList != null) {
                    for (b in monthList) {
                        val monthBean: Level2Entity<*> = Level2Entity<Any?>()
                        monthBean.name = b.month.toString()

                        // Overwritten on every month, so after the loop the last month of the last
                        // year listed is selected.
                        monthBeanSel = monthBean

                        yearBean.addSubItem(monthBean)
                    }
                }

                list.add(yearBean)
            }

            // The left list is built from the year entities, whose month rows become its
            // expandable sub-items.
            initRvTimeCondition(list)
            // The last year in the result becomes the selected year, matching the month chosen
            // above.
            yearBeanSel = yearBean
            requestRecordList()
        }else {
            // 年月数据为空
            findViewById<RelativeLayout>(R.id.record_empty).visibility = View.VISIBLE
        }
    }

    /**
     * 测评记录列表
     */
    override fun result_getEvoRecordList(result: MutableList<EvaRecordBookBean>?) {
        // The list is cleared first, so an empty or null result leaves the grid empty and the
        // empty view shown.
        recordMultiList.clear()
        if (result != null && !result.isEmpty()) {
            var tvTime: String? = null

            // Records are sorted newest first by their `submitTime` string; a header is created
            // only when the first ten characters, the day key, change from the day before.
            for(bean in result.sortedByDescending{it.submitTime}) {
                val day: String = bean.submitTime.substring(0, 10)

                if (tvTime == null || !tvTime.equals(day, true)) {

                    // 组装每日时间条
                    val dayEntity: Level1Entity<*> = Level1Entity<Any?>()
                    // The header shows the day key from index 5 on, and characters 5 and 6 are
                    // kept as the month tag for the sticky header.
                    dayEntity.name = day.substring(5)
                    val month: String = bean.submitTime.substring(5, 7)
                    dayEntity.tag = month
                    recordMultiList.add(dayEntity)

                    var dayNum = 0
                    // Scans the unsorted result for every record of this day, so within a day the
                    // cards keep the server order.
                    for (content in result) {
                        val time: String = content.submitTime.substring(0, 10)
                        if (day == time) {
                            // A spacer comes before the 1st, 3rd, 5th… card; for example 3 cards
                            // on one day give spacer, card, card, spacer, card, which fills a row
                            // of 7 and starts a row of 4.
                            if (dayNum % 2 == 0) {
                                recordMultiList.add(Level3Entity<Any?>().apply { tag = month })
                            }
                            dayNum++

                            val contentBean: Level2Entity<Any?> = Level2Entity<Any?>()
                            contentBean.t = content
                            contentBean.tag = month
                            recordMultiList.add(contentBean)
                        }
                    }

                    tvTime = day
                }
            }

        }

        // The whole list is redrawn and the decoration rebuilt so the sticky headers follow the
        // new positions.
        contentAdapter?.notifyDataSetChanged()
        setNewDecoration()
        // 是否有数据
        findViewById<RelativeLayout>(R.id.record_empty).visibility =
            if (recordMultiList.size != 0) View.GONE else View.VISIBLE

    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released once the activity is destroyed.
        presenter.onDestroy()
    }


}
