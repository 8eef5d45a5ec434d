/*
 * Runs an exam screen with two pagers: a main pager of questions and a child pager for the
 * sub-questions of composite questions. It also has an answer-card grid and an elapsed-seconds
 * counter, and EvaluationHelper's module flags decide which of these are shown. Selecting a main
 * page calls doMainPagerSelfChecking, which reads the question bound to that page view, resizes
 * the main scroll area and, for composite questions, feeds the children to the child pager and its
 * serial strip. Question details arrive through requestQuestionDetail, and the first main response
 * re-runs that check while curMainQuestion is still null. Submitting sends
 * EvaluationHelper.evaRecord, opens the report and finishes; onDestroy stops the counter and
 * clears that shared record.
 */
package com.cyvitec.exercises.evaluation

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.util.ColorParser
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hwangjr.rxbus.RxBus
import com.cyvitec.exercises.EvaluationHelper
import com.cyvitec.exercises.R
import com.cyvitec.exercises.evaluation.view.EvaViewPager
import com.cyvitec.exercises.http.bean.EvaQstBean
import com.cyvitec.exercises.http.service.ExerciseApiUtils
import com.cyvitec.exercises.selected.TitleClickSpan
import com.cyvitec.exercises.selected.view.OnPreloadListener
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.exercise.QuestionBean
import com.cyvitec.lib_net.http.HttpStatusCode
import com.cyvitec.lib_net.http.RetrofitResultListener

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * 测评底部单层UI（主观/客观） 子题UI
 */
open class EvaluationBaseActivity : BaseActivity() {

    /**
     * Id of the question bound to the current main page, or 0 when no question is loaded yet.
     */
    protected var curMainQuestionId: Int = 0
    /**
     * Id of the selected sub-question, or 0 when none is selected; showRefreshChildData uses it to
     * restore the selection when the child list is reloaded.
     */
    protected var curChildQuestionId: Int = 0
    /**
     * Index of the selected main page; the title shows it as a 1-based number.
     */
    protected var positionMainViewpager: Int = 0
    /**
     * Index of the selected child page; the serial strip reads it to highlight its current item.
     */
    var positionChildViewpager: Int = 0
    /**
     * Question bound to the current main page; it stays null until its detail has loaded, and
     * submit clicks are ignored while it is null.
     */
    protected var curMainQuestion: QuestionBean? = null

    //1. 为了实现主客观题隐藏答题卡前的总题量 2. 从书包首页进来没有答题卡
    protected var mainTotalOriginSize: Int = 0

    /**
     * Elapsed answer time in seconds, sent as studentUseTime. It starts at -1 so that the
     * immediate first tick brings it to 0.
     */
    protected var timeActualS: Int = -1
    /**
     * Subscription of the one-second ticker, disposed in onDestroy.
     */
    protected var intervalTimeDown: Disposable? = null
    protected var tvTitle: TextView? = null

    /**
     * 题目的Title组装答题的情况，包括答题卡、概要等第一块
     */
    protected var titleClickListener: TitleClickSpan = TitleClickSpan(object : View.OnClickListener {
        override fun onClick(v: View?) {
            onBackPressed()
        }
    })

    /**
     * 答题卡的题目列表
     */
    protected var answerCardAdapter : BaseQuickAdapter<EvaQstBean, BaseViewHolder>? = null

    /**
     * 未做 --> 都可以提交
     * 做完 --> 结果批次高亮
     * 做错 --> 红色高亮
     */
    override fun setLayoutId(): Int {
        return R.layout.exe_act_do_evaluation;
    }

