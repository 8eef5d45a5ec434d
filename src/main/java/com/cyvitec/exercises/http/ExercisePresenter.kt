/*
 * Fetches workbook, chapter, evaluation and record data through ExerciseApiUtils and hands each
 * result to whichever screen view this presenter was built with. Each public method builds request
 * parameters, usually adding the current phase from Global.selectSection. It then starts an
 * asynchronous call, and its callback forwards the result to one of four nullable view references.
 * Only the view passed to the chosen constructor is set, so results aimed at another view type are
 * dropped without notice. onDestroy clears every view reference, after which late callbacks do
 * nothing, and addNote is the one multi-step flow, serialized by a busy flag.
 */
package com.cyvitec.exercises.http

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.JsonObject
import com.cyvitec.exercises.http.bean.ChapterRefInfo
import com.cyvitec.exercises.http.bean.EvaCatalogBean
import com.cyvitec.exercises.http.bean.EvaCourseBean
import com.cyvitec.exercises.http.bean.EvaRecordBean
import com.cyvitec.exercises.http.bean.EvaRecordBookBean
import com.cyvitec.exercises.http.bean.EvaRecordTimeBean
import com.cyvitec.exercises.http.bean.PreTestCourseRecommendBean
import com.cyvitec.exercises.http.bean.TestRecordListBean
import com.cyvitec.exercises.http.bean.WorkBookRes
import com.cyvitec.exercises.http.bean.WorkNodeQuestionTreeBean
import com.cyvitec.exercises.http.service.ExerciseApiUtils
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.http.CommonApiUtils
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.exercise.WorkChapterBean
import com.cyvitec.lib_net.http.HttpStatusCode
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.cyvitec.lib_common.bean.UploadFileResultBean
import java.io.File

/**
 * Implements ExerciseContract.Presenter for several screens; one instance serves one view, chosen
 * by which constructor is used.
 */
class ExercisePresenter : ExerciseContract.Presenter {

    // Guards against submitting a note while a previous one is still in progress
    private var isLoadData = false
    /**
     * Each view field stays null unless its matching constructor set it; every callback reaches
     * its view through ?. so a null view turns the result into a no-op.
     */
    private var evaRecordView: ExerciseContract.EvaRecordView? = null
    private var homeView: ExerciseContract.HomeView? = null
    private var selectedView: ExerciseContract.SelectedView? = null
    private var preBookView: ExerciseContract.PreBookView? = null

    /**
     * Home screen: getWorkBookBySubject, getChapterByWorkBook and getWorkNodeQuestionTree deliver
     * to this view.
     */
    constructor(homeView: ExerciseContract.HomeView){
        this.homeView = homeView
    }

    /**
     * Only the two chapter reference lookups deliver to this view.
     */
    constructor(selectedView: ExerciseContract.SelectedView){
        this.selectedView = selectedView
    }

    /**
     * Receives the evaluation book and chapter lists, built papers, and the home record and
     * recommendation results.
     */
    constructor(preBookView: ExerciseContract.PreBookView){
        this.preBookView = preBookView
    }

    /**
     * Receives the evaluation record, course and record time lists.
     */
    constructor(evaRecordView: ExerciseContract.EvaRecordView){
        this.evaRecordView = evaRecordView
    }

    /**
     * Detaches the views so responses arriving after the screen is gone are ignored; requests
     * already started are not cancelled here.
     */
    override fun onDestroy() {
        homeView = null
        selectedView = null
        preBookView = null
        evaRecordView = null
    }

    override fun getWorkBookBySubject(id: Int) {
        // phase is read from Global at call time, so a section change between calls changes what
        // is queried.
        val params = mapOf(
            Pair("subjectId", "$id"),
            Pair("phase", Global.selectSection.sectionCode)
        )
        ExerciseApiUtils.getWorkBookBySubject(params, object :
            RetrofitResultListener<BaseResBean<MutableList<WorkBookRes>>> {
            override fun onResult(bean: BaseResBean<MutableList<WorkBookRes>>?) {
                // The result is passed without checking bean.code, so it may be null and the view
                // must handle that.
                homeView?.result_getWorkBookBySubject(bean?.result)
            }
        })
    }

    override fun getChapterByWorkBook(id: Int, isBuy: Boolean) {
        val params = mapOf(
            Pair("workBookId", "$id"),
            Pair("phase", Global.selectSection.sectionCode)
        )
        ExerciseApiUtils.getChapterByWorkBook(params, object :
            RetrofitResultListener<BaseResBean<MutableList<WorkChapterBean>>> {
            override fun onResult(bean: BaseResBean<MutableList<WorkChapterBean>>?) {
                // isBuy is not sent to the server; it is handed back so the view knows which state
                // it asked for.
                homeView?.result_getChapterByWorkBook(bean?.result, isBuy)
            }
        })
    }

