/*
 * Runs an exercise screen with a main pager of top-level questions. When the current question is a
 * parent with children (category 4), a second pager and a horizontal number strip show those
 * children. initViewsAndEvents reads book, chapter and question ids from the intent, then wires
 * both pagers and the drag divider. Selecting a page updates curMainQuestion and the position
 * fields, which the title bar, menu handlers and answer toggle read. Answer, collect and note
 * results come back through onNewIntent or the note callbacks, are written into the cached
 * QuestionBean objects, and the title bar or number strip is redrawn.
 */
package com.cyvitec.exercises.selected

import android.content.Intent
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.orhanobut.hawk.Hawk
import com.cyvitec.exercises.R
import com.cyvitec.exercises.http.bean.EventExeRecord
import com.cyvitec.exercises.http.service.ExerciseApiUtils
import com.cyvitec.exercises.selected.view.ExerciseShadowWindow
import com.cyvitec.exercises.selected.view.ExerciseViewPager
import com.cyvitec.exercises.selected.view.OnPreloadListener
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.bean.UploadFileResultBean
import com.cyvitec.lib_common.http.CommonApiUtils
import com.cyvitec.lib_common.router.RoutModule
import com.cyvitec.lib_common.utils.CLog
import com.cyvitec.lib_common.utils.ImageUtils
import com.cyvitec.lib_common.utils.PathUtil
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.utils.setTextDrawable
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_common.view.dialog.AddNoteDialog
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.basis_data.SmartPenBean
import com.cyvitec.lib_net.bean.exercise.QuestionBean
import com.cyvitec.lib_net.http.HttpStatusCode
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitResultListener
import java.io.File
import kr.neolab.sdk.ink.structure.Dot

/**
 * Shared state for both pagers lives in the fields below, so subclasses that override the open
 * methods must keep the position fields, curMainQuestion and the strip adapter's data in step.
 */
abstract class ExerciseBaseActivity : BaseActivity() {

    /**
     * A value of 3 switches the title bar to a reduced mode that numbers questions by pager
     * position and hides most buttons. The value is also passed to the record and collect
     * requests.
     */
    var exerciseModule = 0
    //数据
    protected var mainTotalSize = 0//大题总数

    /**
     * Set by doMainPagerSelfChecking from the question held by the selected page's view. It stays
     * null until a main page view exists, and most handlers return early or hide buttons while it
     * is null.
     */
    protected var curMainQuestion: QuestionBean? = null//当前大题,包含子题信息
    /**
     * Feeds the horizontal child number strip. Its data list is indexed by positionChildViewpager,
     * so list order must match the child pager's page order.
     */
    protected var childSerialAdapter: BaseQuickAdapter<QuestionBean, BaseViewHolder>? = null
    protected var tvTitle: TextView? = null

    /**
     * Updated on main page selection. Used to find the view for the answer toggle and, in module
     * 3, to build the "第N题" label.
     */
    protected var positionMainViewpager = 0     //主试题 位
    /**
     * Written by child page selection, by strip clicks and by showRefreshChildData. convert
     * compares it with each row's position to highlight the selected number.
     */
    protected var positionChildViewpager = 0    //子试题 位

    /**
     * Set in initDragAction to the status bar height plus the main scroll view's Y, minus half the
     * divider height. Subtracting it from a raw touch Y gives the main container height that puts
     * the divider under the finger.
     */
    private var offsetScrollHeight = 0           //滚动条偏移值
    /**
     * The main scroll view's height after first layout. It is the baseline for the child split and
     * the drag limits. For example, 900 opens at 450 when children exist and clamps dragging to
     * 300..600.
     */
    private var mainContainerInitHeight = 0      //主体容器初始高度
    private var addNoteDialog: AddNoteDialog? = null//手写笔记 弹框
    /**
     * Filled from the "questionId" extra, then overwritten with the selected page's question id.
     * onNewIntent matches incoming results against it.
     */
    protected var curMainQuestionId = 0//其他页面传过来的
    /**
     * Not read from the intent here. When nonzero at the time children are loaded,
     * showRefreshChildData reopens the child with this id.
     */
    protected var curChildQuestionId = 0
    protected var curBookId = 0     //其他页面传过来的
    protected var curChapterId = 0  //其他页面传过来的
    /**
     * Guards doRequestAddNote against a second save while an upload or create-note request is
     * running. The network callbacks set it back to false.
     */
    private var isLoadData = false
    /**
     * Created lazily by showDecorShadowWindow and then reused for every page.
     */
    private var exerciseShadowWindow: ExerciseShadowWindow? = null

    /**
     * Span whose click calls onBackPressed, for use in title text.
     */
    protected var titleClickListener = TitleClickSpan(View.OnClickListener { onBackPressed() })

    override fun setLayoutId(): Int {
        return R.layout.exe_act_do_exercises
    }

