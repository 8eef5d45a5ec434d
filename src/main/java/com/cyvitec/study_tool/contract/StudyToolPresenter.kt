/*
 * Builds the list of study-tool module codes for the selected school section and loads the counts
 * shown on them, passing both results to an attached view. A view is attached with takeView and
 * detached with dropView. Every callback reports through the nullable view, so results that arrive
 * after dropView are dropped silently. getModuleShown starts from a fixed list for each section,
 * then removes the modules that the server config marks with status 0. getModuleCount chains two
 * requests: it loads the home statistics first, then a wrong-question count that overwrites one
 * field before the combined result goes to the view.
 */
package com.cyvitec.study_tool.contract

import com.google.gson.JsonObject
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.cyvitec.study_tool.bean.ConfigBean
import com.cyvitec.study_tool.bean.QstStatisticsResultBean
import com.cyvitec.study_tool.bean.StudyToolCountBean
import com.cyvitec.study_tool.http.StudyToolApi

class StudyToolPresenter: StudyToolContract.Presenter {

    /**
     * This field is set only between takeView and dropView. While it is null, every network
     * callback below does nothing.
     */
    private var mView: StudyToolContract.View? = null

    override fun takeView(view: StudyToolContract.View) {
        this.mView = view
    }

    override fun dropView() {
        this.mView = null
    }

    override fun getModuleShown() {
        val moduleCodeList = ArrayList<String>()
        // The senior section starts with eight codes. Every other section starts with six, leaving
        // out glossary and photo search.
        when(Global.selectSection){
            SectionEnum.SeniorMiddles -> { // 高中
                // 视频收藏
                moduleCodeList.add("video_cache")
                // 英语作文批改
                moduleCodeList.add("english_composition_correction")
                // 词汇表
                moduleCodeList.add("glossary")
                // 错题本
                moduleCodeList.add("wrong_title")
                // 题目收藏夹
                moduleCodeList.add("exercise_favorites")
                // 口语库
                moduleCodeList.add("oral_english_assessment")
                // 拍照搜题
                moduleCodeList.add("photo_search_questions")
                // 中文作文
                moduleCodeList.add("correction_of_chinese_composition")
            }
            else -> {
                // 视频收藏
                moduleCodeList.add("video_cache")
                // 英语作文批改
                moduleCodeList.add("english_composition_correction")
                // 错题本
                moduleCodeList.add("wrong_title")
                // 题目收藏夹
                moduleCodeList.add("exercise_favorites")
                // 口语库
                moduleCodeList.add("oral_english_assessment")
                // 中文作文
                moduleCodeList.add("correction_of_chinese_composition")
            }
        }

        // 开始查询是否需要显示
        StudyToolApi.findAppConfigList(
            object : RetrofitResultListener<BaseResBean<List<ConfigBean>>> {
                override fun onResult(bean: BaseResBean<List<ConfigBean>>) {
                    if (bean.result != null) {
                        // A null result leaves the default list unchanged. Otherwise each config
                        // entry with statusCode 0 removes its mapped module, and unknown codes or
                        // other statuses change nothing. For example, a PZST entry with status 0
                        // in a non-senior section removes nothing, because photo search was never
                        // added there.
                        for (configItem in bean.result!!) {
                            if (configItem.statusCode == 0) {
                                when (configItem.code) {
                                    "PZST" -> {
                                        moduleCodeList.remove("photo_search_questions")
                                    }
                                    "YWZW" -> {
                                        moduleCodeList.remove("correction_of_chinese_composition")
                                    }
                                    "YYKY" -> {
                                        moduleCodeList.remove("oral_english_assessment")
                                    }
                                    "YYZW" -> {
                                        moduleCodeList.remove("english_composition_correction")
                                    }
                                }
                            }
                        }
                    }
                    // The view receives the same list instance built above, after any removals.
                    mView?.onGetModuleShownResult(moduleCodeList)
                }
            },
            object : RetroFitResultFailListener {
                override fun onResultFail(s: String) {
                    // If the config request fails, the view receives an empty list, so no module
                    // is shown at all instead of the defaults.
                    mView?.onGetModuleShownResult(ArrayList<String>())
                }
            }
        )
    }

    override fun getModuleCount() {
        StudyToolApi.homeStatistics(
            object : RetrofitResultListener<BaseResBean<StudyToolCountBean>> {
                override fun onResult(bean: BaseResBean<StudyToolCountBean>) {
                    // The count request runs only after the home statistics succeed, so bean is
                    // still in scope for both of the count request's callbacks.
                    val map = JsonObject()
                    // The wrong-question count is filtered by the current section's code, sent
                    // under the key phase.
                    map.addProperty("phase", Global.selectSection.sectionCode)

                    // 统计错题数量
                    StudyToolApi.countSubject(
                        map,
                        false,
                        object : RetrofitResultListener<BaseResBean<QstStatisticsResultBean>> {
                            override fun onResult(statisticsBean: BaseResBean<QstStatisticsResultBean>) {
                                var total = 0
                                val statisticsResult = statisticsBean.result
                                if (statisticsResult == null) {
                                    // Without a count, the home statistics keep their own wrongQuestionCount.
                                    mView?.onGetModuleCountResult(bean.result)
                                    return
                                }
                                // Adds up collectCount over every subject entry. For example,
                                // entries of 3 and 5 give a wrongQuestionCount of 8, and an empty
                                // list gives 0.
                                for (statisticsModel in statisticsResult.statisticsList) {
                                    total += statisticsModel.collectCount
                                }
                                // If the home result is null, this assignment is skipped and the
                                // view receives null.
                                bean.result?.wrongQuestionCount = total
                                mView?.onGetModuleCountResult(bean.result)
                            }
                        },
                        object : RetroFitResultFailListener{
                            override fun onResultFail(s: String) {
                                // If the count request fails, the home statistics are passed on
                                // unchanged.
                                mView?.onGetModuleCountResult(bean.result)
                            }
                        }
                    )
                }
            },
            object : RetroFitResultFailListener {
                // When the home statistics fail, the view is never called and the count request is
                // never made.
                override fun onResultFail(s: String) {

                }
            }
        )
    }
}
