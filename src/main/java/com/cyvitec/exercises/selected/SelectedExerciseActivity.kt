/*
 * Runs chapter-based exercise paging over a whole workbook. On init it asks the presenter for
 * chapter info, by question id or by chapter id, then sizes the pager to the workbook's question
 * count and jumps to the target question. It keeps a sliding window of three chapters (previous,
 * current, next). Preload callbacks fetch neighbouring chapters, and page selection rotates the
 * window when the position crosses a chapter edge. A counter of pending requests keeps the pager
 * locked and a loading dialog shown until every reply has come back.
 */
package com.cyvitec.exercises.selected

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.cyvitec.exercises.R
import com.cyvitec.exercises.http.ExerciseContract
import com.cyvitec.exercises.http.ExercisePresenter
import com.cyvitec.exercises.http.bean.ChapterRefInfo
import com.cyvitec.exercises.http.bean.EventExeRecord
import com.cyvitec.exercises.selected.view.ExerciseViewPager
import com.cyvitec.exercises.selected.view.OnPreloadListener
import com.cyvitec.lib_common.utils.CLog
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.utils.ToastUtils

/**
 *  智能刷题 容器Activity
 */
class SelectedExerciseActivity : ExerciseBaseActivity(), ExerciseContract.SelectedView {

    /**
     * Number of chapter-info requests still waiting for a reply. Incremented per request and
     * decremented per result; the dialog closes and the pager unlocks only when it drops back to
     * zero, so overlapping preloads don't unlock early.
     */
    private var taskCountRequestChapterRef = 0
    /**
     * 本地缓存 章节刷题的 当前 preChapterVo nextChapterVo 内容
     */
    private var curChapterRefBean: ChapterRefInfo? = null
    /**
     * Neighbour chapters fetched by preloading. They are moved into curChapterRefBean by
     * doMainPagerSelfChecking once the pager crosses into them.
     */
    private var prevChapterRefBean: ChapterRefInfo? = null
    private var nextChapterRefBean: ChapterRefInfo? = null

    private val presenter = ExercisePresenter(this)

    /**
     * Clears the chapter window, then reloads. A nonzero curMainQuestionId takes priority and is
     * looked up by question id; otherwise curChapterId is used. Both use loadingType 0, so the
     * reply replaces the current chapter.
     */
    override fun initOrResetExercise(intent: Intent?) {
        super.initOrResetExercise(intent)
        curChapterRefBean = null
        prevChapterRefBean = null
        nextChapterRefBean = null
        if(curMainQuestionId!=0) {
            requestChapterRefInfo(curMainQuestionId, false )
        }else{
            requestChapterRefInfo(curChapterId, true)
        }
    }

