/*
 * Runs a timed post-test, with a main pager of questions, a child pager for the parts of composite
 * questions, an answer card and a countdown that submits the paper when time runs out. The first
 * submit does not always send the paper: if EvaluationHelper.filterQstIndexArray holds questions,
 * the activity switches into a second phase. In that phase the main pager is rebuilt with only
 * those questions, and the pre and next buttons record each one as right or wrong before the final
 * submit. Most state is shared through EvaluationHelper: the isPostTestSecondSubmit flag, the
 * current evaQstBean and the two filter arrays. The overrides here read and write that state in
 * step with the base activity's pager positions. Hand-written notes are drawn in AddNoteDialog
 * from smart-pen dots, uploaded as an image, and then created as a question note; RxBus events
 * keep the note badge up to date.
 */
package com.cyvitec.exercises.evaluation.posttest

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.util.ColorParser
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.cyvitec.exercises.EvaluationHelper
import com.cyvitec.exercises.R
import com.cyvitec.exercises.evaluation.EvaluationBaseActivity
import com.cyvitec.exercises.evaluation.view.EvaViewPager
import com.cyvitec.exercises.http.bean.EvaQstBean
import com.cyvitec.exercises.http.service.ExerciseApiUtils
import com.cyvitec.exercises.selected.view.OnPreloadListener
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.bean.UploadFileResultBean
import com.cyvitec.lib_common.http.CommonApiUtils
import com.cyvitec.lib_common.router.RoutModule
import com.cyvitec.lib_common.utils.CLog
import com.cyvitec.lib_common.utils.DoubleUtils
import com.cyvitec.lib_common.utils.ImageUtils
import com.cyvitec.lib_common.utils.PathUtil
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_common.view.dialog.AddNoteDialog
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.basis_data.SmartPenBean
import com.cyvitec.lib_net.bean.exercise.QuestionBean
import com.cyvitec.lib_net.http.HttpStatusCode
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitResultListener

import java.io.File

import kotlin.math.ceil

import kr.neolab.sdk.ink.structure.Dot

class DoPostTestActivity : EvaluationBaseActivity() {

    /**
     * Created lazily by showAddDialog and then reused. Whether it is shown decides if pen dots and
     * pen function keys go to the note dialog or to the base activity.
     */
    private var addNoteDialog: AddNoteDialog? = null

    /**
     * Set true when a note upload starts and reset in the upload and note-creation callbacks, so a
     * save tap made while a request is running returns at once.
     */
    var isLoadData = false

    /**
     * False after a drag starts and true after settling or idle. An idle state reached while it is
     * still false means the user dragged without turning a page.
     */
    private var mIsScrolled = false

    /**
     * Reacts to collect or uncollect results that arrive as a new intent. Only the current main or
     * child question is updated.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val bundleExtra = intent?.extras
        val action = bundleExtra?.getString("action")
        // getInt returns 0 when the key is absent, so -1 is used only when the intent has no
        // extras at all.
        val questionId = bundleExtra?.getInt("questionId") ?: -1
        CLog.ed(
            "onNewIntent - action = $action - questionId =$questionId  - curMainQuestionId = $curMainQuestionId - curChildQuestionId = $curChildQuestionId"
        )
        // 1 收藏 2 取消收藏
        if (questionId == curMainQuestionId || questionId == curChildQuestionId) {
            // Only these two action strings have an effect. After isCollect changes,
            // initOrRefreshTitleBar re-reads it to set the selected state of iv_collection.
            if (action == "收藏成功" || action == "取消收藏") {
                curMainQuestion?.isCollect = if (action == "收藏成功") 1 else 2
                initOrRefreshTitleBar()
            }
        }
    }

    /**
     * Sets the header texts, then shows either the action bar or the info text depending on
     * moduleViewType, and wires the answer-card tab, the tips close button and the two navigation
     * buttons.
     */
    override fun initViewsAndEvents() {
        super.initViewsAndEvents()
        findViewById<TextView>(R.id.tv_top_time_advice).text =
            "本卷推荐用时${EvaluationHelper.getSuggestTime()}分钟"
        findViewById<LinearLayout>(R.id.vg_post_qst_action).visibility =
            if (EvaluationHelper.moduleViewType == 2) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_post_qst_info).visibility =
            if (EvaluationHelper.moduleViewType == 2) View.GONE else View.VISIBLE

