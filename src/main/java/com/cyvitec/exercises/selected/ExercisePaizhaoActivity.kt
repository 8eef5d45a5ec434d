/*
 * Shows the questions found by photo search. The ID list in ExerciseHelper.paizhaoIdList sets how
 * many pages the main pager has, and each page fetches its question detail by ID when the pager
 * preloads it. The title shows the current page against the list size. The base class drives
 * setup; the overrides here only set the module code, hide the note, collection and right/wrong
 * controls, and install the preload handler.
 */
package com.cyvitec.exercises.selected

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvitec.exercises.R
import com.cyvitec.exercises.selected.view.ExerciseViewPager
import com.cyvitec.exercises.selected.view.OnPreloadListener
import com.cyvitec.lib_common.ExerciseHelper
import com.cyvitec.lib_common.utils.ScreenUtils

/**
 * 拍照搜题页
 */
class ExercisePaizhaoActivity : ExerciseBaseActivity() {
    override fun initViewsAndEvents() {
        super.initViewsAndEvents()
        exerciseModule = 3
    }

    override fun initOrResetExercise(intent: Intent?) {
        super.initOrResetExercise(intent)
        // With no IDs the pager is never sized, and the extra controls below stay visible because
        // the method returns before hiding them.
        if (ExerciseHelper.paizhaoIdList.isNullOrEmpty())
            return
        // The page count equals the ID count, and the pager starts at page 0.
        findViewById<ExerciseViewPager>(R.id.main_viewpager).doInitOrRefresh(ExerciseHelper.paizhaoIdList!!.size, 0)
        //隐藏除题目外其他View
        findViewById<RelativeLayout>(R.id.vg_hand_notes).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.iv_book_notes).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.iv_collection).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.iv_do_right).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.iv_do_wrong).visibility = View.INVISIBLE
    }

    override fun initOrRefreshTitleBar() {
        super.initOrRefreshTitleBar()
        tvTitle?.apply {
            // A null list counts as empty, so the title drops the page counter.
            val clearString = ExerciseHelper.paizhaoIdList?.isNullOrEmpty() ?: true
            // "拍照搜题" plus three tabs is 7 characters, so index 7 splits the label from the
            // counter; on page 0 of 5 IDs the counter reads "( 1/5 )".
            val titleStr = if (clearString)"拍照搜题\t\t\t" else "拍照搜题\t\t\t( ${positionMainViewpager+1}/${ExerciseHelper.paizhaoIdList?.size} )"
            val spannableString = SpannableString(titleStr)
            spannableString.setSpan(
                AbsoluteSizeSpan(ScreenUtils.dip2px(this@ExercisePaizhaoActivity.context, this@ExercisePaizhaoActivity.context.resources.getDimension(R.dimen.sp_5))),
                7,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                AbsoluteSizeSpan(ScreenUtils.dip2px(this@ExercisePaizhaoActivity.context, this@ExercisePaizhaoActivity.context.resources.getDimension(R.dimen.sp_6))),
                0,
                7,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Only the 7-character label is clickable, through the base titleClickListener.
            spannableString.setSpan(
                titleClickListener,
                0,
                7,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            this.text = spannableString
        }
    }

    override fun initMainViewPager() {
        super.initMainViewPager()
        findViewById<ExerciseViewPager>(R.id.main_viewpager).onPreloadListener = (object : OnPreloadListener {
            override fun onPreload(position: Int) {
                // The list must be non-null here; the ID at the preloaded position picks which
                // detail to fetch.
                requestQuestionDetail(ExerciseHelper.paizhaoIdList!![position], position)      //请求题目详情
                if (curMainQuestion == null)
                    doMainPagerSelfChecking(positionMainViewpager)                                 //当前题目尚未加载时自检当前页
            }
        })
    }

}
