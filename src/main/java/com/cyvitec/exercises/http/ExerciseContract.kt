/*
 * A model-view-presenter contract that pairs request methods with the callbacks that deliver their
 * results. Presenter methods return nothing; results come back through the result_, resultGet and
 * onGet methods of the view interfaces. For example, doEvaBuildExamPaper pairs with
 * PreBookView.result_doEvaBuildExamPaper, and getEvoRecordList pairs with
 * EvaRecordView.result_getEvoRecordList. Some requests carry caller values such as isBuy,
 * loadingType, position, adapter or chapterBean, and the matching callback declares the same
 * parameters so that context can return with the result. RecommendPresenter and TestRecommendView
 * build on the shared BasePresenter and BaseView types.
 */
package com.cyvitec.exercises.http

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvitec.exercises.http.bean.Chapter
import com.cyvitec.exercises.http.bean.ChapterRefInfo
import com.cyvitec.exercises.http.bean.EvaCatalogBean
import com.cyvitec.exercises.http.bean.EvaCourseBean
import com.cyvitec.exercises.http.bean.EvaRecordBean
import com.cyvitec.exercises.http.bean.EvaRecordBookBean
import com.cyvitec.exercises.http.bean.EvaRecordTimeBean
import com.cyvitec.exercises.http.bean.PreTestCourseRecommendBean
import com.cyvitec.exercises.http.bean.TestCourseRecommendBean
import com.cyvitec.exercises.http.bean.TestCourseVideoRecommendBean
import com.cyvitec.exercises.http.bean.TestRecordListBean
import com.cyvitec.exercises.http.bean.WorkNodeQuestionTreeBean
import com.cyvitec.lib_common.bean.Level2Entity
import com.cyvitec.lib_common.contract.BasePresenter
import com.cyvitec.lib_common.contract.BaseView
import com.cyvitec.lib_net.bean.exercise.WorkBookBean
import com.cyvitec.lib_net.bean.exercise.WorkChapterBean
import java.io.File

interface ExerciseContract {

    /**
     * Every method here returns Unit, so results can only reach callers through the view
     * interfaces.
     */
    interface Presenter {
        fun doEvaBuildExamPaper(postData: String)

        fun getEvaRecordTimeList(map: Map<String, String>)

        fun getEvaCourseList(map: Map<String, String>)

        fun getWorkBookBySubject(subjectId: Int)

        /**
         * isBuy appears again in HomeView.result_getChapterByWorkBook.
         */
        fun getChapterByWorkBook(workbookId: Int, isBuy: Boolean)

        /**
         * loadingType defaults to 0 and is a parameter of
         * SelectedView.result_getChapterRefByWorkBook.
         */
        fun getChapterRefByWorkBook(workBookId: Int, chapter_id: Int, loadingType: Int = 0)

        fun getChapterRefInfoByQuestionId(questionId: Int)

        fun getEvaBookBySubject(subjectId: Int, moduleType: Int)

        fun getEvaChapterByBook(bookId: Int, moduleType: Int)

        fun getEvoRecordList(map: Map<String, String>)

        fun getHomeRecommendCourse(subjectId: Int)

        fun getHomeRecordList(moduleType: Int, subjectId: Int)

        fun getHomepageWeakKnowledge(subjectId: Int)
        fun addNote(map: Map<String, String>, file: File?)
        /**
         * The position and adapter given here match the parameters of
         * HomeView.resultGetWorkNodeQuestionTree.
         */
        fun getWorkNodeQuestionTree(
            workNodeId: Int, position: Int,
            adapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
        )

        fun onDestroy()
    }


    interface EvaRecordView {

        /**
         * The result lists in this interface are nullable, so implementations must handle a null
         * list.
         */
        fun result_getEvoRecordList(result: MutableList<EvaRecordBookBean>?)

        fun result_getEvoCourseList(result: MutableList<EvaCourseBean>?)
        fun result_getEvoRecordTimeList(result: MutableList<EvaRecordTimeBean>?)

    }

    interface PreBookView {
        /**
         * The book and chapter callbacks both deliver EvaCatalogBean lists, one for each level of
         * the catalog.
         */
        fun result_getEvaBookBySubject(result: List<EvaCatalogBean>?)

        fun result_getEvaChapterByBook(result: List<EvaCatalogBean>?)

        fun resultGetHomeRecordList(recordListBean: TestRecordListBean?)

        fun resultGetCourseRecommend(recommendBean: PreTestCourseRecommendBean?)

        fun result_doEvaBuildExamPaper(result: EvaRecordBean?)


    }

    interface HomeView{
        fun result_getWorkBookBySubject(result: List<WorkBookBean>?)

        fun result_getChapterByWorkBook(result: List<WorkChapterBean>?, isBuy: Boolean)

        /**
         * Unlike most callbacks here, the result list is non-null, and the position and adapter
         * from the request are passed along with it.
         */
        fun resultGetWorkNodeQuestionTree(result: List<WorkNodeQuestionTreeBean>,position: Int, adapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>)
    }


    interface SelectedView{
        fun result_getChapterRefByWorkBook(result: ChapterRefInfo?,loadingType: Int)
    }

    /**
     * RecommendPresenter is typed to TestRecommendView through BasePresenter.
     */
    interface RecommendPresenter : BasePresenter<TestRecommendView> {
        fun getFirstCourse(moduleType: Int, subjectId: Int)
        /**
         * chapterBean and position are parameters of the matching onGetSecondCourseVideo callback.
         */
        fun getSecondCourseVideo(moduleType: Int, subjectId: Int, chapterBean: Level2Entity<Chapter>, position: Int)
    }

    interface TestRecommendView : BaseView<TestRecommendPresenter> {
        fun onGetFirstCourse(courseListBean: MutableList<TestCourseRecommendBean>?)
        fun onGetSecondCourseVideo(
            courseListBean: MutableList<TestCourseVideoRecommendBean>?,
            chapterBean: Level2Entity<Chapter>,
            position: Int
        )
    }
}
