/*
 * Shows the report for one finished test, fetched by the "examPaperId" intent extra. It fills a
 * summary, a grid of question numbers coloured by result, and an expandable list of chapters in
 * which each chapter owns one child row holding a nested list of recommended videos.
 * initViewsAndEvents builds both adapters first and then calls requestTestReport. That request's
 * callback hands the result to success_getReport, which stores reportRecord, writes the summary
 * views and replaces both adapters' data. A bus event reruns the same request, and
 * EvaluationHelper.moduleActionType decides which summary block is visible and whether the
 * progress bar is filled.
 */
package com.cyvitec.exercises.evaluation

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.exoplayer2.util.ColorParser
import com.hwangjr.rxbus.annotation.Subscribe
import com.cyvitec.exercises.EvaluationHelper
import com.cyvitec.exercises.R
import com.cyvitec.exercises.http.bean.EvaChapterBean
import com.cyvitec.exercises.http.bean.EvaQstBean
import com.cyvitec.exercises.http.bean.EvaRecordBean
import com.cyvitec.exercises.http.bean.EvaVideoBean
import com.cyvitec.exercises.http.service.ExerciseApiUtils
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.bean.Level2Entity
import com.cyvitec.lib_common.bean.Level3Entity
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.http.RetrofitResultListener
import java.util.concurrent.TimeUnit

class EvaTestReportActivity : BaseActivity() {
    /**
     * Holds chapter rows (view type 2) and their recommended-video child rows (view type 3). It is
     * created empty in initViewsAndEvents and only gets data in success_getReport.
     */
    private var contentAdapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>? = null
    /**
     * Each cell's position is passed straight to the review screen, so the grid order must stay
     * the same as reportRecord.questionList.
     */
    private var answerCardAdapter: BaseQuickAdapter<EvaQstBean, BaseViewHolder>? = null

    //报告实体
    private var reportRecord : EvaRecordBean? = null

    override fun setLayoutId(): Int = R.layout.eva_act_test_report

    /**
     * The payload is typed Any, so every posted event arrives here. Only an exact match with the
     * string "Notify_VideoRecord" reloads the report, which re-shows the loading dialog and
     * rebuilds both lists.
     */
    @Subscribe
    fun busActionNotify(action: Any) {
        if (action == "Notify_VideoRecord") {
            requestTestReport()
        }
    }