    // region 标题栏的定制
    override fun initOrRefreshTitleBar() {
        super.initOrRefreshTitleBar()
        tvTitle?.let { tvTimeCount ->
            val showText : String = curChapterRefBean?.let { chapterVo ->
                val relativePosition = positionMainViewpager - chapterVo!!.allPreChapterCount
                Log.d("initOrRefreshTitleBar:"," positionMainViewpager:"+positionMainViewpager
                        +"   allPreChapterCount:   " +chapterVo!!.allPreChapterCount
                        +"   relativePosition: " + relativePosition)
                "${"智能刷题\t\t\t"}${chapterVo.subjectName}/${chapterVo.workBookName}/${chapterVo.parentChapterName}/${chapterVo.curChapterName} ( ${relativePosition + 1}/${chapterVo.questionsRefVos?.size} )"
            }?:"智能刷题\t\t\t"

            val titleText = SpannableString(showText)
            // The fixed prefix and the chapter path get different text sizes, and only the prefix
            // is clickable. With no chapter data the text is just the prefix, so this first span
            // covers an empty range.
            titleText.setSpan(AbsoluteSizeSpan(ScreenUtils.dip2px(context, context.resources.getDimension(R.dimen.sp_5))), "智能刷题\t\t\t".length, titleText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            titleText.setSpan(AbsoluteSizeSpan(ScreenUtils.dip2px(context, context.resources.getDimension(R.dimen.sp_6))), 0, "智能刷题\t\t\t".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            titleText.setSpan(titleClickListener, 0, "智能刷题\t\t\t".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tvTimeCount.text = titleText
        }
    }
    // endregion

    // region  请求章节相关信息  (章节id,题目id)
    private fun requestChapterRefInfo(id: Int, isChapterId: Boolean, loadingType: Int = 0) {
        CLog.ed("请求章节信息 loadingType = $loadingType - id = $id - isChapterId = $isChapterId")
        taskCountRequestChapterRef++
        showLockedAppLoading("正在加载章节信息")
        findViewById<ExerciseViewPager>(R.id.main_viewpager).isLocked = true
        if (isChapterId)
            presenter.getChapterRefByWorkBook(curBookId, id, loadingType)
        else
            presenter.getChapterRefInfoByQuestionId(id)
    }

    override fun result_getChapterRefByWorkBook(result: ChapterRefInfo?, loadingType: Int) {
        // Pairs with the increment in requestChapterRefInfo.
        taskCountRequestChapterRef--
        if (taskCountRequestChapterRef == 0) {
            closeLockedApploading()
            findViewById<ExerciseViewPager>(R.id.main_viewpager).isLocked = false
        }

        val questionSize = result?.questionsRefVos?.size
        CLog.ed("返回章节信息 loadingType = $loadingType - parentQuestionId = ${result?.parentQuestionId} - questionSize = $questionSize - allPreChapterCount = ${result?.allPreChapterCount}")
        //  当存在题目的情况下
        if (questionSize != null && !result?.questionsRefVos.isNullOrEmpty()) {
            when (loadingType) {
                0 -> {
                    curChapterRefBean = result
                    curBookId = curChapterRefBean!!.workBookId
                    curChapterId = curChapterRefBean!!.curChapterId
                    initOrRefreshTitleBar()
                    mainTotalSize = curChapterRefBean!!.workBookQuestionCount
                    // A nonzero parentQuestionId means the requested question is a child. It
                    // becomes curChildQuestionId, and the parent becomes the main question to
                    // locate in the pager.
                    if(curChapterRefBean!!.parentQuestionId!=0){
                        curChildQuestionId = curMainQuestionId
                        curMainQuestionId = curChapterRefBean!!.parentQuestionId
                    }

                    // 定位 当前 章节 的 position 位置， 去求  题目id
                    var index :Int =0
                    // Finds the main question's index in the chapter; if it isn't found, index
                    // stays 0 (the chapter's first question). E.g. allPreChapterCount 40 and a
                    // match at index 3 give position 43.
                    if(curMainQuestionId != 0) {
                        curChapterRefBean!!.questionsRefVos!!.forEachIndexed { questionIndex, questionRefBean ->
                            if (curMainQuestionId == questionRefBean.questionId) {
                                index = questionIndex
                            }
                        }
                    }
                    positionMainViewpager = curChapterRefBean!!.allPreChapterCount + index
                    CLog.ed("定位初始位置 = $positionMainViewpager - 总数 = $mainTotalSize")
                    // The pager spans the whole workbook, so positions are global across chapters.
                    findViewById<ExerciseViewPager>(R.id.main_viewpager).doInitOrRefresh(mainTotalSize, positionMainViewpager)
                }
                1 -> {
                    nextChapterRefBean = result
                    if (!nextChapterRefBean!!.questionsRefVos.isNullOrEmpty()) {
                        // The next chapter's first question fills the page just after the current
                        // one. This matches a preload triggered from the page one past the current
                        // chapter's end.
                        requestQuestionDetail(nextChapterRefBean!!.questionsRefVos!!.first().questionId, positionMainViewpager + 1)
                    }
                }
                2 -> {
                    prevChapterRefBean = result
                    if (!prevChapterRefBean!!.questionsRefVos.isNullOrEmpty()) {
                        // The previous chapter's last question fills the page just before the
                        // current one.
                        requestQuestionDetail(prevChapterRefBean!!.questionsRefVos!!.last().questionId, positionMainViewpager - 1)
                    }
                }
            }
        } else {
            ToastUtils.show("未查询到该习题关联信息")
            finish()
        }
    }
    // endregion

    // region  页面选择
    override fun initMainViewPager() {
        super.initMainViewPager()

        findViewById<ExerciseViewPager>(R.id.main_viewpager).onPreloadListener = object : OnPreloadListener {
            override fun onPreload(tempPosition: Int) {
                // Only pages next to the current one are handled. One page past the chapter's end
                // requests the next chapter; one page before its start requests the previous one.
                // Positions farther outside are ignored, and positions inside the chapter load
                // that question's detail.
                findViewById<ExerciseViewPager>(R.id.main_viewpager).post { if (tempPosition in positionMainViewpager - 1..positionMainViewpager + 1) {
                    curChapterRefBean?.apply {
                        val relativePosition = tempPosition - this.allPreChapterCount
                        when {
                            relativePosition > this.questionsRefVos!!.size - 1 -> {
                                if (relativePosition == this.questionsRefVos!!.size) {
                                    CLog.ed("预加载 下一章 nextChapterId = $nextChapterId")
                                    requestChapterRefInfo(nextChapterId, true, 1)
                                }
                            }
                            relativePosition < 0 -> {
                                if (relativePosition == -1) {
                                    CLog.ed("预加载 上一章 preChapterId = $preChapterId")
                                    requestChapterRefInfo(preChapterId, true, 2)
                                }
                            }
                            else -> {
                                requestQuestionDetail(this.questionsRefVos!![relativePosition].questionId, tempPosition, false)
                            }
                        }
                    }
                } }
            }
        }
    }

    /**
     * Rotates the chapter window when the pager moves out of the current chapter. E.g. with
     * allPreChapterCount 20 and 10 questions, position 30 gives relativePosition 10, past index 9.
     * The next chapter becomes current and the old one becomes previous. If the neighbour hasn't
     * loaded yet, nothing is swapped.
     */
    override fun doMainPagerSelfChecking(position: Int) {
        //  判断是否越过 左右边界
        val s = curChapterRefBean ?: return
        val relativePosition = position - s!!.allPreChapterCount
        CLog.ed("doMainPagerSelfChecking - position = $position - relativePosition = $relativePosition - curChapterRefBean!!.questionsRefVos!!.size = ${curChapterRefBean!!.questionsRefVos!!.size}")
        when {
            relativePosition > curChapterRefBean!!.questionsRefVos!!.size - 1 && nextChapterRefBean != null -> {
                prevChapterRefBean = curChapterRefBean
                curChapterRefBean = nextChapterRefBean
                // The next slot is cleared so the chapter after it is fetched when the new
                // boundary is preloaded.
                nextChapterRefBean = null
                curBookId = curChapterRefBean!!.workBookId
                curChapterId = curChapterRefBean!!.curChapterId
                CLog.ed("越过右边界 交换数据  curChapterId: ${curChapterId}")
            }
            relativePosition < 0 && prevChapterRefBean != null -> {
                nextChapterRefBean = curChapterRefBean
                curChapterRefBean = prevChapterRefBean
                prevChapterRefBean = null
                curBookId = curChapterRefBean!!.workBookId
                curChapterId = curChapterRefBean!!.curChapterId
                CLog.ed("越过左边界 交换数据  curChapterId: ${curChapterId}")
            }
        }
        // Called after the swap, so the base class sees the updated book and chapter ids.
        super.doMainPagerSelfChecking(position)
    }
    // endregion

    // region 订阅事件
    @Subscribe(tags = [(Tag("EventExeRecord"))])
    /**
     * These subscribers only forward to the base implementations; the annotations bind each RxBus
     * tag to its handler in this class.
     */
    override fun requestExerciseChildRecord(event: EventExeRecord) {
        super.requestExerciseChildRecord(event)
    }

    @Subscribe(tags = [(Tag("onaddexamNote"))])
    override fun onAddExamNote(questionId: String) {
        super.onAddExamNote(questionId)
    }

    @Subscribe(tags = [(Tag("ondeleteexamnote"))])
    override fun onDeleteExamNote(questionId: String) {
        super.onDeleteExamNote(questionId)
    }
    // endregion
}
