/*
 * Runs the pre-test screen on top of the shared evaluation activity. It shows the suggested and
 * elapsed time, loads question details as pages preload, and asks for confirmation before leaving
 * when moduleViewType is 1.
 */
package com.cyvitec.exercises.evaluation.pretest

import android.view.View
import android.widget.TextView

import com.google.android.exoplayer2.util.ColorParser
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.cyvitec.exercises.EvaluationHelper
import com.cyvitec.exercises.R
import com.cyvitec.exercises.evaluation.EvaluationBaseActivity
import com.cyvitec.exercises.evaluation.view.EvaViewPager
import com.cyvitec.exercises.selected.view.OnPreloadListener
import com.cyvitec.lib_common.VideoExoHelper

import java.util.concurrent.TimeUnit

class DoPreTestActivity : EvaluationBaseActivity(){
    override fun initViewsAndEvents() {
        super.initViewsAndEvents()
        findViewById<TextView>(R.id.tv_card_time_advice).text = "本卷推荐用时" + EvaluationHelper.getSuggestTime() + "分钟"
    }

    override fun onStepTimeDown() {
        findViewById<TextView>(R.id.tv_card_time_up).text = ("已用时" + VideoExoHelper.formatShowTime(timeActualS.toLong(), TimeUnit.SECONDS))
        // This is an exact match on seconds: with a suggested time of 30 minutes, the colour
        // changes on the tick where timeActualS is 1800 and is never reset.
        if (timeActualS == (EvaluationHelper.getSuggestTime() * 60)) {
            findViewById<TextView>(R.id.tv_card_time_up).setTextColor(ColorParser.parseCssColor("#F45858"))
        }
    }

    /**
     * Overridden only to subscribe this class to the commit tag; the work stays in the base
     * method.
     */
    @Subscribe(tags = [Tag("RxQstTestCommit")])
    override fun rxNotifyAnswerCard(ignore: String) {
        super.rxNotifyAnswerCard(ignore)
    }

    override fun initMainViewPager() {
        super.initMainViewPager()
        findViewById<EvaViewPager>(R.id.main_viewpager).onPreloadListener = (object : OnPreloadListener {
            override fun onPreload(position: Int) {
                // Each preloaded page fetches its question, and if the page now shown still has no
                // question, that page is rechecked.
                requestQuestionDetail(EvaluationHelper.getQuestionId(position), position)
                // 当前主题目为空时，对主ViewPager当前页做自检
                if (curMainQuestion == null) {
                    doMainPagerSelfChecking(positionMainViewpager)
                }
            }
        })
    }

    override fun isCustomizeBackEvent(): Boolean {
        return EvaluationHelper.moduleViewType == 1
    }

    override fun doBackEvent() {
        showQuickDialog("退出提示", "确认放弃本次测评吗？", "确认退出", "取消",
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        appQuickDialog?.dismiss()
                        // Dismisses the dialog first, then calls the base class's onBackPressed
                        // directly to leave.
                        super@DoPreTestActivity.onBackPressed()
                    }
                })
    }

}