    /**
     * Receives result intents for this screen. The "action" extra says what happened and
     * "questionId" says which question it applies to.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val action = intent?.extras?.getString("action")
        // getInt returns 0 for a missing key, so -1 only results when the intent or its extras are
        // null.
        val questionId = intent?.extras?.getInt("questionId") ?: -1
        CLog.ed("onNewIntent - action = $action - questionId =${questionId}  - curMainQuestionId = $curMainQuestionId - curChildQuestionId = $curChildQuestionId")

        // An id matching neither the current main question nor the current child is treated as a
        // request to open another question, so the ids are reset from this intent instead.
        if (questionId != curMainQuestionId && questionId != curChildQuestionId) {//非当前大题/子题
            initOrResetExercise(intent)
            return
        }
        when (action) {
            "答对了" -> {
                // In this branch the stored userAnswer is 1. The title bar then redraws the
                // right/wrong buttons for the main question.
                if (questionId == curMainQuestionId) {//大题的答题信息
                    curMainQuestion?.userAnswer = if (action == "答对了") 1 else 2
                    initOrRefreshTitleBar()
                } else {//子题的答题信息
                    // Looks up the child page currently shown. The update applies only if that
                    // page holds the question with this id, so a result for a child not on screen
                    // changes nothing here.
                    val exerciseView = findViewById<ExerciseViewPager>(R.id.child_viewpager).getViewAt(positionChildViewpager)
                    if (exerciseView != null) {
                        val exerciseBean = exerciseView.question
                        if (exerciseBean != null && questionId == exerciseBean.questionId) {
                            exerciseView.question?.userAnswer = if (action == "答对了") 1 else 2
                            exerciseView.refreshChildRecordStatus()

                            val datas = childSerialAdapter?.getData()
                            datas?.let {
                                // The strip's bean at the same index gets the same value, so the
                                // strip's wrong marker (userAnswer 2) matches the page.
                                val curChildBean = datas[positionChildViewpager]
                                curChildBean?.userAnswer = if (action == "答对了") 1 else 2
                            }
                            childSerialAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
            "答错了" -> {//大题的最新的答题信息
                // In this branch the stored userAnswer is 2.
                if (questionId == curMainQuestionId) {//大题的答题信息
                    curMainQuestion?.userAnswer = if (action == "答对了") 1 else 2
                    initOrRefreshTitleBar()
                } else {//子题的答题信息
                    val exerciseView = findViewById<ExerciseViewPager>(R.id.child_viewpager).getViewAt(positionChildViewpager)
                    if (exerciseView != null) {
                        val exerciseBean = exerciseView.question
                        if (exerciseBean != null && questionId == exerciseBean.questionId) {
                            exerciseView.question?.userAnswer = if (action == "答对了") 1 else 2
                            exerciseView.refreshChildRecordStatus()

                            val datas = childSerialAdapter?.getData()
                            datas?.let {
                                val curChildBean = datas[positionChildViewpager]
                                curChildBean?.userAnswer = if (action == "答对了") 1 else 2
                            }
                            childSerialAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
            "收藏成功", "取消收藏" -> {//大题的收藏答题信息
                // Writes the collect state to the main question whichever id matched: 1 means
                // collected, 2 means not collected.
                curMainQuestion?.isCollect = if (action == "收藏成功") 1 else 2
                initOrRefreshTitleBar()
            }
        }
    }

    /**
     * The order matters. The ids are read first because a missing id finishes the activity. Then
     * both pagers get their listeners, and the drag setup posts its measurements until after the
     * first layout.
     */
    override fun initViewsAndEvents() {
        tvTitle = findViewById(R.id.layout_top_bar_titleText)
        tvTitle?.setText("")
        //初始化参数
        initOrResetExercise(intent)
        //初始化大题容器
        initMainViewPager()
        //初始化子题容器
        initChildViewPager()
        //初始化拖动事件
        initDragAction()
    }

    /**
     * 更新答题记录
     */
    open fun requestExerciseChildRecord(event: EventExeRecord) {
        // Logs the top activity and this screen's class and module to show which instance handles
        // the event.
        CLog.ed("子题答题 顶部activity = ${Global.topActivity?.javaClass?.name} - ${this.javaClass.name} - ${exerciseModule}")
        // Only the topmost activity sends the record. When several of these screens are stacked
        // and all receive the same event, only the visible one uploads it.
        if (Global.thisIsTopActivity(this)) {
            exeDoAddQuestionRecord(
                event.questionId.toString(),
                event.userAnswer.toString(),
                exerciseModule
            )
        }
    }

