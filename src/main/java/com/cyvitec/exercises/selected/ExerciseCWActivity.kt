/*
 * Pages through the wrong-question or collected-question list held in
 * ExerciseHelper.cwQuestionList, showing each entry in the main ExerciseViewPager. On start or
 * reset, the pager is positioned on the entry whose questionId matches curMainQuestionId. As the
 * pager preloads an index, entries already in the list get a detail request. Indices past the
 * loaded list but below ExerciseHelper.totalCount trigger the next page request. Each fetched page
 * is appended to the shared list, and the title bar and action buttons are rebuilt from the list
 * entry at positionMainViewpager together with curMainQuestion. The shared ExerciseHelper state
 * lives across these calls and is cleared in onDestroy.
 */
package com.cyvitec.exercises.selected

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView

import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.cyvitec.exercises.R
import com.cyvitec.exercises.http.bean.EventExeRecord
import com.cyvitec.exercises.selected.view.ExerciseViewPager
import com.cyvitec.exercises.selected.view.OnPreloadListener
import com.cyvitec.lib_common.ExerciseHelper
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.bean.PageBean
import com.cyvitec.lib_common.bean.QuestionCWBean
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.http.CommonExerciseApiUtils
import com.cyvitec.lib_common.utils.DoubleUtils
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.exercise.QuestionBean
import com.cyvitec.lib_net.http.RetrofitResultListener

/**
 * 错题本和收藏夹
 */
class ExerciseCWActivity : ExerciseBaseActivity() {