    /**
     * The pagers and the drag handle are set up before doInitOrRefresh, so their listeners already
     * exist when the first pages are created.
     */
    override fun initViewsAndEvents() {

        // View type 2 shows the card status legend; the top timer bar and the bottom navigation
        // appear only for action type 2 with view type 1.
        tvTitle = findViewById(R.id.layout_top_bar_titleText)
        //测评详情可以删除
        findViewById<View>(R.id.vg_card_label_status).visibility = if (EvaluationHelper.moduleViewType == 2)View.VISIBLE else View.GONE
        //隐藏 time_down不能删除, 学管 + doing 计时
        findViewById<LinearLayout>(R.id.vg_top_time_control).visibility = if (EvaluationHelper.moduleActionType == 2 && EvaluationHelper.moduleViewType == 1)View.VISIBLE else View.GONE
        //隐藏 【学管】 doing 做题时的总共题量导航
        findViewById<RelativeLayout>(R.id.vg_bottom_layout).visibility = if (EvaluationHelper.moduleActionType == 2 && EvaluationHelper.moduleViewType == 1)View.VISIBLE else View.GONE

        //answer card panel
        //【 测评 - 预测评 】 答题中的交卷确认
        findViewById<TextView>(R.id.tv_card_pre_submit).visibility = if (EvaluationHelper.moduleActionType == 1 && EvaluationHelper.moduleViewType == 1) View.VISIBLE else View.GONE
        // The card's pre-submit button and its time row are shown only for action type 1 with view
        // type 1.
        findViewById<RelativeLayout>(R.id.vg_card_tim).visibility = if (EvaluationHelper.moduleActionType == 1 && EvaluationHelper.moduleViewType == 1) View.VISIBLE else View.GONE
        initAnswerCardView()
        initMainViewPager()
        initChildViewPager()
        initDragAction()
        // Total question count from the helper; the title uses it as the denominator and the main
        // pager uses it as its page count.
        mainTotalOriginSize = EvaluationHelper.getTestQstCount()

        // The counter runs only for view type 1, so in any other mode timeActualS keeps its
        // initial -1.
        if (EvaluationHelper.moduleViewType == 1){
            startTimeDownAction()
        }

        // Starts at the "initPosition" extra, or at page 0 when the intent has no such extra.
        findViewById<EvaViewPager>(R.id.main_viewpager).doInitOrRefresh(mainTotalOriginSize, intent?.extras?.getInt("initPosition")?:0)
    }

    /**
     * Builds a two-size title: a prefix chosen by the action type, followed by subject/book/parent
     * node/node and the page counter. For example, page index 4 of 20 shows "( 5/20 )". When no
     * question is loaded, only the prefix is shown.
     */
    open fun initOrRefreshTitleBar(){
        val titlePrefix = if (EvaluationHelper.moduleActionType == 1) "学业测评\t\t\t" else "学管测评\t\t\t"
        //注意联动
        if (tvTitle != null){
            // The prefix length marks where the spans split, so any change to the prefix text also
            // moves the size and click ranges.
            val fullTitle = if (curMainQuestion == null) titlePrefix else "$titlePrefix${EvaluationHelper.getSubjectName()}/${curMainQuestion!!.bookName}/${curMainQuestion!!.parentNodeName}/${curMainQuestion!!.nodeName} ( ${positionMainViewpager + 1}/$mainTotalOriginSize )"
            val ssb = SpannableString(fullTitle)
            //这个5可能需要随title改
            ssb.setSpan(AbsoluteSizeSpan(ScreenUtils.dip2px(context, context.resources.getDimension(R.dimen.sp_5))), titlePrefix.length,ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // The prefix gets the sp_6 size and the rest of the title gets sp_5; both values pass
            // through dip2px before being applied as absolute pixel sizes.
            ssb.setSpan(AbsoluteSizeSpan(ScreenUtils.dip2px(context, context.resources.getDimension(R.dimen.sp_6))), 0,titlePrefix.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // The prefix alone carries titleClickListener, which calls onBackPressed.
            ssb.setSpan(titleClickListener,0, titlePrefix.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tvTitle!!.text = ssb
        }
    }

    /**
     * 答题卡题目
     */
    private fun initAnswerCardView(){
        // The adapter is built on the helper's question list, so rxNotifyAnswerCard can redraw
        // answer changes without passing new data.
        answerCardAdapter = object : BaseQuickAdapter<EvaQstBean, BaseViewHolder>(R.layout.c_item_answer_card_serial, EvaluationHelper.getTestQstList()){
            override fun convert(helper: BaseViewHolder, item: EvaQstBean) {
                val tvSerial = helper.getView<TextView>(R.id.tv_serial)
                tvSerial.text = (helper.layoutPosition + 1).toString()
                // An answered question marks its cell as selected, and the cell background styles
                // that selected state.
                helper.itemView.isSelected = item.isAnswered()
                // Only in view type 2 does the result set the colour: 1 gives green, 2 gives red,
                // and any other value gives the plain white circle.
                if (EvaluationHelper.moduleViewType == 2){
                    when(item.userAnswerResult){
                        1 -> {
                            tvSerial.setBackgroundResource(R.drawable.shape_circle_green_stock)
                            tvSerial.setTextColor(ColorParser.parseCssColor("#32C57D"))
                        }
                        2 -> {
                            tvSerial.setBackgroundResource(R.drawable.shape_circle_red_stock)
                            tvSerial.setTextColor(ColorParser.parseCssColor("#FE522F"))
                        }
                        else -> {
                            tvSerial.setBackgroundResource(R.drawable.shape_circle_white)
                            tvSerial.setTextColor(ContextCompat.getColor(this@EvaluationBaseActivity.context, R.color.text_dark))
                        }
                    }
                }
            }
        }
        answerCardAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                // Tapping cell i jumps the main pager to page i, so the card order must match the
                // pager order.
                findViewById<EvaViewPager>(R.id.main_viewpager).setCurrentItem(i, true)
            }
        }
        // The card grid has three columns.
        findViewById<RecyclerView>(R.id.rv_answer_card).layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rv_answer_card).adapter = answerCardAdapter
    }

