/*
 * Shows questions related to the main question. The list is fetched from the server on each init
 * or reset; it then sets the main pager's page count, and each preloaded page is filled straight
 * from the fetched beans. refQuestVos is shared by the fetch callback, the preload handler and the
 * title. The title shows the current page against the list size and has no counter until the list
 * arrives. Note add and delete events from RxBus are passed to the base handlers.
 */
package com.cyvitec.exercises.selected

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan

import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.cyvitec.exercises.R
import com.cyvitec.exercises.selected.view.ExerciseViewPager
import com.cyvitec.exercises.selected.view.OnPreloadListener
import com.cyvitec.lib_common.http.CommonExerciseApiUtils
import com.cyvitec.lib_common.utils.ScreenUtils
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.exercise.QuestionBean
import com.cyvitec.lib_net.http.RetrofitResultListener

/**
 * 相关题
 */
class ExerciseRefQuestionActivity : ExerciseBaseActivity() {
    /**
     * Stays null until the request returns a non-empty list.
     */
    private var refQuestVos: List<QuestionBean>? = null
    override fun initViewsAndEvents() {
        super.initViewsAndEvents()
        exerciseModule = 1
    }

    override fun initOrResetExercise(intent: Intent?) {
        super.initOrResetExercise(intent)
        // The related list is requested for the current main question's ID.
        CommonExerciseApiUtils.getRefQuestionList(curMainQuestionId.toString(), object :
            RetrofitResultListener<BaseResBean<List<QuestionBean>>> {
            override fun onResult(bean: BaseResBean<List<QuestionBean>>?) {
                // The screen closes if the activity was destroyed meanwhile, or if the response is
                // null or its list is empty.
                if (isDestroyed || bean?.result.isNullOrEmpty()) {
                    finish()
                    return
                }
                refQuestVos = bean?.result
                // Keeps the current page position rather than resetting to 0.
                findViewById<ExerciseViewPager>(R.id.main_viewpager).doInitOrRefresh(refQuestVos!!.size, positionMainViewpager)
            }
        })
    }

    override fun initOrRefreshTitleBar() {
        super.initOrRefreshTitleBar()
        tvTitle?.apply {
            val titleStr =
                if (refQuestVos.isNullOrEmpty()) "相关题\t\t\t" else "相关题\t\t\t( ${positionMainViewpager + 1}/${refQuestVos?.size} )"
            val spannableString = SpannableString(titleStr)
            spannableString.setSpan(
                AbsoluteSizeSpan(
                    ScreenUtils.dip2px(
                        this@ExerciseRefQuestionActivity.context,
                        this@ExerciseRefQuestionActivity.context.resources.getDimension(R.dimen.sp_5)
                    )
                ),
                6,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                AbsoluteSizeSpan(
                    ScreenUtils.dip2px(
                        this@ExerciseRefQuestionActivity.context,
                        this@ExerciseRefQuestionActivity.context.resources.getDimension(R.dimen.sp_6)
                    )
                ),
                0,
                6,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                titleClickListener,
                0,
                6,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            this.text = spannableString
        }
    }

    override fun initMainViewPager() {
        super.initMainViewPager()
        findViewById<ExerciseViewPager>(R.id.main_viewpager).onPreloadListener = (object : OnPreloadListener {
            override fun onPreload(position: Int) {
                // Beans come whole from the list, so no per-question request is needed; the list
                // must be loaded before any preload.
                findViewById<ExerciseViewPager>(R.id.main_viewpager).doRefreshView(refQuestVos!![position],position)
                if (curMainQuestion == null)
                    doMainPagerSelfChecking(positionMainViewpager)                                 //当前题目尚未加载时自检当前页
            }
        })
    }

    /**
     * Re-declared only so this class carries the RxBus subscription for the tag; the work stays in
     * the base class.
     */
    @Subscribe(tags = [Tag("onaddexamNote")])
    override fun onAddExamNote(questionId: String) {
        super.onAddExamNote(questionId)
    }

    @Subscribe(tags = [Tag("ondeleteexamnote")])
    override fun onDeleteExamNote(questionId: String) {
        super.onDeleteExamNote(questionId)
    }

}