    /**
     * Every new intent is broadcast on RxBus under the tag onExerciseStatusChanged, with an empty
     * payload.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        RxBus.get().post("onExerciseStatusChanged", "")
    }

    override fun initViewsAndEvents() {
        super.initViewsAndEvents()
        tvTitle?.maxLines = 1//最多1行
        exerciseModule = 2
    }

    override fun initOrResetExercise(intent: Intent?) {
        super.initOrResetExercise(intent)
        // This runs 200 ms later. The position is the first entry whose questionId equals
        // curMainQuestionId, or -1 if there is none, and it is handed to doInitOrRefresh with
        // totalCount as the page count.
        findViewById<ExerciseViewPager>(R.id.main_viewpager).postDelayed({
            positionMainViewpager = ExerciseHelper.cwQuestionList.indexOfFirst { it.questionId == curMainQuestionId }
            findViewById<ExerciseViewPager>(R.id.main_viewpager).setShowAnswerResult(false)
            findViewById<ExerciseViewPager>(R.id.main_viewpager).doInitOrRefresh(ExerciseHelper.totalCount, positionMainViewpager)
        }, 200)
    }

    private fun requestNextPageList() {
        // A second call within 2000 ms is ignored, so repeated preload callbacks do not fetch the
        // same page twice.
        if (DoubleUtils.isDoubleAction(2000)) return
        showLockedAppLoading("正在加载下一页数据")

        // The page number is bumped in place in the shared request JSON, so the change carries
        // over to the next call. For example, page 1 becomes 2, and a missing page becomes 1. The
        // !! throws if no request JSON was stored.
        val rjson = ExerciseHelper.cwRequestJson!!
        val page = (rjson.get("page")?.asInt ?: 0) + 1
        rjson.addProperty("page", page)
        val reqConditions = rjson.toString()

        // A cwType of 0 selects the wrong-question endpoint; any other value selects the collected
        // endpoint. Both send their result to result_getQstList.
        if (ExerciseHelper.cwType == 0)
            CommonExerciseApiUtils.getQstWrongList(reqConditions, object : RetrofitResultListener<BaseResBean<PageBean<QuestionCWBean>>> {

                override fun onResult(result: BaseResBean<PageBean<QuestionCWBean>>?) {
                    this@ExerciseCWActivity.result_getQstList(result)
                }
            })
        else
            CommonExerciseApiUtils.getQstCollectList(reqConditions, object : RetrofitResultListener<BaseResBean<PageBean<QuestionCWBean>>> {

                override fun onResult(result: BaseResBean<PageBean<QuestionCWBean>>?) {
                    this@ExerciseCWActivity.result_getQstList(result)
                }
            })
    }

    /**
     * A non-empty page is appended to the shared list, then details are requested for the next
     * position, and for the current one if its page still has no question. A null or empty page
     * only shows the all-loaded toast. In both cases the loading lock is released.
     */
    private fun result_getQstList(response: BaseResBean<PageBean<QuestionCWBean>>?) {
        if (isDestroyed) return
        if (response?.result?.content?.isNotEmpty() == true) {
            response.result?.content!!.forEach {
                it.subjectId = ExerciseHelper.cwQuestionList[0].subjectId//为了与当前列表的subjectId一致
                it.subjectName = ExerciseHelper.cwQuestionList[0].subjectName//为了与当前列表的subjectName一致
            }
            ExerciseHelper.cwQuestionList.addAll(response.result?.content!!)
            // If position + 1 is still beyond the list, the exception is printed and the request
            // for the current position is skipped.
            try {
                requestQuestionDetail(ExerciseHelper.cwQuestionList[positionMainViewpager + 1].questionId, positionMainViewpager + 1)
                if (findViewById<ExerciseViewPager>(R.id.main_viewpager).getViewAt(positionMainViewpager)?.question == null)
                    requestQuestionDetail(ExerciseHelper.cwQuestionList[positionMainViewpager].questionId, positionMainViewpager)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            ToastUtils.show("已获取全部数据")
        }
        closeLockedApploading()
    }

    override fun initOrRefreshTitleBar() {
        // The tabs belong to titleFmt, so every span range below that uses titleFmt.length covers
        // them too.
        val titleFmt = if (ExerciseHelper.cwType == 0) "错题本\t\t\t" else "收藏夹\t\t\t"


        // This guards the index, because positionMainViewpager can run past the entries loaded so
        // far.
        val isExerciseDo = positionMainViewpager < ExerciseHelper.cwQuestionList.size
        val currErrorQst = if (isExerciseDo) ExerciseHelper.cwQuestionList[positionMainViewpager] else null

        tvTitle?.run {
            // For the 1st of 30 questions, the text reads like
            // "subject/workbook[/parentChapter]/chapter( 1/30 )". The suffix /相关题 is added when
            // questionInfoType is 2. Without both a list entry and a loaded question, only the
            // title is shown.
            text = SpannableString(if (currErrorQst != null && curMainQuestion != null)
                "$titleFmt${currErrorQst.subjectName}/${currErrorQst.workBookName}${if (currErrorQst.parentChapterName != null) "/" + currErrorQst.parentChapterName else ""}/${currErrorQst.chapterName}${if (curMainQuestion!!.questionInfoType == 2) "/相关题" else ""}( ${positionMainViewpager + 1}/${ExerciseHelper.totalCount} )"
            else
                "$titleFmt")
                    .apply {
                        setSpan(AbsoluteSizeSpan(ScreenUtils.dip2px(this@ExerciseCWActivity.context, this@ExerciseCWActivity.context.resources.getDimension(R.dimen.sp_5))), titleFmt.length, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) //标题后的内容为小字
                        setSpan(AbsoluteSizeSpan(ScreenUtils.dip2px(this@ExerciseCWActivity.context, this@ExerciseCWActivity.context.resources.getDimension(R.dimen.sp_6))), 0, titleFmt.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) //标题字体为大字
                        // Only the title prefix is clickable; the trailing details are not.
                        setSpan(titleClickListener, 0, titleFmt.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
        }

        // When moduleType is 1 or 2, the four action buttons are removed. The entry's bookType and
        // moduleType are also copied onto the loaded question.
        if (currErrorQst != null && (currErrorQst.moduleType == 2 || currErrorQst.moduleType == 1)) {
            findViewById<TextView>(R.id.iv_do_right).visibility = View.GONE
            findViewById<TextView>(R.id.iv_do_wrong).visibility = View.GONE
            findViewById<TextView>(R.id.iv_related_exercises).visibility = View.GONE
            findViewById<TextView>(R.id.iv_book_notes).visibility = View.GONE
            curMainQuestion?.bookType = currErrorQst.bookType
            curMainQuestion?.moduleType = currErrorQst.moduleType
        } else {

            // INVISIBLE rather than GONE keeps the button space when no question is loaded or
            // category is 4.
            val noBookVisibility = if (curMainQuestion == null || (curMainQuestion?.category == 4)) View.INVISIBLE else View.VISIBLE

            findViewById<TextView>(R.id.iv_do_right).visibility = noBookVisibility
            findViewById<TextView>(R.id.iv_do_wrong).visibility = noBookVisibility
            findViewById<TextView>(R.id.iv_related_exercises).visibility = if (curMainQuestion?.refQuestionCount ?: 0 > 0) View.VISIBLE else View.GONE

            // The second operand already covers the first, so this is visible whenever a question
            // is loaded outside the JuniorHigh section.
            findViewById<TextView>(R.id.iv_book_notes).visibility = if ((curMainQuestion?.questionInfoType == 1 || curMainQuestion != null) && Global.selectSection != SectionEnum.JuniorHigh) View.VISIBLE else View.GONE
        }

        // The serial is hidden when questionNo is 0 or no question is loaded.
        findViewById<TextView>(R.id.tv_serial).visibility = if (curMainQuestion != null && curMainQuestion?.questionNo != 0) View.VISIBLE else View.INVISIBLE

        findViewById<TextView>(R.id.tv_serial).text = if (curMainQuestion == null) "" else "第${curMainQuestion?.questionNo}题"

        // A null question or field gives false. The selected state means isCollect is 1,
        // userAnswer is 1 for right, and userAnswer is 2 for wrong.
        findViewById<TextView>(R.id.iv_collection).isSelected = curMainQuestion?.isCollect?.equals(1) ?: false
        findViewById<TextView>(R.id.iv_do_right).isSelected = curMainQuestion?.userAnswer?.equals(1) ?: false
        findViewById<TextView>(R.id.iv_do_wrong).isSelected = curMainQuestion?.userAnswer?.equals(2) ?: false


        val kCount = curMainQuestion?.refKnowCount ?: 0
        findViewById<TextView>(R.id.iv_related_knowledge_points).visibility = View.VISIBLE

        refreshNoteCount()

    }


    override fun showRefreshChildData(childQstList: List<QuestionBean>) {
        // The child pager takes moduleType from the current list entry, or 0 if the position is
        // past the list. It is set before super so the child pages use it.
        val cQst = if (positionMainViewpager < ExerciseHelper.cwQuestionList.size) ExerciseHelper.cwQuestionList[positionMainViewpager] else null
        findViewById<ExerciseViewPager>(R.id.child_viewpager).moduleType = cQst?.moduleType ?: 0
        super.showRefreshChildData(childQstList)
    }


    override fun initMainViewPager() {
        super.initMainViewPager()

        findViewById<ExerciseViewPager>(R.id.main_viewpager).onPreloadListener = (object : OnPreloadListener {
            override fun onPreload(preloadIndex: Int) {
                // A loaded index gets a detail request. An index beyond the loaded list but below
                // totalCount pulls the next page instead. An index at or past totalCount does
                // nothing.
                if (preloadIndex < ExerciseHelper.cwQuestionList.size) {
                    requestQuestionDetail(ExerciseHelper.cwQuestionList[preloadIndex].questionId, preloadIndex)
                } else if (preloadIndex < ExerciseHelper.totalCount)
                    requestNextPageList()
                // If the current main question is still missing, the current position is checked
                // again on every preload.
                if (curMainQuestion == null) doMainPagerSelfChecking(positionMainViewpager)
            }
        })

    }

    /**
     * This is subscribed to the RxBus tag onaddexamNote and only delegates to the base handler.
     */
    @Subscribe(tags = [Tag("onaddexamNote")])
    override fun onAddExamNote(questionId: String){
        super.onAddExamNote(questionId)
    }

    /**
     * This is subscribed to the RxBus tag ondeleteexamnote and only delegates to the base handler.
     */
    @Subscribe(tags = [Tag("ondeleteexamnote")])
    override fun onDeleteExamNote(questionId: String){
        super.onDeleteExamNote(questionId)
    }

    /**
     * This is subscribed to the RxBus tag EventExeRecord and only delegates to the base handler.
     */
    @Subscribe(tags = [Tag("EventExeRecord")])
    override fun requestExerciseChildRecord(event: EventExeRecord) {
        super.requestExerciseChildRecord(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared list and request state in ExerciseHelper are cleared after base teardown.
        ExerciseHelper.clearCWQuestionInfo()
    }

}