        // Each tap flips the tab's selected state. The answer card is visible exactly while the
        // tab is not selected.
        findViewById<TextView>(R.id.tv_top_datika).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_top_datika).isSelected =
                    ! findViewById<TextView>(R.id.tv_top_datika).isSelected
                findViewById<LinearLayout>(R.id.vg_answer_card).visibility =
                    if(!findViewById<TextView>(R.id.tv_top_datika).isSelected) View.VISIBLE else View.GONE

            }
        })

        // Closing the second-phase tips banner reruns the self-check for the current main page.
        findViewById<ImageView>(R.id.iv_second_commit_top_tips_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<RelativeLayout>(R.id.vg_second_commit_top_tips).visibility = View.GONE
                doMainPagerSelfChecking(positionMainViewpager)
            }
        })

        // In the second phase this button carries the label "答对了" (set in doRequestCommitPaper)
        // and records the current question as right. Otherwise it steps back one page, or shows a
        // toast on the first page.
        findViewById<TextView>(R.id.tv_pre).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(DoubleUtils.isDoubleAction())return
                if(EvaluationHelper.isPostTestSecondSubmit){
                    doSecondCommentQst(true)
                }else{
                    if (positionMainViewpager <= 0) {
                        ToastUtils.show("已是第一题")
                    } else {
                        findViewById<EvaViewPager>(R.id.main_viewpager).setCurrentItem(positionMainViewpager - 1,true)
                    }
                }
            }
        })

        // In the second phase this button carries "答错了" and records the current question as wrong.
        // Otherwise it moves forward one page. On the last page it starts the submit check
        // instead: with 5 pages at position 4, nextPosition is 5 and 5 >= 5. A missing adapter
        // counts as 0 pages.
        findViewById<TextView>(R.id.tv_next).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(DoubleUtils.isDoubleAction())return
                if(EvaluationHelper.isPostTestSecondSubmit){
                    doSecondCommentQst(false)
                }else{
                    val nextPosition = positionMainViewpager + 1
                    if (nextPosition >= findViewById<EvaViewPager>(R.id.main_viewpager).adapter?.count ?:0 ) {
                        Log.d("主观题判对错", "initViewsAndEvents: 点击下一题，到最后一题提交")
                        checkTipsToCommitPaper()
                    } else {
                        findViewById<EvaViewPager>(R.id.main_viewpager).setCurrentItem(positionMainViewpager + 1, true)
                    }
                }
            }
        })
    }

    /**
     * Remaining seconds are the suggested minutes times 60 minus the elapsed timeActualS. For
     * example, 30 minutes with 1700 s elapsed leaves 100 s, and ceil(100/60) shows "2分钟后". The
     * text switches to seconds at 60 and below. Submission waits until the value goes negative, so
     * "0秒" is shown for one tick first.
     */
    override fun onStepTimeDown()  {
        val time = EvaluationHelper.getSuggestTime() * 60 - timeActualS
        if (time > 60) {
            findViewById<TextView>(R.id.tv_top_time_up).text =
                "${ceil(time.toDouble() / 60).toInt()}分钟后，自动交卷"
        } else if (time == 60) {
            // The red colour is set only on the tick where exactly 60 seconds remain. The 0..59
            // branch keeps whatever colour is already set.
            findViewById<TextView>(R.id.tv_top_time_up).setTextColor(ColorParser.parseCssColor("#F45858"))
            findViewById<TextView>(R.id.tv_top_time_up).text = "$time". plus("秒后，自动交卷")
        } else if (time in 0..59) {
            findViewById<TextView>(R.id.tv_top_time_up).text = "$time". plus("秒后，自动交卷")
        } else if(time < 0 ) {
            // In the second phase, running out of time only stops the countdown. The right/wrong
            // marking is not cut short.
            if(EvaluationHelper.isPostTestSecondSubmit){
                //自动交卷% 倒计时停止
                intervalTimeDown?.dispose()
                return
            }
            // In the first phase with filtered questions, this call switches to the second phase
            // rather than sending the paper. The countdown is stopped either way.
            doRequestCommitPaper()
            intervalTimeDown?.dispose()
        }
    }

    /**
     * The annotation registers this override for RxBus events tagged RxQstTestCommit. The body
     * only forwards to the base class.
     */
    @Subscribe(tags = [Tag("RxQstTestCommit")])
    override fun rxNotifyAnswerCard(ignore: String) {
        super.rxNotifyAnswerCard(ignore)
    }

    /**
     * 二次提醒做题
     */
    private fun doSecondCommentQst(isRight: Boolean){
        if (EvaluationHelper.isPostTestSecondSubmit) {
            //二次提醒做题中，判题，对、错
            if (EvaluationHelper.evaQstBean != null) {
                // For category 4, the result goes on the child's own EvaQstBean, not on the
                // parent.
                if(EvaluationHelper.evaQstBean!!.questionCategory != 4){
                    EvaluationHelper.evaQstBean!!.userAnswerResult = if(isRight) 1 else 2
                }
                if(EvaluationHelper.evaQstBean!!.questionCategory == 4 &&
                    ( EvaluationHelper.filterQstChildIndexArray?.size() ?:0) >0){
                    // The bean to mark comes from the view shown at the current child position,
                    // not from the helper's list.
                    val filterQstBean =
                        findViewById<EvaViewPager>(R.id.child_viewpager).
                            getViewAt(positionChildViewpager)?.evaQst
                    filterQstBean?.userAnswerResult = if(isRight) 1 else 2
                    if(positionChildViewpager < EvaluationHelper.filterQstChildIndexArray!!.size() - 1){
                        //展开判题
                        findViewById<EvaViewPager>(R.id.child_viewpager).setCurrentItem(positionChildViewpager + 1,true)
                        return
                    }
                }
                
                // In the second phase the main pager has one page per filtered question, because
                // doRequestCommitPaper rebuilt it with that count. The last page therefore leads
                // to the submit check.
                if(positionMainViewpager < EvaluationHelper.filterQstIndexArray!!.size() - 1){
                    findViewById<EvaViewPager>(R.id.main_viewpager).setCurrentItem(positionMainViewpager +1, true)
                }else{
                    Log.d("主观题判对错", "doSecondCommentQst: ")
                    checkTipsToCommitPaper()
                }
            } else {
                return
            }
        }
    }

    /**
     * 二次提醒做题
     */
    @SuppressLint("SetTextI18n")
    override fun doRequestCommitPaper() {
        // Parent statuses are recalculated before either branch. This way the second-phase
        // filtering and the final submit both see current child results.
        EvaluationHelper.recalculateParentQstStatus()
        // The paper is really submitted only when already in the second phase, or when no question
        // needs marking.
        if(EvaluationHelper.isPostTestSecondSubmit
            || (EvaluationHelper.filterQstIndexArray?.size() ?:0) == 0){
            //二次提醒做题中或者 没有主观题，提交试卷逻辑
            super.doRequestCommitPaper()

        }else{
            //第一次做题后，提醒做主观题
            findViewById<LinearLayout>(R.id.vg_top_time_control).visibility = View.GONE
            findViewById<LinearLayout>(R.id.vg_answer_card).visibility = View.GONE
            // Entering the second phase hides the timer bar and the answer card, shows the tips
            // banner, sets the shared flag and relabels the navigation buttons.
            findViewById<RelativeLayout>(R.id.vg_second_commit_top_tips).visibility = View.VISIBLE
            EvaluationHelper.isPostTestSecondSubmit = true
            findViewById<TextView>(R.id.tv_next).text = "答错了"
            findViewById<TextView>(R.id.tv_pre).text = "答对了"

            // With curMainQuestion cleared, the main pager's preload listener calls
            // doMainPagerSelfChecking again for page 0 once the rebuilt pager loads. For example,
            // 10 questions with 3 filtered give a 3-page pager.
            positionMainViewpager = 0
            curMainQuestion = null
            findViewById<EvaViewPager>(R.id.main_viewpager).
                doInitOrRefresh(EvaluationHelper.filterQstIndexArray!!.size())

        }
    }

    /**
     * The custom back handling in doBackEvent is requested only when moduleViewType is 1.
     */
    override fun isCustomizeBackEvent(): Boolean {
        return EvaluationHelper.moduleViewType == 1
    }

    /**
     * Both branches ask for confirmation. Only the second-phase branch also sends the answers when
     * the user leaves.
     */
    override fun doBackEvent() {
        //测试退出提示
        if (EvaluationHelper.isPostTestSecondSubmit) {
            showQuickDialog(
                "退出提示",
                "未录入对错的试题会被视作未作答，确认退出吗？",
                "确认退出",
                "取消",
                object  : View.OnClickListener{
                    override fun onClick(v: View?) {
                        appQuickDialog?.dismiss()
                        super@DoPostTestActivity.onBackPressed()
                        // Statuses are recalculated before building the request, so the
                        // questionList in questionAnswerList carries current parent results.
                        EvaluationHelper.recalculateParentQstStatus()
                        EvaluationHelper.evaRecord?.let {
                            val jsonObject = JsonObject()
                            jsonObject.addProperty("examPaperId", it.examPaperId)
                            jsonObject.addProperty("phase", Global.selectSection.sectionCode)
                            jsonObject.addProperty("studentUseTime", timeActualS)
                            // The whole questionList is serialized with Gson as the answer list,
                            // together with the elapsed seconds and the section code from Global.
                            jsonObject.add("questionAnswerList", Gson().toJsonTree(it.questionList))
                            ExerciseApiUtils.doEvaSubmitExamPaper(
                                EvaluationHelper.moduleActionType,
                                jsonObject.toString(),
                                object : RetrofitResultListener<BaseResBean<Int>> {
                                    // The response body is not inspected. Any result callback
                                    // posts Notify_EvaTestChanged.
                                    override fun onResult(result: BaseResBean<Int>?) {
                                        //  通知其他信息已经发生变化
                                        RxBus.get().post("Notify_EvaTestChanged","")
                                    }
                                }
                            )
                        }
                    }

                }
            )
        } else {
            showQuickDialog(
                "退出提示",
                "确认放弃本次测评吗？",
                "确认退出",
                "取消",
                object  : View.OnClickListener{
                    override fun onClick(v: View?) {
                        appQuickDialog?.dismiss()
                        super@DoPostTestActivity.onBackPressed()
                    }

                }
            )
        }
    }

    /**
     * While in the first phase with questions still to mark, the base success handling is skipped.
     */
    override fun success_doCommit(reportId: Int) {
        //如果有主观题，提示做选择
        if(!EvaluationHelper.isPostTestSecondSubmit &&
            (EvaluationHelper.filterQstIndexArray?.size() ?:0) != 0){
            return
        }
        super.success_doCommit(reportId)
    }

    override fun initOrRefreshTitleBar() {

        tvTitle?.let {
            // The prefix "学管测评" plus three tabs is exactly 7 characters. When there is no current
            // question the title is only that prefix, and the span from 7 to the end is empty. The
            // book path is added only when bookName is not null. The counter is 1-based and uses
            // the original position.
            val sb = "学管测评\t\t\t" + (if (curMainQuestion == null) "" else
                ( if (curMainQuestion?.bookName == null) "" else
                EvaluationHelper.getSubjectName() + "/" +curMainQuestion!!.bookName + "/" + curMainQuestion!!.parentNodeName  + "/" +  curMainQuestion!!.nodeName)+
                " ( ${EvaluationHelper.getEvaOriginPosition(positionMainViewpager) + 1}/${mainTotalOriginSize} )")
            
            val ssb = SpannableString(sb)
            
            ssb.setSpan(AbsoluteSizeSpan(ScreenUtils.dip2px(
                context,
                context.resources.getDimension(R.dimen.sp_5)
            )), 7,ssb.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // The first 7 characters get the sp_6 size and the click span; the rest uses sp_5.
            ssb.setSpan(AbsoluteSizeSpan(ScreenUtils.dip2px(context,
                context.resources.getDimension(R.dimen.sp_6)
            )), 0,7,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            ssb.setSpan(titleClickListener, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            
            it.text = ssb
        }

        findViewById<TextView>(R.id.tv_post_qst_info).text =
            curMainQuestion?.let { "${it.questionTypeName?:""} \t本题建议用时${it.suggestTime}分钟" } ?: ""

        findViewById<ImageView>(R.id.iv_related_knowledge_points).visibility =
            if (curMainQuestion?.refKnowCount ?: 0 == 0)  View.VISIBLE else View.VISIBLE
        // The collect icon is selected only when isCollect is 1, the value onNewIntent sets for a
        // successful collect.
        findViewById<ImageView>(R.id.iv_collection).isSelected =
            curMainQuestion?.let { it.isCollect == 1 } ?: false

        // Refreshes the note badge here so every title refresh, including one after a note is
        // added, also updates the count.
        refreshNoteCount()
    }

    override fun initMainViewPager() {
        // Preloading maps the pager position to the original question order, then to a question
        // id, and requests its detail. In the second phase these positions index the filtered
        // pages.
        findViewById<EvaViewPager>(R.id.main_viewpager).onPreloadListener = (object : OnPreloadListener {
            override fun onPreload(position: Int) {
                val originPosition = EvaluationHelper.getEvaOriginPosition(position)
                val qstId = EvaluationHelper.getQuestionId(originPosition)
                requestQuestionDetail(qstId, position)

                // Covers the case where the pager was rebuilt with curMainQuestion cleared,
                // because no page-selected event fires for the initial page.
                if (curMainQuestion == null) {
                    doMainPagerSelfChecking(positionMainViewpager)
                }
            }
        })

        findViewById<EvaViewPager>(R.id.main_viewpager).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                findViewById<ScrollView>(R.id.main_scrollview).scrollTo(0, 0)
                positionMainViewpager = position
                // Scrolls back to the top and stores the position before the self-check, because
                // the self-check reads the current page.
                doMainPagerSelfChecking(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)

                //从a页开始滚动，滚动3次到达b页，这时候的scrollState变化为1、2、0。
                //从状态1变化到状态0，中间没有经过状态2，代表没有产生翻页动作。
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE// 停止
                    -> {
                        // A drag that ends in idle without a settle means the user pulled past an
                        // edge. The last page is checked first, so with a single page the pull
                        // starts the submit check rather than the "已是第一题" toast.
                        if (!mIsScrolled) {
                            try {
                                if (positionMainViewpager == (findViewById<EvaViewPager>(R.id.main_viewpager).adapter!!.count - 1)) {
                                    Log.d("主观题判对错", "onPageScrollStateChanged: 滑到最后一题提交")
                                    checkTipsToCommitPaper()
                                } else if (positionMainViewpager == 0) {
                                    ToastUtils.show("已是第一题")
                                }
                            } catch (e: Exception) {
                            }

                        }
                        // Set after handling so a later idle with no new drag does not fire the
                        // edge action again.
                        mIsScrolled = true
                    }
                    ViewPager.SCROLL_STATE_DRAGGING// 拖动
                    ->
                        mIsScrolled = false
                    ViewPager.SCROLL_STATE_SETTLING// 惯性滑动
                    ->
                        mIsScrolled = true
                }
            }
        })
    }


    /**
     * 当视图改变时,判断是否需要结束该题目的作答，开启下一题作答
     */
    override fun doMainPagerSelfChecking(position: Int) {
        // The helper's current bean is set for this page before the base check runs, so the base
        // class and the marking buttons act on the same question.
        EvaluationHelper.evaQstBean = EvaluationHelper.getEvaQstBeanByOriginPosition(
            EvaluationHelper.getEvaOriginPosition(position),
            false
        )

        // Clears the child filter left over from the previous composite question. In the second
        // phase, showRefreshChildData refills it for the new one.
        EvaluationHelper.filterQstChildIndexArray?.clear()
        super.doMainPagerSelfChecking(position)
    }
    /**
     * 初始化复合题目视图
     */
    override fun initChildViewPager() {
        // Marks this pager as the child pager before any listener is attached.
        findViewById<EvaViewPager>(R.id.child_viewpager).isChildViewPager = true
        findViewById<EvaViewPager>(R.id.child_viewpager).onPreloadListener = (object : OnPreloadListener {
            override fun onPreload(position: Int) {
                var childId = 0
                curMainQuestion?.let {
                    if (it.childQuestionVos != null) {
                        // The child pager position is mapped through getEvaOriginPosition with the
                        // child flag before indexing childQuestionVos. A question without children
                        // requests id 0.
                        childId = it.childQuestionVos!![EvaluationHelper.getEvaOriginPosition(
                            position,
                            true
                        )]?.questionId ?: 0
                    }
                    requestQuestionDetail(childId, position, true)
                }
            }
        })

        findViewById<EvaViewPager>(R.id.child_viewpager).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                findViewById<ScrollView>(R.id.child_scrollview).scrollTo(0, 0)
                positionChildViewpager = position
                // The child id is taken from the serial adapter at the original child position.
                // The serial list is then redrawn to move its highlight.
                curChildQuestionId =
                    childSerialAdapter?.getItem(
                        EvaluationHelper.getEvaOriginPosition(
                            position,
                            true
                        )
                    )?.questionId ?: 0
                childSerialAdapter?.notifyDataSetChanged()
            }
        })

        //复合题序号
        childSerialAdapter =
            object :
                BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.exe_item_serial_number) {
                // Numbers are 1-based. The wrong marker shows when userAnswer is 2, and the item
                // is selected when its position matches the current original child position.
                override fun convert(helper: BaseViewHolder?, item: QuestionBean) {
                    helper?.let {
                        it.setText(R.id.item_serial_number, (it.layoutPosition + 1).toString())
                        it.setVisible(R.id.item_serial_isWrong, item.userAnswer == 2)
                        it.itemView.isSelected =  it.layoutPosition == EvaluationHelper.getEvaOriginPosition(positionChildViewpager,true)
                    }
                }
            }
        childSerialAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Tapping a serial number jumps to that child only in the first phase. In the
                // second phase the tap does nothing.
                if(!EvaluationHelper.isPostTestSecondSubmit){
                    positionChildViewpager = position
                    childSerialAdapter!!.notifyDataSetChanged()
                    findViewById<EvaViewPager>(R.id.child_viewpager).setCurrentItem(position, true)
                }

            }
        })
        findViewById<RecyclerView>(R.id.child_serial_rv).layoutManager = LinearLayoutManager(this, LinearLayout.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.child_serial_rv).adapter = childSerialAdapter
    }

    /**
     * 渲染复合题List数据，并判断是否需要二次提交
     */
    override fun showRefreshChildData(childQstList: List<QuestionBean>) {
        // Restores the child position by id so a refresh keeps the same part. For example, with
        // ids [11, 12, 13] and a current id of 12, the position becomes 1. An unknown or zero id
        // falls back to the first child.
        if(childQstList.isNotEmpty()) {
            if (curChildQuestionId != 0) {
                var isFound = false
                for (i in childQstList.indices) {
                    if (curChildQuestionId == childQstList[i].questionId) {
                        positionChildViewpager = i
                        isFound = true
                        break
                    }
                }
                if (!isFound) {
                    positionChildViewpager = 0
                    curChildQuestionId = childQstList[0].questionId
                }
            } else {
                positionChildViewpager = 0
                curChildQuestionId = childQstList[0].questionId
            }
            childSerialAdapter?.setNewData(childQstList.toMutableList())

            if (EvaluationHelper.moduleViewType == 1) {
                // The per-child answer list is built only once, with one EvaQstBean per child
                // copying category, id and subjective flag. An existing list is kept.
                if (EvaluationHelper.evaQstBean != null && EvaluationHelper.evaQstBean!!.subQuestionAns == null) {
                    // 初始化
                    val answerList = ArrayList<EvaQstBean>()
                    for (childQuestionBean in childQstList) {
                        val evaQstBean = EvaQstBean()
                        evaQstBean.questionCategory = childQuestionBean.category
                        evaQstBean.questionId = childQuestionBean.questionId
                        evaQstBean.isSubjective = childQuestionBean.isSubjective
                        answerList.add(evaQstBean)
                    }
                    EvaluationHelper.evaQstBean!!.subQuestionAns = answerList
                }
            } else if (EvaluationHelper.moduleViewType == 2) {
                if (EvaluationHelper.evaQstBean != null && EvaluationHelper.evaQstBean!!.subQuestionAns != null) {
                    // Stored results are copied onto the children by index. An index past the end
                    // of childQstList throws and is skipped.
                    for ((index, child) in EvaluationHelper.evaQstBean!!.subQuestionAns!!.withIndex()) {
                        try {
                            childQstList[index].userAnswer = child.userAnswerResult
                        }catch (e: Exception){
                        }
                    }
                }
            }
            // In the second phase the child pager shows only the filtered children and starts at
            // 0. Otherwise it shows every child at the restored position.
            if(EvaluationHelper.isPostTestSecondSubmit){
                EvaluationHelper.checkAndFilterQstChild(childQstList)
                positionChildViewpager = 0
                findViewById<EvaViewPager>(R.id.child_viewpager)
                    .doInitOrRefresh(EvaluationHelper.filterQstChildIndexArray?.size() ?:0, positionChildViewpager)

            }else{
                findViewById<EvaViewPager>(R.id.child_viewpager)
                    .doInitOrRefresh(childQstList.size, positionChildViewpager)
            }
        }
    }

    /**
     * 点击功能按钮
     */
    override fun onMenuItemClick(view: View) {
        super.onMenuItemClick(view)
        // Menu actions run only when a main question is loaded.
        curMainQuestion?.let {
            when (view.id) {
                R.id.iv_video_analysis // 视频解析
                -> exeGetVideoInfo(it.questionId.toString())
                R.id.iv_related_knowledge_points // 关联知识
                -> exeGetRefKnowledge(it.questionId.toString())
                R.id.iv_hand_notes //题目笔记
                -> {
                    // With no notes yet, tapping notes opens the drawing dialog. Otherwise it
                    // opens the note list for this question.
                    if(it.noteCount == 0){
                        showAddDialog()
                    }else {
                        RoutModule.gotoQuestionNoteActivity(
                            it.questionId.toString(),
                            "0",
                            "0"
                        )
                    }
                }
                R.id.iv_collection // 收藏
                -> exeDoQuestionCollect(it.questionId.toString(),4, 1, 2)
            }
        }
    }

    /**
     * The dialog and its save listener are created once. An empty drawing only shows a toast.
     * Otherwise the bitmap is saved as a PNG at PathUtil.BASE_FILE/addNote, and the upload starts
     * only if that save succeeds.
     */
    private fun  showAddDialog(){
        if (addNoteDialog == null) {
            addNoteDialog = AddNoteDialog(this@DoPostTestActivity)
            addNoteDialog?.setSaveClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val smartPenView = addNoteDialog?.smartPenView
                    if (smartPenView?.strokesSize == 0) {
                        ToastUtils.show("笔记为空")
                    } else {
                        val map = HashMap<String, String>()
                        map["BookId"] = "0"
                        map["ChapterId"] = "0"
                        map["QuestionId"] = curMainQuestionId.toString()
                        val path = PathUtil.BASE_FILE + "/addNote"
                        if (ImageUtils.save(
                                smartPenView?.bitmap,
                                path,
                                Bitmap.CompressFormat.PNG
                            )
                        ) {
                            val imgFile = File(path)
                            showAppLoading("保存笔记")
                            doRequestAddNote(map, imgFile)
                        }
                    }
                }
            })
        }
        addNoteDialog?.show()
    }

    /**
     * 添加笔记
     */
    private fun doRequestAddNote(map: HashMap<String, String>, file: File?) {
        if (isLoadData) {
            return
        }
        isLoadData = true
        if (file == null || !file.exists()) {
            ToastUtils.show("文件不存在")
            return
        }

        // Every field except questionId is fixed. workbookId and workbookNoteId come from BookId
        // and ChapterId, which showAddDialog sets to "0".
        val jsonObject = JsonObject()
        jsonObject.addProperty("code", 0)
        jsonObject.addProperty("CodePage", 0)
        jsonObject.addProperty("noteType", 1)
        jsonObject.addProperty("pageNo", 0)
        jsonObject.addProperty("questionId", map["QuestionId"])
        jsonObject.addProperty("subjectId", 0)
        jsonObject.addProperty("workbookId", map["BookId"])
        jsonObject.addProperty("workbookNoteId", map["ChapterId"])
        CommonApiUtils.uploadFile("app", file,
            object : RetrofitResultListener<BaseResBean<UploadFileResultBean>> {
                override fun onResult(result: BaseResBean<UploadFileResultBean>?) {
                    if (result?.code == HttpStatusCode.HttpSuccess.code && result.result != null) {
                        jsonObject.addProperty("imagePath", result.result!!.url)
                        ExerciseApiUtils.createQuestionNote(jsonObject,
                            object : RetrofitResultListener<BaseResBean<Any?>?> {
                                override fun onResult(noteResult: BaseResBean<Any?>?) {
                                    result_doRequestAddNote(noteResult)
                                    try {
                                        file.delete()
                                    } catch (e: Exception) {
                                    }
                                    isLoadData = false
                                }
                            }, object : RetroFitResultFailListener {
                                override fun onResultFail(code: String?) {
                                    result_doRequestAddNote(null)
                                    isLoadData = false
                                }
                            })
                    } else {
                        // A failed upload or a missing result reports null, which closes the
                        // dialog and the loading indicator without changing the note count.
                        result_doRequestAddNote(null)
                        isLoadData = false
                    }
                }
            })
    }

    /**
     * Only a success code increments the note count and refreshes the title bar, which also
     * refreshes the badge. The dialog and the loading indicator are closed in every case.
     */
    fun result_doRequestAddNote(result: BaseResBean<*>?) {
        if (result?.code == HttpStatusCode.HttpSuccess.code) {
            curMainQuestion?.let {
                it.noteCount = (curMainQuestion?.noteCount?:0) + 1
            }
            initOrRefreshTitleBar()
        }
        addNoteDialog?.dismiss()
        closeAppLoading()
    }

    /**
     * Dots are drawn into the note dialog only while it is shown.
     */
    override fun onReceiveDot(dot: Dot) {
        if (addNoteDialog != null && addNoteDialog!!.isShown) {
            addNoteDialog?.addDot(dot)
            return
        }
    }

    /**
     * Returns true exactly while the note dialog is shown, which is the same condition
     * onReceiveDot uses.
     */
    override fun isCustomizeReceiveDot(): Boolean {
        return addNoteDialog != null && addNoteDialog!!.isShown
    }

    /**
     * Pen key events with action "F" and param F43, F44 or F9 are consumed here and return true.
     * F43 and F44 are consumed even when no dialog is shown. All other events go to the base
     * class.
     */
    override fun onPenDownResult(smartPenBean: SmartPenBean): Boolean {
        if ("F" == smartPenBean.action) {
            if ("F43" == smartPenBean.param) {
                if (addNoteDialog != null && addNoteDialog!!.isShown) {
                    if (addNoteDialog != null) {
                        // Saving goes through performClick, so the pen key runs the same save
                        // listener as a tap.
                        addNoteDialog?.saveText?.performClick()
                    }
                }
                return true
            } else if ("F44" == smartPenBean.param) {
                if (addNoteDialog != null && addNoteDialog!!.isShown) {
                    if (addNoteDialog != null) {
                        addNoteDialog!!.smartPenView?.clear()
                    }
                }
                return true
            } else if ("F9" == smartPenBean.param) {
                if (addNoteDialog != null && addNoteDialog!!.isShown) {
                    addNoteDialog?.dismiss()
                } else {
                    // When no dialog is open, F9 closes the activity.
                    finish()
                }
                return true
            }
        }
        return super.onPenDownResult(smartPenBean)
    }

    @Subscribe(tags = [Tag("onaddexamNote")])
    fun onAddExamNote(questionId: String) {
        try {
            if (questionId == curMainQuestion?.questionId.toString()) {
                curMainQuestion!!.noteCount++
                refreshNoteCount()
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(tags = [Tag("ondeleteexamnote")])
    fun onDeleteExamNote(questionId: String) { //刷新笔记个数
        try {
            if (questionId == curMainQuestion?.questionId.toString()) {
                curMainQuestion!!.noteCount--
                refreshNoteCount()
            }
        } catch (e: Exception) {
        }
    }

    fun refreshNoteCount(){
        // The badge is hidden when the count is 0 or less. Counts above 9 show "9+": 12 shows
        // "9+", 3 shows "3".
        val noteCount = curMainQuestion?.noteCount ?:0
        findViewById<TextView>(R.id.tv_hand_notes_count).visibility = if(noteCount > 0) View.VISIBLE else View.GONE
        if(noteCount > 0){
            findViewById<TextView>(R.id.tv_hand_notes_count).text =if (noteCount > 9) "9+" else noteCount.toString()
        }
    }
}