    override fun getChapterRefByWorkBook(bookId: Int, chapterId: Int, loadingType: Int) {
        val params = mapOf(
            Pair("workbookId", "$bookId"),
            Pair("chapterId", "$chapterId"),
            Pair("phase", Global.selectSection.sectionCode)
        )
        ExerciseApiUtils.getChapterRefInfo(params, object :
            RetrofitResultListener<BaseResBean<ChapterRefInfo>> {
            override fun onResult(bean: BaseResBean<ChapterRefInfo>?) {
                // loadingType is echoed back unchanged so the view can tell which kind of load
                // produced this result.
                selectedView?.result_getChapterRefByWorkBook(bean?.result, loadingType)
            }
        })
    }

    override fun getChapterRefInfoByQuestionId(questionId: Int) {
        val params = mapOf(
            Pair("questionId", "$questionId"),
            Pair("phase", Global.selectSection.sectionCode)
        )
        ExerciseApiUtils.getChapterRefInfoByQuestionId(params, object :
            RetrofitResultListener<BaseResBean<ChapterRefInfo>> {
            override fun onResult(bean: BaseResBean<ChapterRefInfo>?) {
                // Reuses the chapter-reference callback with loadingType 0, so the view treats
                // this exactly like a load of type 0.
                selectedView?.result_getChapterRefByWorkBook(bean?.result, 0)
            }
        })
    }

    /**
     * The steps run in order: upload the file, then create the note with the returned URL, then
     * delete the local file. isLoadData is cleared when the file is missing, when the upload
     * does not succeed, and when createQuestionNote answers or fails.
     */
    override fun addNote(map: Map<String, String>, file: File?) {
        // A second call while the flag is set returns at once, with no toast and no callback.
        if (isLoadData) return
        isLoadData = true
        if (file != null && file.exists()){
            // Only the three ids come from map, read by the keys QuestionId, BookId and ChapterId;
            // the other fields are fixed at 0 or 1.
            val sendObj = JsonObject()
            sendObj.addProperty("code", 0)
            sendObj.addProperty("CodePage", 0)
            sendObj.addProperty("noteType", 1)
            sendObj.addProperty("pageNo", 0)
            sendObj.addProperty("questionId", map["QuestionId"])
            sendObj.addProperty("subjectId", 0)
            sendObj.addProperty("workbookId", map["BookId"])
            // The ChapterId value is sent under workbookNoteId.
            sendObj.addProperty("workbookNoteId", map["ChapterId"])
            CommonApiUtils.uploadFile("app", file, object :
                RetrofitResultListener<BaseResBean<UploadFileResultBean>> {
                override fun onResult(bean: BaseResBean<UploadFileResultBean>?) {
                    // The note is created only when the upload reports HttpSuccess and carries a
                    // result, whose url becomes imagePath.
                    if (bean != null && bean.code == HttpStatusCode.HttpSuccess.code && bean.result != null){
                        sendObj.addProperty("imagePath", bean.result!!.url)
                        ExerciseApiUtils.createQuestionNote(sendObj, object :
                            RetrofitResultListener<BaseResBean<Any?>> {
                            override fun onResult(bean: BaseResBean<Any?>?) {
                                try {
                                    // Deletion runs whenever createQuestionNote answers, whatever
                                    // its code; any exception is swallowed so the flag below is
                                    // still cleared.
                                    file.delete()
                                }catch (e: Exception){

                                }
                                isLoadData = false
                            }
                        }, object : RetroFitResultFailListener {
                            // On failure the local file is kept and only the flag is cleared, so
                            // the user can submit again.
                            override fun onResultFail(s: String) {
                                isLoadData = false
                            }
                        })
                    }else{
                        isLoadData = false
                    }
                }
            })
        }else{
            isLoadData = false
            // A null file lands here as well as a file that does not exist on disk.
            ToastUtils.show("文件不存在")
        }
    }

    /**
     * moduleType is sent as a string next to subjectId and phase.
     */
    override fun getEvaBookBySubject(id: Int, moduleType: Int) {
        val params = mapOf(
            Pair("subjectId", "$id"),
            Pair("phase", Global.selectSection.sectionCode),
            Pair("moduleType", "$moduleType")
        )
        ExerciseApiUtils.getEvaBookBySubject(params, object : RetrofitResultListener<BaseResBean<MutableList<EvaCatalogBean>>> {
            override fun onResult(bean: BaseResBean<MutableList<EvaCatalogBean>>?) {
                preBookView?.result_getEvaBookBySubject(bean?.result)
            }
        })
    }

    /**
     * The book id is sent under the key courseId.
     */
    override fun getEvaChapterByBook(id: Int, moduleType: Int) {
        val params = mapOf(
            Pair("courseId", "$id"),
            Pair("phase", Global.selectSection.sectionCode),
            Pair("moduleType", "$moduleType")
        )
        ExerciseApiUtils.getEvaChapterByBook(params, object : RetrofitResultListener<BaseResBean<MutableList<EvaCatalogBean>>> {
            override fun onResult(bean: BaseResBean<MutableList<EvaCatalogBean>>?) {
                preBookView?.result_getEvaChapterByBook(bean?.result)
            }
        })
    }