    /**
     * 提醒测评刷新
     */
    open fun rxNotifyAnswerCard(ignore: String){
        // The card stays null until initAnswerCardView runs, and a refresh that comes earlier does
        // nothing.
        if (answerCardAdapter != null){
            answerCardAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 倒计时
     */
    private fun startTimeDownAction(){
        // Resets the count so that a restarted ticker counts from 0 again.
        this.timeActualS = -1
        // Emits at once and then once per second on the main thread, so the field and
        // onStepTimeDown are only touched from the UI thread.
        intervalTimeDown = Flowable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long>{
                override fun accept(t: Long?) {
                    // After n seconds the value is n: the first emission at time 0 turns -1 into
                    // 0.
                    timeActualS ++
                   onStepTimeDown()
                }
            })
    }

    /**
     * 需要重写
     */
    open fun onStepTimeDown(){

    }

    /**
     * 请求题目详情
     *
     * @param isChild 是否是子题
     */
    fun requestQuestionDetail(questionId:Int, position: Int, isChild: Boolean = false){
        // The request body holds the question id, a fixed bookType of 1 and the phase of the
        // globally selected section.
        val jsonObj = JsonObject()
        jsonObj.addProperty("questionId", questionId)
        jsonObj.addProperty("bookType", 1)
        jsonObj.addProperty("phase", Global.selectSection.sectionCode)

        ExerciseApiUtils.getQuestionDetail(jsonObj.toString(), object : RetrofitResultListener<BaseResBean<QuestionBean>>{
            override fun onResult(resBean: BaseResBean<QuestionBean>?) {
                // A response that arrives after the screen is destroyed is dropped before any view
                // lookup.
                if (isDestroyed){return}
                // A failed or empty response yields null, and that null question is still passed
                // on to the pager view.
                val question: QuestionBean? = resBean?.result
                if (!isChild){
                    findViewById<EvaViewPager>(R.id.main_viewpager).doRefreshView(question, position)
                    // The first main question to load fills the title, layout and child data for
                    // the current page, because the earlier page check found no question bound
                    // yet.
                    if (this@EvaluationBaseActivity.curMainQuestion == null){
                        this@EvaluationBaseActivity.doMainPagerSelfChecking(positionMainViewpager)
                    }
                }else{
                    // Child details refresh the child pager page at the same index that requested
                    // them.
                    findViewById<EvaViewPager>(R.id.child_viewpager).doRefreshView(question, position)
                }
            }
        })
    }

    /**
     * 检查是否要给出交卷的Tips
     */
    fun checkTipsToCommitPaper(){
        // Only view type 1 can submit; any other mode returns without a dialog.
        if (EvaluationHelper.moduleViewType != 1) return
        val remainQstCount = EvaluationHelper.calculateRemainingQst()
        // If 3 questions are unanswered, the prompt names the count of 3; with 0 left it says this
        // is the last question. Only the confirm button submits.
        showQuickDialog("交卷提示", if (remainQstCount > 0) "还有${remainQstCount}道题未作答，是否交卷？" else "已经是最后一题了，是否交卷？", "确认", "取消",
            View.OnClickListener {
                doRequestCommitPaper()
            }
        )
    }

    /**
     * 提交试卷
     */
    open fun doRequestCommitPaper(){
        // Without a current record nothing is sent and no loading view is shown.
        val evaRecord = EvaluationHelper.evaRecord?: return
        showLockedAppLoading("提交中...")
        val jsonObj = JsonObject()
        jsonObj.addProperty("examPaperId", evaRecord.examPaperId)
        jsonObj.addProperty("phase", Global.selectSection.sectionCode)
        // The elapsed-second count from the ticker.
        jsonObj.addProperty("studentUseTime", timeActualS)//unit: s
        // The record's question list is serialised with Gson as the answer list.
        jsonObj.add("questionAnswerList", Gson().toJsonTree(evaRecord.questionList))
        ExerciseApiUtils.doEvaSubmitExamPaper(EvaluationHelper.moduleActionType, jsonObj.toString(), object : RetrofitResultListener<BaseResBean<Int>>{
            override fun onResult(resBean: BaseResBean<Int>?) {
                // Closing the loading view and posting "Notify_EvaTestChanged" happen for every
                // response, even after the screen is destroyed, so listeners refresh whether or
                // not the submit succeeded.
                closeLockedApploading()
                RxBus.get().post("Notify_EvaTestChanged","")
                if (isDestroyed){return}
                // Only the success code with a non-null result counts as success; any other
                // response just closes the loading view.
                if (resBean?.code == HttpStatusCode.HttpSuccess.code && resBean.result != null){
                    // The server's result is used as the report id.
                    this@EvaluationBaseActivity.success_doCommit(resBean.result.toInt())
                }
            }
        })
    }

    /**
     * 提交完毕 ok
     */
    open fun success_doCommit(reportId: Int){
        // For new-type module 1, the returned report id replaces the record's exam paper id before
        // the report is opened.
        if (EvaluationHelper.moduleNewType == 1){
            EvaluationHelper.evaRecord?.examPaperId = reportId
        }
        // Opens the report with the record's exam paper id, or with 0 when the record is gone.
        // This runs before finish, because onDestroy clears the record.
        EvaluationHelper.dog2evaReport(EvaluationHelper.evaRecord?.examPaperId?:0)
        finish()
    }

    /**
     * 初始化主viewpager
     */
    open fun initMainViewPager(){
        // Each page change scrolls the question back to the top, records the index and re-runs the
        // page check.
        findViewById<EvaViewPager>(R.id.main_viewpager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                this@EvaluationBaseActivity.findViewById<ScrollView>(R.id.main_scrollview).scrollTo(0, 0)
                positionMainViewpager = position
                doMainPagerSelfChecking(position)
            }
        })
    }

    /**
     * 主体页面checking
     */
    open fun doMainPagerSelfChecking(position: Int){
        // The page view may not exist yet, for example before the pager has built it; in that case
        // only the title, layout and card scroll below are refreshed.
        val vpItemView = findViewById<EvaViewPager>(R.id.main_viewpager).getViewAt(position) //主页面当前题目的View

        if (vpItemView != null){
            this.curMainQuestion = vpItemView.question
            this.curMainQuestionId = curMainQuestion?.questionId ?: 0
            //mainChecking
            var isCompositeMain= false
            if (curMainQuestion != null){
                // A composite question is category 4 with a non-empty child list. It shows the
                // drag handle, halves the main area (1200 becomes 600) and loads its children into
                // the child pager.
                val checkComposite = curMainQuestion?.category == 4
                isCompositeMain = checkComposite && !curMainQuestion?.childQuestionVos.isNullOrEmpty()
                if (isCompositeMain){
                    findViewById<TextView>(R.id.drag_judge_view).visibility = View.VISIBLE
                    refreshMainContainerHeight(mainContainerInitHeight/2)
                    curMainQuestion?.childQuestionVos?.let { showRefreshChildData(it) }
                }else{
                    findViewById<TextView>(R.id.drag_judge_view).visibility = View.GONE
                    // For a second submit after the test, the main area also takes the timer bar's
                    // height, minus the tips bar when that bar is visible. With a base of 1000, a
                    // bar of 120 and visible tips of 80, the height becomes 1040.
                    if (EvaluationHelper.isPostTestSecondSubmit){
                        val offSetHeight = if (findViewById<RelativeLayout>(R.id.vg_second_commit_top_tips).visibility == View.VISIBLE)findViewById<RelativeLayout>(R.id.vg_second_commit_top_tips).height else 0
                        refreshMainContainerHeight(mainContainerInitHeight + findViewById<LinearLayout>(R.id.vg_top_time_control).height - offSetHeight)
                    }else{
                        refreshMainContainerHeight(mainContainerInitHeight)
                    }
                }
            }
        }
        // These steps run whether or not a question was found, so the title and the card position
        // always follow the selected page.
        initOrRefreshTitleBar()
        findViewById<EvaViewPager>(R.id.main_viewpager).requestLayout()
        findViewById<EvaViewPager>(R.id.child_viewpager).requestLayout()
        // Keeps the answer-card cell of the current page in view.
        findViewById<RecyclerView>(R.id.rv_answer_card).smoothScrollToPosition(position)
    }

    /**
     * 展示主观判断题的子题目 principal question judge
     */
    open fun showRefreshChildData(childQstList: List<QuestionBean>){
        // An empty child list leaves the child pager and the serial strip as they were.
        if (childQstList.isNotEmpty()){
            if (curChildQuestionId != 0){
                // Keeps the earlier sub-question selected when its id is still in the new list. If
                // id 57 is missing, indexOfFirst returns -1 and the selection falls back to the
                // first child.
                positionChildViewpager = childQstList.indexOfFirst{ it.questionId == curChildQuestionId}
                if (positionChildViewpager == -1){
                    positionChildViewpager = 0
                    curChildQuestionId = childQstList[0].questionId
                }
            }else{
                positionChildViewpager = 0
                curChildQuestionId = childQstList[0].questionId
            }
            // The serial strip gets a copy of the list, since setNewData takes a mutable list.
            childSerialAdapter?.setNewData(childQstList.toMutableList())
            //延迟逻辑,什么时候createView什么时候绑定数据
            findViewById<EvaViewPager>(R.id.child_viewpager).doInitOrRefresh(childQstList.size, positionChildViewpager)
        }
    }


    /**
     * Height of the main scroll view after the first layout, and the base for the composite
     * halving and the drag limits. It is 0 until the posted measurement in initDragAction runs.
     */
    private var mainContainerInitHeight : Int = 0


    /**
     * Horizontal strip of numbered sub-question buttons; it is created in initChildViewPager.
     */
    protected var childSerialAdapter : BaseQuickAdapter<QuestionBean, BaseViewHolder>? = null

    /**
     * 初始化子类viewpager
     */
    open fun initChildViewPager(){
        //初始化子viewpager
        findViewById<EvaViewPager>(R.id.child_viewpager).isChildViewPager = true
        // When the child pager preloads a page, the detail is fetched for the child at that index
        // of the current main question. Without a main question the id falls back to 0.
        findViewById<EvaViewPager>(R.id.child_viewpager).onPreloadListener = (object : OnPreloadListener{
            override fun onPreload(currentPosition: Int) {
                val curQuestionId = curMainQuestion?.childQuestionVos?.get(currentPosition)?.questionId?:0
                requestQuestionDetail(curQuestionId, currentPosition, true)
            }
        })
        findViewById<EvaViewPager>(R.id.child_viewpager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                this@EvaluationBaseActivity.findViewById<ScrollView>(R.id.child_scrollview).scrollTo(0, 0)
                positionChildViewpager = position
                // The id is saved so that a later reload of the children can restore this
                // selection, and the strip is redrawn so the highlight and the result marks
                // follow.
                curChildQuestionId = childSerialAdapter?.getItem(position)?.questionId?:0
                //主观题 - 子题目 - 顶部like 打勾叉打勾 刷新
                childSerialAdapter?.notifyDataSetChanged()
            }
        })

        childSerialAdapter = object : BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.exe_item_serial_number){
            override fun convert(helper: BaseViewHolder?, item: QuestionBean) {
                if (helper == null) return
                helper.setText(R.id.item_serial_number, (helper.layoutPosition + 1).toString())
                // The wrong-answer mark appears only in view type 2, for items whose userAnswer is
                // 2.
                helper.setVisible(R.id.item_serial_isWrong, item.userAnswer == 2 && EvaluationHelper.moduleViewType == 2)
                // The highlight compares the bound position with positionChildViewpager, so that
                // field must be updated before the adapter is redrawn.
                helper.itemView.isSelected = positionChildViewpager == helper.layoutPosition
            }
        }
        childSerialAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The position is stored and the strip redrawn before the page is switched, so the
                // highlight moves at once; the page listener then records the id.
                positionChildViewpager = position
                childSerialAdapter!!.notifyDataSetChanged()
                findViewById<EvaViewPager>(R.id.child_viewpager).setCurrentItem(position, true)
            }
        }
        findViewById<RecyclerView>(R.id.child_serial_rv).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.child_serial_rv).adapter = childSerialAdapter
    }

    /**
     * Clicks are ignored until a main question is loaded. The top submit button and the card's
     * pre-submit button both open the submit prompt.
     */
    open fun onMenuItemClick(view: View){
        if (curMainQuestion == null) return
        when(view.id){
            R.id.tv_top_jiaojuan, R.id.tv_card_pre_submit -> {
                Log.d("主观题判对错",("onMenuItemClick: 点击交卷"))
                checkTipsToCommitPaper()
            }
        }
    }

    //==================================================== 底部拖动方法 =============================================================

    private var offsetScrollHeight = 0
    /**
     * Sets up the handle that drags the border between the main question area and the sub-question
     * area.
     */
    private fun initDragAction(){
        // Sizes can only be read after layout, so they are measured in a posted runnable.
        // offsetScrollHeight turns a raw screen Y into a height: it subtracts the status bar
        // height and the scroll view's y, and adds back half the handle height.
        findViewById<TextView>(R.id.drag_judge_view).post(object : Runnable{
            override fun run() {
                val statusHeight = ScreenUtils.getStatusHeight(context)
                this@EvaluationBaseActivity.offsetScrollHeight = statusHeight + findViewById<ScrollView>(R.id.main_scrollview).y.toInt() - findViewById<TextView>(R.id.drag_judge_view).layoutParams.height/2
                mainContainerInitHeight = this@EvaluationBaseActivity.findViewById<ScrollView>(R.id.main_scrollview).height
                findViewById<EvaViewPager>(R.id.main_viewpager).scrollViewHeight = mainContainerInitHeight
            }
        })

        // The empty click listener makes the handle clickable. Its onTouchEvent then claims
        // ACTION_DOWN, so the later MOVE events still arrive even though onTouch returns false.
        findViewById<TextView>(R.id.drag_judge_view).setOnClickListener {  }
        findViewById<TextView>(R.id.drag_judge_view).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action){
                    MotionEvent.ACTION_MOVE -> {
                        // The height is clamped to between one third and two thirds of the
                        // measured base. With a base of 1200 the range is 400 to 800, so a
                        // computed 100 becomes 400.
                        var finalTargetHeight = (event.rawY - offsetScrollHeight).toInt()
                        if (finalTargetHeight < mainContainerInitHeight/3){
                            finalTargetHeight = mainContainerInitHeight/3
                        }else if (finalTargetHeight > mainContainerInitHeight*2/3){
                            finalTargetHeight = mainContainerInitHeight*2/3
                        }
                        refreshMainContainerHeight(finalTargetHeight)
                    }
                    // On release, both pagers are laid out again so their pages fit the final
                    // split.
                    MotionEvent.ACTION_UP -> {
                        findViewById<EvaViewPager>(R.id.main_viewpager).requestLayout()
                        findViewById<EvaViewPager>(R.id.child_viewpager).requestLayout()
                    }
                }
                return false
            }
        })
    }

    /**
     * 刷新高度
     */
    protected fun refreshMainContainerHeight(height : Int){
        // Setting the params object again makes the scroll view request a new layout; changing the
        // height alone does not.
        findViewById<ScrollView>(R.id.main_scrollview).layoutParams.height = height
        //重新赋值 layoutParams 以刷新布局
        findViewById<ScrollView>(R.id.main_scrollview).layoutParams = findViewById<ScrollView>(R.id.main_scrollview).layoutParams
        // The main pager gets the new height. The child pager gets the child scroll view's height
        // as it stands at this moment, before the pending layout pass.
        findViewById<EvaViewPager>(R.id.main_viewpager).scrollViewHeight = height
        findViewById<EvaViewPager>(R.id.child_viewpager).scrollViewHeight = this@EvaluationBaseActivity.findViewById<ScrollView>(R.id.child_scrollview).height
        // The posted requestLayout runs after the current pass, so both pagers measure again once
        // the new height has been applied.
        findViewById<ScrollView>(R.id.main_scrollview).post(object : Runnable{
            override fun run() {
                findViewById<EvaViewPager>(R.id.main_viewpager).requestLayout()
                findViewById<EvaViewPager>(R.id.child_viewpager).requestLayout()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticker so it no longer calls into a destroyed screen.
        this.intervalTimeDown?.dispose()
        // Clears the shared exam record, so a record is never carried from this screen into the
        // next one.
        EvaluationHelper.evaRecord = null
    }




}