    override fun initViewsAndEvents() {
        setTitle("答卷报告")
        // A value of 1 shows the right/wrong block. Any other value shows the progress block, but
        // the bar itself is filled only when the value is 2 (see success_getReport).
        if(EvaluationHelper.moduleActionType == 1) {
            findViewById<LinearLayout>(R.id.vg_pre_right_wrong).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.vg_post_progress).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.vg_pre_right_wrong).visibility = View.GONE
            findViewById<LinearLayout>(R.id.vg_post_progress).visibility = View.VISIBLE
        }

        answerCardAdapter = object : BaseQuickAdapter<EvaQstBean, BaseViewHolder>(R.layout.c_item_answer_card_serial) {
            override fun convert(helper: BaseViewHolder, item: EvaQstBean) {
                val view: TextView = helper.getView(R.id.tv_serial)
                // The number shown is the position plus one, so the first question reads "1".
                view.text = (helper.layoutPosition + 1).toString()
                // A result of 1 gives a green ring and 2 a red ring. Every other value falls to a
                // white circle with dark text.
                when (item.userAnswerResult) {
                    1 -> {
                        view.setBackgroundResource(R.drawable.shape_circle_green_stock)
                        view.setTextColor(ColorParser.parseCssColor("#32C57D"))
                    }

                    2 -> {
                        view.setBackgroundResource(R.drawable.shape_circle_red_stock)
                        view.setTextColor(ColorParser.parseCssColor("#FE522F"))
                    }

                    else -> {
                        view.setBackgroundResource(R.drawable.shape_circle_white)
                        view.setTextColor(ContextCompat.getColor(this@EvaTestReportActivity.context, R.color.text_dark))
                    }
                }
            }
        }
        // The click is ignored until a report has arrived, because reportRecord is still null
        // then. After that, the clicked position is passed with the whole record to
        // dog2evaTestReview.
        answerCardAdapter!!.setOnItemClickListener (object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                reportRecord?.let {
                    EvaluationHelper.dog2evaTestReview(it, position)
                }
            }
        })
        // The answer card is laid out three numbers per row.
        findViewById<RecyclerView>(R.id.rv_answer_card).layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rv_answer_card).adapter = answerCardAdapter


        // Starts with null data. convert casts by view type, so type 2 rows must be Level2Entity
        // and type 3 rows must be Level3Entity, as built in success_getReport.
        contentAdapter = object : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
            init {
                addItemType(2, R.layout.c_item_record_recommend_lesson)
                addItemType(3, R.layout.c_item_record_recommed_recycle)
            }

            override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
                helper?.let {
                    when (helper.itemViewType) {
                        2 -> {
                            val node  = item as Level2Entity<EvaChapterBean>
                            // The divider under a chapter shows only while that chapter is
                            // collapsed.
                            helper.setVisible(R.id.view_line, !node.isExpanded)
                            helper.setVisible(R.id.tv_name_status, true)
                            helper.getView<View>(R.id.vg_pre_chapter_info).visibility = View.GONE
                            //状态
                            helper.setImageResource(R.id.iv_arrow, if (node.isExpanded) R.drawable.arrow_down else R.drawable.arrow_right_black)
                            //信息
                            node.t?.let {
                                helper.setText(R.id.tv_name, it.chapterName)
                                helper.setText(R.id.tv_name_status,"本次答对${it.rightQuestionCount}/${it.questionTotalCount}题")
                                helper.setText(R.id.tv_suggest_course,"覆盖${it.recommendCourseCount}节课程，推荐学习${it.courseTotalCount}讲")
                                val ratingBar : RatingBar = helper.getView(R.id.rating_bar)
                                // Scales the share of right answers to five stars. For example, 3
                                // right out of 4 gives 3 * 5 / 4 = 3.75 stars.
                                ratingBar.rating = (it.rightQuestionCount * 5f / it.questionTotalCount )
                            }
                            //收起、展开
                            val adapter: BaseQuickAdapter<*, BaseViewHolder> = this
                            // Toggles using the row's current layoutPosition, not the position it
                            // had when bound. It then redraws the divider from the new expanded
                            // state.
                            helper.itemView.setOnClickListener {
                                view ->
                                if (node.isExpanded) {
                                    adapter.collapse(helper.layoutPosition)
                                } else {
                                    adapter.expand(helper.layoutPosition)
                                }
                                helper.setVisible(R.id.view_line, !node.isExpanded)
                            }
                        }
                        3 -> {
                            // The child row's data is the chapter's examReportCourseList.
                            val node = item as Level3Entity<List<EvaVideoBean>>
                            //信息
                            val recyclerView = helper.itemView.findViewById<RecyclerView>(R.id.rv_item_content)
                            // A new layout manager and inner adapter are built every time this row
                            // is bound. The inner adapter uses the node's list directly as its
                            // data.
                            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                            recyclerView.adapter = object : BaseQuickAdapter<EvaVideoBean, BaseViewHolder>(R.layout.c_item_record_recommend_content, node.t) {
                                override fun convert(helper: BaseViewHolder?, item: EvaVideoBean) {
                                    helper?.let {
                                        //图标
                                        helper.setImageResource(R.id.iv_play, item.let {
                                            // The two named levels get red and orange play icons.
                                            // Any other level name, including null, gets the black
                                            // icon.
                                            when (it.levelName) {
                                                "急需提升" -> R.drawable.icon_play_small_red
                                                "巩固加强" -> R.drawable.icon_play_small_origin
                                                else -> R.drawable.icon_play_small_black
                                            }

                                        })
                                        //图标状态
                                        helper.setBackgroundRes(R.id.vg_video, item.let {
                                            when (it.levelName) {
                                                "急需提升" -> R.drawable.stroke_red
                                                "巩固加强" -> R.drawable.stroke_origin
                                                else -> R.drawable.stroke_gray
                                            }
                                        })
                                        //研学状态
                                        helper.setImageResource(R.id.tv_study_status, item.let {
                                            // With no study record the row shows the not-studied
                                            // icon. Any non-null record shows the studied icon.
                                            if (it.studyRecord == null) {
                                                R.drawable.icon_weixue
                                            } else {
                                                R.drawable.icon_yixue
                                            }
                                        })

                                        //颜色
                                        helper.setTextColor(R.id.tv_name, item.let {
                                            when (it.levelName) {
                                                "急需提升" -> ContextCompat.getColor(recyclerView.context, R.color.text_level_2)
                                                "巩固加强" -> ContextCompat.getColor(recyclerView.context, R.color.text_level_1)
                                                else -> ContextCompat.getColor(recyclerView.context, R.color.text_level_0)
                                            }
                                        })

                                        helper.setTextColor(R.id.tv_level, item.let {
                                            when (it.levelName) {
                                                "急需提升" -> ContextCompat.getColor(recyclerView.context, R.color.text_level_2)
                                                "巩固加强" -> ContextCompat.getColor(recyclerView.context, R.color.text_level_1)
                                                else -> ContextCompat.getColor(recyclerView.context, R.color.text_level_0)
                                            }
                                        })

                                        //名字、难度
                                        helper.setText(R.id.tv_name, item.videoName)
                                        helper.setText(R.id.tv_level, item.levelName)

                                        //上下连线
                                        helper.getView<View>(R.id.v_line_up).visibility = if (helper.layoutPosition == 0) View.GONE else View.VISIBLE
                                        // itemCount here is the inner adapter's, so the connector
                                        // line is hidden above the first video and below the last
                                        // one. A single video hides both lines.
                                        helper.getView<View>(R.id.v_line_down).visibility = if (helper.layoutPosition == itemCount - 1) View.GONE else View.VISIBLE

                                        // Tapping a video row plays that video by its videoId.
                                        helper.itemView.setOnClickListener {
                                            view ->
                                            VideoExoHelper.class2play(item.videoId)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_content).adapter = contentAdapter
        // Runs last because success_getReport writes into both adapters and needs them to exist
        // already.
        requestTestReport()
    }

    private fun requestTestReport() {
        showAppLoading("正在加载...")
        // If the extra is missing, the id is 0. It is sent as a string parameter.
        val examPaperId = intent?.extras?.getInt("examPaperId") ?: 0
        val params = mapOf("examPaperId" to examPaperId.toString())
        ExerciseApiUtils.getEvaExamPaperReport(params, object : RetrofitResultListener<BaseResBean<EvaRecordBean>> {
            override fun onResult(bean: BaseResBean<EvaRecordBean>?) {
                // Skips the handling if the activity was destroyed while the request was in
                // flight, so no views of a dead screen are touched.
                if (isDestroyed) return
                success_getReport(bean?.result)
            }
        })
    }

    /**
     * Also receives null when the response or its result is missing. In that case it only closes
     * the loading dialog and clears reportRecord, leaving the views as they were.
     */
    fun success_getReport(result: EvaRecordBean?) {
        closeAppLoading()
        reportRecord = result

        result?.let {
            findViewById<TextView>(R.id.tv_time_right).text = "${it.rightQuestionCount} / ${it.totalQuestionCount}"
            // studentUseTime is read as seconds and formatted before the caption line.
            findViewById<TextView>(R.id.tv_time_use).text = "${VideoExoHelper.formatShowTime(it.studentUseTime, TimeUnit.SECONDS)}\n测评用时"
            // suggestTime is shown as whole minutes with ":00" added, so 30 appears as "30:00".
            findViewById<TextView>(R.id.tv_time_suggest).text = "${it.suggestTime}:00\n建议用时"
            answerCardAdapter?.setNewData(it.questionList)
            findViewById<TextView>(R.id.tv_boot).text = it.courseName

            //章节列表
            val list = ArrayList<MultiItemEntity>()
            it.chapterList?.forEachIndexed {index, e ->
                val level_2 = Level2Entity<EvaChapterBean>()
                // Only the last chapter gets isLastPosition set to true.
                level_2.isLastPosition = index == it.chapterList!!.size - 1
                level_2.t = e
                list.add(level_2)
                //章节下的推荐课程
                val level_3 = Level3Entity<List<EvaVideoBean>>()
                level_3.t = e.examReportCourseList
                // Every chapter gets exactly one child row, which carries its whole list of
                // recommended videos.
                level_2.addSubItem(level_3)
            }
            contentAdapter?.setNewData(list)
            // All chapters start expanded, so every recommended video is visible right after
            // loading.
            contentAdapter?.expandAll()
            //测评后设置
            if(EvaluationHelper.moduleActionType == 2) {
                // A zero suggested time leaves the bar empty instead of dividing by zero.
                if(it.suggestTime == 0) {
                    findViewById<ProgressBar>(R.id.post_progress).progress = 0
                }else{
                    // Integer percentage. For example, rightQstTime 45 and suggestTime 60 give
                    // 4500 / 60 = 75.
                    findViewById<ProgressBar>(R.id.post_progress).progress = it.rightQstTime * 100/it.suggestTime
                }
            }
        }
    }
}