    /**
     * json is sent as given; the built paper record goes straight to the PreBookView, possibly
     * null.
     */
    override fun doEvaBuildExamPaper(json: String) {
        ExerciseApiUtils.doEvaBuildExamPaper(json, object : RetrofitResultListener<BaseResBean<EvaRecordBean>> {
            override fun onResult(bean: BaseResBean<EvaRecordBean>?) {
                preBookView?.result_doEvaBuildExamPaper(bean?.result)
            }
        })
    }

    /**
     * map is sent as-is, with no phase added, unlike the id-based queries above.
     */
    override fun getEvoRecordList(map: Map<String, String>) {
        ExerciseApiUtils.doEvaRecordList(map, object : RetrofitResultListener<BaseResBean<MutableList<EvaRecordBookBean>>> {
            override fun onResult(bean: BaseResBean<MutableList<EvaRecordBookBean>>?) {
                evaRecordView?.result_getEvoRecordList(bean?.result)
            }
        })
    }

    override fun getHomeRecordList(moduleType: Int, subjectId: Int) {
        // moduleType 1 sends "1"; any other value, for example 0 or 2, sends "23".
        ExerciseApiUtils.getHomepageExamPaperRecord(
            if (moduleType == 1) "1" else "23", "$subjectId", object : RetrofitResultListener<BaseResBean<TestRecordListBean>> {
                override fun onResult(bean: BaseResBean<TestRecordListBean>?) {
                    // A non-success code is turned into null here, so the view gets either a
                    // result or null and never a failed payload.
                    if (bean != null && bean.code == HttpStatusCode.HttpSuccess.code && bean.result != null){
                        preBookView?.resultGetHomeRecordList(bean.result)
                    }else{
                        preBookView?.resultGetHomeRecordList(null)
                    }
                }
            })
    }

    override fun getHomeRecommendCourse(subjectId: Int) {
        // Shares resultGetCourseRecommend with getHomepageWeakKnowledge, so the callback alone
        // does not tell the view which request answered.
        ExerciseApiUtils.getHomepageRecommendCourse("$subjectId", object : RetrofitResultListener<BaseResBean<PreTestCourseRecommendBean>> {
            override fun onResult(bean: BaseResBean<PreTestCourseRecommendBean>?) {
                if (bean != null && bean.code == HttpStatusCode.HttpSuccess.code && bean.result != null){
                    preBookView?.resultGetCourseRecommend(bean.result)
                }else{
                    preBookView?.resultGetCourseRecommend(null)
                }
            }
        })
    }

    override fun getHomepageWeakKnowledge(subjectId: Int) {
        // Delivers to the same callback as getHomeRecommendCourse; if both are running, whichever
        // response arrives last is the last one the view receives.
        ExerciseApiUtils.getHomepageWeakKnowledge("$subjectId", object : RetrofitResultListener<BaseResBean<PreTestCourseRecommendBean>> {
            override fun onResult(bean: BaseResBean<PreTestCourseRecommendBean>?) {
                if (bean != null && bean.code == HttpStatusCode.HttpSuccess.code && bean.result != null){
                    preBookView?.resultGetCourseRecommend(bean.result)
                }else{
                    preBookView?.resultGetCourseRecommend(null)
                }
            }
        })
    }

    override fun getWorkNodeQuestionTree(
        workNodeId: Int,
        position: Int,
        adapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
    ) {
        ExerciseApiUtils.getWorkbookNodeQuestionTree("$workNodeId", object : RetrofitResultListener<BaseResBean<MutableList<WorkNodeQuestionTreeBean>>> {
            override fun onResult(bean: BaseResBean<MutableList<WorkNodeQuestionTreeBean>>?) {
                if (bean != null && bean.code == HttpStatusCode.HttpSuccess.code && bean.result != null){
                    // position and adapter are passed through untouched so the view can update the
                    // item it asked for; on failure nothing is called, so the view gets no signal.
                    homeView?.resultGetWorkNodeQuestionTree(bean.result!!, position, adapter)
                }
            }
        })
    }

    override fun getEvaCourseList(map: Map<String, String>) {
        // map is sent as given and the result reaches the record view without a code check, so it
        // may be null.
        ExerciseApiUtils.doEvaCourseList(map, object : RetrofitResultListener<BaseResBean<MutableList<EvaCourseBean>>> {
            override fun onResult(bean: BaseResBean<MutableList<EvaCourseBean>>?) {
                evaRecordView?.result_getEvoCourseList(bean?.result)
            }
        })
    }

    override fun getEvaRecordTimeList(map: Map<String, String>) {
        ExerciseApiUtils.doEvaRecordTimeList(map, object : RetrofitResultListener<BaseResBean<MutableList<EvaRecordTimeBean>>> {
            override fun onResult(bean: BaseResBean<MutableList<EvaRecordTimeBean>>?) {
                // Like the other record lists, a failed response arrives as a null list.
                evaRecordView?.result_getEvoRecordTimeList(bean?.result)
            }
        })
    }


}