    /**
     * Increments the badge count only when the note belongs to the current main question. Errors
     * from the forced unwraps are swallowed.
     */
    open fun onAddExamNote(questionId: String) {
        try {
            if (questionId == curMainQuestion?.questionId.toString()) {
                curMainQuestion!!.noteCount = curMainQuestion!!.noteCount + 1
                refreshNoteCount()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Mirror of onAddExamNote. Decrements the current main question's count and redraws the badge.
     */
    open fun onDeleteExamNote(questionId: String) {
        try {
            if (questionId == curMainQuestion?.questionId.toString()) {
                curMainQuestion!!.noteCount = curMainQuestion!!.noteCount - 1
                refreshNoteCount()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The badge shows the exact count up to 9 and "9+" above that. For example, 3 shows "3", 12
     * shows "9+", and 0 hides the badge.
     */
    fun refreshNoteCount() {
        val noteCount = curMainQuestion?.noteCount ?: 0
        if (noteCount > 0) findViewById<TextView>(R.id.tv_hand_notes_count).setText(if (noteCount > 9) "9+" else noteCount.toString())
        findViewById<TextView>(R.id.tv_hand_notes_count).setVisibility(if (noteCount > 0) View.VISIBLE else View.GONE)
    }

    /********************************************************************************
     * ***********************************公共行为********************************/
    /**
     * 初始化相关参数
     */
    open fun initOrResetExercise(intent: Intent?) {
        // Clears the paging state before reading extras so that ids and positions from a previous
        // question do not carry over.
        mainTotalSize = 0
        positionMainViewpager = 0
        positionChildViewpager = 0
        curMainQuestion = null

        curMainQuestionId = 0//初始化
        curChildQuestionId = 0
        curBookId = 0
        curChapterId = 0

        intent?.let {
            val bundle = intent.getExtras()
            if (bundle != null) {
                // Missing keys read as 0 through getInt, so an absent extra looks the same as an
                // explicit 0.
                curMainQuestionId = bundle.getInt("questionId")
                curBookId = bundle.getInt("bookId")
                curChapterId = bundle.getInt("chapterId")
            }
        }
        // With neither a question id nor a book id there is nothing to load, so the screen shows a
        // toast and closes. A chapter id alone is not enough.
        if (curMainQuestionId == 0 && curBookId == 0) {
            ToastUtils.show("参数异常")
            finish()
            return
        }
        CLog.ed("initOrResetExercise - curMainQuestionId = $curMainQuestionId curBookId = $curBookId curChapterId = $curChapterId")
    }

    /**
     * 刷新大题标题等
     */
    open fun initOrRefreshTitleBar() {
        // Module 3 numbers by pager position plus one (position 0 gives "第1题") and keeps only the
        // related-knowledge button visible.
        if (exerciseModule == 3) {
            findViewById<TextView>(R.id.tv_serial).setText("第" + (positionMainViewpager + 1) + "题")
            findViewById<RelativeLayout>(R.id.vg_hand_notes).setVisibility(View.INVISIBLE)
            findViewById<TextView>(R.id.iv_book_notes).setVisibility(View.INVISIBLE)
            findViewById<TextView>(R.id.iv_collection).setVisibility(View.INVISIBLE)
            findViewById<TextView>(R.id.iv_do_right).setVisibility(View.INVISIBLE)
            findViewById<TextView>(R.id.iv_do_wrong).setVisibility(View.INVISIBLE)
            findViewById<TextView>(R.id.iv_related_exercises).setVisibility(View.INVISIBLE)
            findViewById<TextView>(R.id.iv_related_knowledge_points).setVisibility(View.VISIBLE)
        } else {
            // Right/wrong buttons are hidden for parent questions (category 4), because those
            // answers are recorded per child through the child pages.
            val hideRecordStatus =
                curMainQuestion == null || curMainQuestion?.category == 4
            findViewById<TextView>(R.id.iv_do_right).setVisibility(if (hideRecordStatus) View.INVISIBLE else View.VISIBLE)
            findViewById<TextView>(R.id.iv_do_wrong).setVisibility(if (hideRecordStatus) View.INVISIBLE else View.VISIBLE)
            // A questionNo of 0 hides the serial label.
            findViewById<TextView>(R.id.tv_serial).setVisibility(if (curMainQuestion == null || curMainQuestion!!.questionNo == 0) View.INVISIBLE else View.VISIBLE)
            findViewById<TextView>(R.id.tv_serial).setText(if (curMainQuestion == null) "" else "第${curMainQuestion?.questionNo}题")

            findViewById<TextView>(R.id.iv_collection).setSelected(curMainQuestion != null && curMainQuestion?.isCollect == 1)
            if (curMainQuestion != null && curMainQuestion?.isCollect == 1) {
                findViewById<TextView>(R.id.iv_collection).setBackgroundResource(R.drawable.exercise_detail_like_bg)
                findViewById<TextView>(R.id.iv_collection).setTextDrawable(R.drawable.xiti_new_like_select, 0)
            } else {
                findViewById<TextView>(R.id.iv_collection).setBackgroundResource(R.drawable.exercise_detail_bg)
                findViewById<TextView>(R.id.iv_collection).setTextDrawable(R.drawable.xiti_new_like_unselect, 0)
            }

            findViewById<TextView>(R.id.iv_do_right).setSelected(curMainQuestion != null && curMainQuestion!!.userAnswer == 1)
            findViewById<TextView>(R.id.iv_do_wrong).setSelected(curMainQuestion != null && curMainQuestion!!.userAnswer == 2)
            // userAnswer 0 means unanswered, 1 right and 2 wrong. A null or any other value
            // matches no branch and leaves the previous drawables in place. The selected
            // background depends on the chosen school section.
            when (curMainQuestion?.userAnswer) {
                0 -> {//未作答
                    findViewById<TextView>(R.id.iv_do_right).setBackgroundResource(R.drawable.exercise_detail_bg)
                    findViewById<TextView>(R.id.iv_do_right).setTextDrawable(R.drawable.xiti_new_right_unselect, 0)
                    findViewById<TextView>(R.id.iv_do_wrong).setBackgroundResource(R.drawable.exercise_detail_bg)
                    findViewById<TextView>(R.id.iv_do_wrong).setTextDrawable(R.drawable.xiti_new_right_unselect, 0)
                }
                1 -> {//答对了
                    if (Global.selectSection == SectionEnum.SeniorMiddles) {
                        findViewById<TextView>(R.id.iv_do_right).setBackgroundResource(R.drawable.exercise_detail_wrong_bg)
                    } else {
                        findViewById<TextView>(R.id.iv_do_right).setBackgroundResource(R.drawable.exercise_detail_wrong_bg_junior)
                    }
                    findViewById<TextView>(R.id.iv_do_right).setTextDrawable(R.drawable.xiti_new_right_select, 0)
                    findViewById<TextView>(R.id.iv_do_wrong).setBackgroundResource(R.drawable.exercise_detail_bg)
                    findViewById<TextView>(R.id.iv_do_wrong).setTextDrawable(R.drawable.xiti_new_right_unselect, 0)
                }
                2 -> {//答错了
                    findViewById<TextView>(R.id.iv_do_right).setBackgroundResource(R.drawable.exercise_detail_bg)
                    findViewById<TextView>(R.id.iv_do_right).setTextDrawable(R.drawable.xiti_new_right_unselect, 0)
                    if (Global.selectSection == SectionEnum.SeniorMiddles) {
                        findViewById<TextView>(R.id.iv_do_wrong).setBackgroundResource(R.drawable.exercise_detail_wrong_bg)
                    } else {
                        findViewById<TextView>(R.id.iv_do_wrong).setBackgroundResource(R.drawable.exercise_detail_wrong_bg_junior)
                    }
                    findViewById<TextView>(R.id.iv_do_wrong).setTextDrawable(R.drawable.xiti_new_right_select, 0)
                }
            }
            findViewById<TextView>(R.id.iv_related_knowledge_points).setVisibility(View.VISIBLE)
            // The related-exercises button shows only when the question has more than zero
            // referenced questions.
            findViewById<TextView>(R.id.iv_related_exercises)
                .setVisibility(if (curMainQuestion?.refQuestionCount ?: 0 > 0) View.VISIBLE else View.GONE)
            findViewById<TextView>(R.id.iv_book_notes)
                .setVisibility(if ((curMainQuestion != null && curMainQuestion?.questionInfoType == 1) || curMainQuestion != null) View.VISIBLE else View.GONE)
            refreshNoteCount()


            // This final step decides book-note visibility by section alone: hidden for
            // JuniorHigh, shown for every other section.
            if (Global.selectSection == SectionEnum.JuniorHigh) {
                findViewById<TextView>(R.id.iv_book_notes).setVisibility(View.GONE)
            } else {
                findViewById<TextView>(R.id.iv_book_notes).setVisibility(View.VISIBLE)
            }

        }
    }


    /**
     * (一/二)级习题
     */
    open fun requestQuestionDetail(exerciseId: Int, position: Int, isChild: Boolean = false) {
        // Request body carries the question id and the current section's phase code. The response
        // goes to whichever pager the isChild flag selects.
        val sJson = JsonObject()
        sJson.addProperty("questionId", exerciseId)
        sJson.addProperty("phase", Global.selectSection.sectionCode)
        ExerciseApiUtils.getQuestionDetail(
            sJson.toString(),
            RetrofitResultListener { t ->
                if (isDestroyed) return@RetrofitResultListener
                if (!isChild) {//main
                    findViewById<ExerciseViewPager>(R.id.main_viewpager).doRefreshView(
                        t?.getResult(),
                        position
                    )
                    // The first main detail to arrive runs the self-check while curMainQuestion is
                    // still null. This sets up the title bar and child area for the opening page,
                    // which gets no onPageSelected call.
                    if (curMainQuestion == null) doMainPagerSelfChecking(positionMainViewpager)
                } else {//child
                    findViewById<ExerciseViewPager>(R.id.child_viewpager).doRefreshView(
                        t?.getResult(),
                        position
                    )
                }
            });
    }

    /********************************************************************************
     * ******************************主-大题试题********************************/

    /**
     * 初始化大题
     */
    open fun initMainViewPager() {
        findViewById<ExerciseViewPager>(R.id.main_viewpager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Each newly selected question starts at the top of the main scroll view.
                    findViewById<ScrollView>(R.id.main_scrollview).scrollTo(0, 0)
                    positionMainViewpager = position
                    doMainPagerSelfChecking(position)
                }
            })
    }

    /**
     * Makes the question at this main position current. If its view does not exist yet,
     * curMainQuestion keeps its old value and only the toggle and title bar are refreshed.
     */
    open fun doMainPagerSelfChecking(position: Int) {
        val exerciseView = findViewById<ExerciseViewPager>(R.id.main_viewpager).getViewAt(position)
        if (exerciseView != null) {
            curMainQuestion = exerciseView.question
            curMainQuestionId = curMainQuestion?.questionId ?: 0
            exerciseView.hideQstAnswer()
            if (curMainQuestion != null) {
                // Children are shown only when the question is category 4 and has a non-empty
                // child list.
                val hasChildren =
                    curMainQuestion?.category == 4 && curMainQuestion?.childQuestionVos != null && curMainQuestion?.childQuestionVos
                        ?.isNotEmpty()!!
                if (hasChildren) {
                    findViewById<TextView>(R.id.drag_judge_view).setVisibility(View.VISIBLE)
                    // Splitting the screen gives the main container half of its initial height.
                    // The rest goes to the child area.
                    refreshMainContainerHeight(mainContainerInitHeight / 2)
                    showRefreshChildData(curMainQuestion?.childQuestionVos!!)
                } else {
                    findViewById<TextView>(R.id.drag_judge_view).setVisibility(View.GONE)
                    refreshMainContainerHeight(mainContainerInitHeight)
                }
                showDecorShadowWindow(hasChildren)
            }
        }
        // Every page change deselects the answer-analysis toggle, because hideQstAnswer has just
        // hidden the answer.
        findViewById<TextView>(R.id.tv_answer_analysis).setSelected(false)
        initOrRefreshTitleBar()
        //刷新大题和子题容器布局
        findViewById<ExerciseViewPager>(R.id.main_viewpager).requestLayout()
        findViewById<ExerciseViewPager>(R.id.child_viewpager).requestLayout()
    }

    /********************************************************************************
     * *****************************子题 Start******************************/
    /**
     * 更换和提供子题数据
     */
    open fun showRefreshChildData(childQstList: List<QuestionBean>) {
        // An empty list returns early and keeps the previous child data in the strip and pager.
        if (childQstList.isNullOrEmpty()) return
        // Reopens the previously selected child by id. If that id is not in the new list
        // (indexOfFirst returns -1), the first child is used.
        if (curChildQuestionId != 0) {
            positionChildViewpager =
                childQstList.indexOfFirst { it -> curChildQuestionId == it.questionId }
            if (positionChildViewpager == -1) {
                positionChildViewpager = 0
                curChildQuestionId = childQstList[0].questionId
            }
        } else {
            positionChildViewpager = 0
            curChildQuestionId = childQstList[0].questionId
        }
        // The strip gets its own mutable copy of the list. The pager is then told the page count
        // and the starting page.
        childSerialAdapter?.setNewData(childQstList.toMutableList())
        findViewById<ExerciseViewPager>(R.id.child_viewpager).doInitOrRefresh(
            childQstList.size,
            positionChildViewpager
        )
    }

    open fun initChildViewPager() {
        //ChildViewPager
        findViewById<ExerciseViewPager>(R.id.child_viewpager).isChildViewPager = true
        findViewById<ExerciseViewPager>(R.id.child_viewpager)
            .onPreloadListener = (object : OnPreloadListener {
                // The pager asks for a page's data by its real position. The matching child's
                // detail is requested with isChild true, so the response refreshes the child
                // pager.
                override fun onPreload(realPoistion: Int) {
                    if (curMainQuestion == null) return
                    val exeBean = curMainQuestion?.childQuestionVos?.get(realPoistion);
                    // A child without a bean at this position sends question id 0.
                    requestQuestionDetail(exeBean?.questionId ?: 0, realPoistion, true)
                }
            })
        findViewById<ExerciseViewPager>(R.id.child_viewpager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    findViewById<ScrollView>(R.id.child_scrollview).scrollTo(0, 0)
                    positionChildViewpager = position
                    // Takes the child id from the strip's item at the same position, relying on
                    // the strip and pager sharing the same order.
                    val exeBean = childSerialAdapter?.getItem(position)
                    curChildQuestionId = exeBean?.questionId ?: 0
                    findViewById<TextView>(R.id.tv_answer_analysis).setSelected(false)
                    findViewById<ExerciseViewPager>(R.id.child_viewpager).getViewAt(position)
                        ?.hideQstAnswer()
                    // Redraws the strip so the highlight moves to the new position.
                    childSerialAdapter?.notifyDataSetChanged()
                }
            })

        //适配器
        childSerialAdapter =
            object : BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.exe_item_serial_number) {
                // Binds one number cell: a 1-based label, a wrong marker and the selected state.
                override fun convert(helper: BaseViewHolder?, item: QuestionBean?) {
                    if (helper == null) return
                    helper.setText(R.id.item_serial_number, "${helper.layoutPosition + 1}")
                    helper.setVisible(
                        R.id.item_serial_isWrong,
                        item != null && item.userAnswer == 2
                    )
                    helper.itemView.setSelected(positionChildViewpager == helper.layoutPosition)
                    helper.itemView.setOnClickListener {
                        // A tap updates the position and highlight first, then scrolls the pager
                        // smoothly. The pager's onPageSelected then sets curChildQuestionId.
                        positionChildViewpager = helper.layoutPosition
                        this.notifyDataSetChanged()
                        findViewById<ExerciseViewPager>(R.id.child_viewpager).setCurrentItem(
                            helper.layoutPosition,
                            true
                        )
                    }
                }
            }
        // Horizontal, non-reversed list for the child numbers.
        findViewById<RecyclerView>(R.id.child_serial_rv).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        findViewById<RecyclerView>(R.id.child_serial_rv).adapter = childSerialAdapter
    }

    /********************************************************************************
     * *****************************Child End*******************************/

    /**
     * 解析刷新
     */
    protected fun showQstAnswer() {
        // For parent questions, the analysis belongs to the current child page and the child
        // scroll view. Otherwise it belongs to the current main page.
        val currentView = if (curMainQuestion != null && curMainQuestion?.category == 4) {
            findViewById<ExerciseViewPager>(R.id.child_viewpager).getViewAt(positionChildViewpager)
        } else {
            findViewById<ExerciseViewPager>(R.id.main_viewpager).getViewAt(positionMainViewpager)
        }
        val scrollView = if (curMainQuestion != null && curMainQuestion?.category == 4) {
            findViewById<ScrollView>(R.id.child_scrollview)
        } else {
            findViewById<ScrollView>(R.id.main_scrollview)
        }
        // With no view or no question loaded, the toggle is left unchanged.
        if (currentView == null || currentView.question == null) return
        // Flips the toggle. Its new state decides whether the answer is shown or hidden.
        findViewById<TextView>(R.id.tv_answer_analysis).setSelected(!findViewById<TextView>(R.id.tv_answer_analysis).isSelected())
        if (findViewById<TextView>(R.id.tv_answer_analysis).isSelected()) {
            currentView.showQstAnswer()
            // The 200 ms delay lets the revealed answer lay out before scrolling down to the
            // view's contentHeight.
            scrollView.postDelayed({
                scrollView.smoothScrollTo(
                    0,
                    currentView.contentHeight
                )
            }, 200)

        } else {
            currentView.hideQstAnswer()
        }
    }

    private fun showDecorShadowWindow(hasChildren: Boolean) {
        // The window is created only while at least one of the two never-show flags stored in Hawk
        // is still false. Once created, it is reused and its mode picks the child or normal guide.
        if (exerciseShadowWindow == null) {
            if (false == Hawk.get("Tag_Normal_Never_Show", false) || false == Hawk.get(
                    "Tag_Zimu_Never_Show",
                    false
                )
            ) {
                exerciseShadowWindow = ExerciseShadowWindow(this)
            }
        }
        exerciseShadowWindow?.let {
            it.setModeType(if (hasChildren) ExerciseShadowWindow.Type_Zimu else ExerciseShadowWindow.Type_Normal)
            it.show()
        }
    }

    /********************************************************************************
     * ************************************移动分割线*****************************/

    /**
     * 移动分割线,改变题目类容器高度
     */
    private fun initDragAction() {
        //初始化分割线显示位置，并缓存初始数据
        findViewById<TextView>(R.id.drag_judge_view).post {
            // Runs after layout so that the Y position and heights are real measurements rather
            // than 0.
            val statusHeight = ScreenUtils.getStatusHeight(context)
            val curY = statusHeight + findViewById<ScrollView>(R.id.main_scrollview).getY().toInt()
            offsetScrollHeight = curY - findViewById<TextView>(R.id.drag_judge_view).getLayoutParams().height / 2
            mainContainerInitHeight = findViewById<ScrollView>(R.id.main_scrollview).getHeight()
            // Gives the main pager the initial container height as its scroll view height.
            findViewById<ExerciseViewPager>(R.id.main_viewpager).scrollViewHeight = mainContainerInitHeight
        }
        //分割线点击
        findViewById<TextView>(R.id.drag_judge_view).setOnClickListener { }
        //分割线触摸拖动
        findViewById<TextView>(R.id.drag_judge_view).setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Example: rawY 800 with offset 200 gives 600. With an initial height of 900, the
                // result is clamped to 300..600.
                var curShowHeight = (event.getRawY() - offsetScrollHeight).toInt()//拿到初始值
                if (curShowHeight < mainContainerInitHeight / 3)      //最小高度
                    curShowHeight = (mainContainerInitHeight / 3)
                if (curShowHeight > mainContainerInitHeight * 2 / 3)  //最大高度
                    curShowHeight = (mainContainerInitHeight * 2 / 3)
                refreshMainContainerHeight(curShowHeight)
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                findViewById<ExerciseViewPager>(R.id.main_viewpager).requestLayout()
                findViewById<ExerciseViewPager>(R.id.child_viewpager).requestLayout()
            }
            // Returning false lets the view's own touch handling run as well.
            return@OnTouchListener false
        })
    }

    /**
     * Applies a new main container height by reassigning the layout params, and passes the same
     * height to the main pager. The child pager gets the child scroll view's current height. Both
     * pagers re-layout on the next frame, after the size change takes effect.
     */
    protected fun refreshMainContainerHeight(height: Int) {
        findViewById<ScrollView>(R.id.main_scrollview).getLayoutParams().height = height
        findViewById<ScrollView>(R.id.main_scrollview)
            .setLayoutParams(findViewById<ScrollView>(R.id.main_scrollview).getLayoutParams())
        findViewById<ExerciseViewPager>(R.id.main_viewpager).scrollViewHeight = height
        findViewById<ExerciseViewPager>(R.id.child_viewpager)
            .scrollViewHeight = findViewById<ScrollView>(R.id.child_scrollview).getHeight()
        findViewById<ScrollView>(R.id.main_scrollview).post {
            findViewById<ExerciseViewPager>(R.id.main_viewpager).requestLayout()
            findViewById<ExerciseViewPager>(R.id.child_viewpager).requestLayout()
        }
    }

    /********************************************************************************
     * ***************************菜单事件监听*********************************/
    open fun onMenuItemClick(view: View) {
        // Every menu action needs a loaded main question, so taps are ignored until one exists.
        if (curMainQuestion == null) return
        when (view.getId()) {
            R.id.tv_answer_analysis -> {//答案详解
                showQstAnswer()
            }
            R.id.iv_video_analysis -> {//视频解析
                exeGetVideoInfo(curMainQuestion?.questionId.toString())
            }
            R.id.iv_related_knowledge_points -> {//相关知识点
                exeGetRefKnowledge(curMainQuestion?.questionId.toString())
            }
            R.id.iv_related_exercises -> {//相关试题
                exeGetRefQuestionCount(curMainQuestion?.questionId.toString())
            }
            R.id.iv_book_notes -> {//书本笔记
                RoutModule.gotoExerciseNoteActivity(curMainQuestion?.questionId!!)
            }
            R.id.iv_hand_notes -> {//手写笔记
                // With no notes yet, the handwriting dialog opens directly. Otherwise the note
                // list for this question, book and chapter opens.
                if (curMainQuestion!!.noteCount == 0) showAddDialog()
                else RoutModule.gotoQuestionNoteActivity(
                    curMainQuestion?.questionId.toString(),
                    curBookId.toString(),
                    curChapterId.toString()
                )
            }
            R.id.iv_collection -> {//试题收藏
                exeDoQuestionCollect(
                    curMainQuestion!!.questionId.toString(), exerciseModule,
                    curMainQuestion!!.bookType, curMainQuestion!!.moduleType
                )
            }
            // "1" records the main question as answered right.
            R.id.iv_do_right -> {//做对了
                exeDoAddQuestionRecord(
                    curMainQuestion!!.questionId.toString(),
                    "1",
                    exerciseModule
                )
            }
            // "2" records it as answered wrong.
            R.id.iv_do_wrong -> {//做错了
                exeDoAddQuestionRecord(
                    curMainQuestion!!.questionId.toString(),
                    "2",
                    exerciseModule
                )
            }
        }
    }

    /**
     * The dialog and its save listener are created once and reused for later notes.
     */
    private fun showAddDialog() {
        if (addNoteDialog == null) {
            addNoteDialog = AddNoteDialog(this)
            addNoteDialog?.setSaveClickListener(View.OnClickListener { v ->
                val smartPenView = addNoteDialog?.getSmartPenView()
                // Saving with no strokes only shows a toast. The dialog stays open.
                if (smartPenView?.getStrokesSize() == 0) {
                    ToastUtils.show("笔记为空")
                    return@OnClickListener
                } else {
                    val map: HashMap<String, String> = HashMap()
                    map["BookId"] = curBookId.toString()
                    map["ChapterId"] = curChapterId.toString()
                    // The note is tied to the book, chapter and current main question ids.
                    map["QuestionId"] = curMainQuestionId.toString()
                    val path =
                        PathUtil.BASE_FILE + "/addNote"
                    val save: Boolean =
                        ImageUtils.save(smartPenView?.getBitmap(), path, Bitmap.CompressFormat.PNG)
                    if (save) {
                        val imgFile = File(path)
                        // The loading indicator and upload start only when the PNG was written.
                        showAppLoading("保存笔记")
                        doRequestAddNote(map, imgFile)
                    }
                }
            })
        }
        addNoteDialog?.show()
    }

    /**
     * Two-step save: the image file is uploaded first, then the URL returned by the upload is
     * attached to a create-note request.
     */
    private fun doRequestAddNote(map: HashMap<String, String>, file: File?) {
        if (isLoadData) return;
        isLoadData = true
        if (file == null || file?.exists() == false) {
            ToastUtils.show("文件不存在")
            return
        }
        //笔记参数
        val sendObj = JsonObject()
        sendObj.addProperty(
            "code", 0
        )
        sendObj.addProperty(
            "CodePage", 0
        )
        sendObj.addProperty(
            "noteType", 1
        )
        sendObj.addProperty(
            "pageNo", 0
        )
        sendObj.addProperty(
            "questionId", map["QuestionId"]
        )
        sendObj.addProperty(
            "subjectId", 0
        )
        sendObj.addProperty(
            "workbookId", map["BookId"]
        )
        sendObj.addProperty(
            "workbookNoteId", map["ChapterId"]
        )
        //上传文件
        CommonApiUtils.uploadFile(
            "app",
            file!!,
            RetrofitResultListener<BaseResBean<UploadFileResultBean>> { uploadFileResultBeanBaseResBean ->
                //网络请求结果处理
                if (uploadFileResultBeanBaseResBean != null && uploadFileResultBeanBaseResBean.getCode() == HttpStatusCode.HttpSuccess.getCode()) {
                    val fileResultBean = uploadFileResultBeanBaseResBean.getResult()
                    if (fileResultBean != null) {
                        sendObj.addProperty(
                            "imagePath", fileResultBean.url
                        )
                        ExerciseApiUtils.createQuestionNote(
                            sendObj,
                            RetrofitResultListener<BaseResBean<Any>> { result ->
                                result_doRequestAddNote(result)
                                try {
                                    // The local PNG is deleted only in the create-note success
                                    // callback. Delete errors are ignored.
                                    file.delete()
                                } catch (e: Exception) {
                                }
                                isLoadData = false
                            },
                            RetroFitResultFailListener {
                                result_doRequestAddNote(null)
                                isLoadData = false
                            });
                        // Returning here skips the failure handling below, which runs only when
                        // the upload failed.
                        return@RetrofitResultListener
                    }
                }
                //上传失败，结束加载并允许重新保存
                result_doRequestAddNote(null)
                isLoadData = false
            })
    }

    /**
     * On a successful create-note response, the cached note count goes up and the title bar
     * redraws the badge. The dialog is dismissed and loading closed whatever the outcome.
     */
    private fun result_doRequestAddNote(result: BaseResBean<*>?) {
        if (result != null && result.getCode() == HttpStatusCode.HttpSuccess.getCode()) {
            curMainQuestion?.let {
                it.noteCount = it.noteCount + 1
            }
            initOrRefreshTitleBar()
        }
        addNoteDialog?.dismiss()
        closeAppLoading()
    }

    /**
     * Pen dots are drawn into the dialog only while it is showing.
     */
    override fun onReceiveDot(dot: Dot) {
        addNoteDialog?.let {
            if (it.isShown()) {
                it.addDot(dot)
            }
        }
    }

    /**
     * Tells the base activity to route dots to onReceiveDot only while the note dialog is visible.
     */
    override fun isCustomizeReceiveDot(): Boolean {
        return addNoteDialog != null && addNoteDialog!!.isShown()
    }

    /**
     * Maps smart-pen "F" button codes: F43 presses the dialog's save button, F44 clears the
     * canvas, and F9 closes the dialog or, with no dialog showing, finishes the screen. These
     * return true as handled. Other codes go to the base class.
     */
    override fun onPenDownResult(smartPenBean: SmartPenBean): Boolean {
        if ("F" == smartPenBean.getAction()) {
            if ("F43" == smartPenBean.getParam()) {
                if (addNoteDialog != null && addNoteDialog!!.isShown()) addNoteDialog!!.getSaveText()
                    ?.performClick()
                return true
            } else if ("F44" == smartPenBean.getParam()) {
                if (addNoteDialog != null && addNoteDialog!!.isShown()) addNoteDialog!!.getSmartPenView()
                    ?.clear()
                return true
            } else if ("F9" == smartPenBean.getParam()) {
                if (addNoteDialog != null && addNoteDialog!!.isShown()) addNoteDialog!!.dismiss()
                else finish()
                return true
            }
        }
        return super.onPenDownResult(smartPenBean)
    }
}
