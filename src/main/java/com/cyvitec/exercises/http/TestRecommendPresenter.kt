/*
 * Loads recommended courses, and per chapter the recommended course videos, for a view attached
 * with takeView and detached with dropView. Both requests go through ExerciseApiUtils and report
 * null to the view unless the response has the HttpSuccess code and a result.
 */
package com.cyvitec.exercises.http

import com.cyvitec.exercises.http.bean.Chapter
import com.cyvitec.exercises.http.bean.TestCourseRecommendBean
import com.cyvitec.exercises.http.bean.TestCourseVideoRecommendBean
import com.cyvitec.exercises.http.service.ExerciseApiUtils
import com.cyvitec.lib_common.bean.Level2Entity
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.http.HttpStatusCode
import com.cyvitec.lib_net.http.RetrofitResultListener

class TestRecommendPresenter : ExerciseContract.RecommendPresenter {

    /**
     * Null until takeView and again after dropView; callbacks use ?. so responses arriving after
     * dropView are ignored.
     */
    private var mView: ExerciseContract.TestRecommendView? = null

    override fun getFirstCourse(moduleType: Int, subjectId: Int) {
        ExerciseApiUtils.getStudyTextBootList(
            "$moduleType", "$subjectId", object :
                RetrofitResultListener<BaseResBean<MutableList<TestCourseRecommendBean>>> {
                override fun onResult(bean: BaseResBean<MutableList<TestCourseRecommendBean>>?) {
                    if (bean != null && bean.code == HttpStatusCode.HttpSuccess.code && bean.result != null) {
                        mView?.onGetFirstCourse(bean.result)
                    } else {
                        mView?.onGetFirstCourse(null)
                    }
                }
            })
    }

    override fun getSecondCourseVideo(
        moduleType: Int,
        subjectId: Int,
        chapterBean: Level2Entity<Chapter>,
        position: Int
    ) {
        // The cast throws if chapterBean.t is not a Chapter; its courseId and chapterId then go
        // into the request as strings.
        val chapter = chapterBean.t as Chapter
        ExerciseApiUtils.getRecommendCoursePage(
            "$moduleType", "$subjectId", "${chapter.courseId}",
            "${chapter.chapterId}", object : RetrofitResultListener<BaseResBean<MutableList<TestCourseVideoRecommendBean>>> {
                override fun onResult(bean: BaseResBean<MutableList<TestCourseVideoRecommendBean>>?) {
                    if (bean != null && bean.code == HttpStatusCode.HttpSuccess.code && bean.result != null){
                        // chapterBean and position are handed back unchanged so the view can
                        // attach the videos to the entry it asked for.
                        mView?.onGetSecondCourseVideo(bean.result, chapterBean, position)
                    }else{
                        mView?.onGetSecondCourseVideo(null, chapterBean, position)
                    }
                }
            })
    }

    override fun takeView(view: ExerciseContract.TestRecommendView) {
        this.mView = view
    }

    override fun dropView() {
        this.mView = null
    }
}
