/*
 * Sends classroom network requests and hands each parsed result to the view interface this
 * presenter was built with. Each constructor fills just one of the five nullable view fields, so
 * callbacks aimed at any other view do nothing because of the safe calls. Requests go through
 * ClassRoomApiUtils, CommonApiUtils and PenNoteApi with RetrofitResultListener callbacks, and only
 * the startTimer subscription is kept in compositeDisposable. After onDestroy clears that
 * subscription and nulls every view, late responses reach no view.
 */
package com.cyvitec.classroom.http

import android.util.Log
import com.google.gson.JsonObject
import com.hwangjr.rxbus.RxBus
import com.cyvitec.classroom.http.bean.GoalBean
import com.cyvitec.classroom.http.bean.RecordDayRes
import com.cyvitec.classroom.http.bean.TextBookRes
import com.cyvitec.classroom.http.bean.ZSHomeRecordRes
import com.cyvitec.classroom.http.bean.ZSTextBookRes
import com.cyvitec.classroom.http.service.ClassRoomApiUtils
import com.cyvitec.lib_common.bean.CatalogBean
import com.cyvitec.lib_common.bean.UploadFileResultBean
import com.cyvitec.lib_common.bean.VideoRes
import com.cyvitec.lib_common.enumm.NoteTypeEnum
import com.cyvitec.lib_common.http.CommonApiUtils
import com.cyvitec.lib_common.smartpen.http.PenNoteApi
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.classroom.BookMarkBean
import com.cyvitec.lib_net.bean.classroom.ErrataBean
import com.cyvitec.lib_net.http.HttpStatusCode
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitResultListener
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

class ClassRoomPresenter : ClassRoomContract.Presenter {
    /**
     * Holds only the polling subscription from startTimer; network calls made by the other methods
     * are not added here, so onDestroy cannot cancel them.
     */
    private val compositeDisposable = CompositeDisposable()
    private var homeView : ClassRoomContract.HomeView? = null
    private var bookListView : ClassRoomContract.BookListView? = null
    /**
     * Unlike the other view fields this one is internal, so code elsewhere in the module can read
     * or replace it after construction.
     */
    internal var videoPlayView : ClassRoomContract.VideoPlayView? = null
    private var recordView : ClassRoomContract.RecordView? = null
    private var bookMarkView : ClassRoomContract.BookMarkView? = null

    constructor(bookListView : ClassRoomContract.BookListView){
        this.bookListView = bookListView
    }
    constructor(bookMarkView : ClassRoomContract.BookMarkView){
        this.bookMarkView = bookMarkView
    }
    constructor(homeView: ClassRoomContract.HomeView){
        this.homeView = homeView
    }
    constructor(recordView: ClassRoomContract.RecordView){
        this.recordView = recordView
    }
    constructor(videoPlayView: ClassRoomContract.VideoPlayView){
        this.videoPlayView = videoPlayView
    }

    /**
     * Must run when the view is torn down: without it the interval keeps polling, and callbacks
     * could reach a dead view. clear() disposes the timer but keeps the container usable, so
     * startTimer can be called again later.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        homeView = null
        bookListView = null
        videoPlayView=null
        recordView=null
        bookMarkView = null
    }

    /**
     * First tick comes 5 seconds after subscribing, then one every 20 seconds (5, 25, 45 s…). Each
     * tick only logs the study goal result or failure and updates no view. Calling this twice
     * starts a second timer running alongside the first.
     */
    override fun startTimer() {
        val mDisposable = Flowable.interval(5, 20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理结果UI显示需要在主线程
                .subscribe {
                    ClassRoomApiUtils.getStudyGoal(RetrofitResultListener(fun(t: BaseResBean<List<GoalBean>>) {
                        Log.d("ClassRoomPresenter", "startTimer: ${t.result}")
                    }), RetroFitResultFailListener {
                        Log.d("ClassRoomPresenter", "startTimer: $it")
                    })
                };
        compositeDisposable.add(mDisposable)
    }

    /**
     * One response feeds two views: the home view gets the list as returned, and the book list
     * view gets a mutable copy. A null response or result gives both views null.
     */
    override fun getTextBookBySubject(id:Int) {
        ClassRoomApiUtils.getTextBookBySubject(mapOf(Pair("subjectId",id.toString())),RetrofitResultListener(fun(t: BaseResBean<List<TextBookRes>>?) {
            homeView?.result_getTextBookBySubject(t?.result)
            bookListView?.result_getTextBookBySubject(t?.result?.toMutableList())
        }))
    }

    /**
     * Splits one response into the chapter list and the textbook info, and sends both to the book
     * list view; each is null if the response or field is missing.
     */
    override fun getTextBookDetail(id:Int) {
        ClassRoomApiUtils.getTextBookDetail(mapOf(Pair("textbookId",id.toString())),RetrofitResultListener(fun(t: BaseResBean<ZSTextBookRes>?) {
            bookListView?.result_getTextBookDetail(t?.result?.chapterVos?.toMutableList(),t?.result?.textbookVo)
        }))
    }

    override fun getVideoDetail(id:Int) {
        ClassRoomApiUtils.getVideoDetail(mapOf(Pair("id",id.toString())),RetrofitResultListener(fun(t: BaseResBean<VideoRes>?){
            videoPlayView?.result_getVideoDetail(t?.result)
        }))
    }

    /**
     * Success is judged by comparing the response code with HttpSuccess. The RxBus event goes out
     * only on success; null responses and other codes are dropped without notice, and subscribers
     * must listen for this exact string.
     */
    override fun doCreateVideoRecord(json:String) {
        ClassRoomApiUtils.doCreateTextVideoRecord(json,RetrofitResultListener(fun(t: BaseResBean<Any>?) {
            if (t != null) {
                if(t.code == HttpStatusCode.HttpSuccess.code){
                    RxBus.get().post("Notify_VideoRecord")
                }
            }
        }))
    }

    /**
     * Builds the note body first, with code, codePage and pageNo fixed at 0. It then uploads the
     * screenshot on the io scheduler, and only when that upload succeeds does it add the returned
     * URL as imagePath and create the note.
     */
    override fun createUserNote(file:File,videoRes: VideoRes, offsetTime:Long) {
        val param = JsonObject()
        param.addProperty("chapterId",videoRes.chapterId)
        param.addProperty("code",0)
        param.addProperty("codePage",0)
        param.addProperty("courseId",videoRes.courseId)
        param.addProperty("noteType",NoteTypeEnum.ScreenshotNote.code)
        param.addProperty("pageNo",0)
        param.addProperty("speechId",videoRes.speechId)
        param.addProperty("subjectId",videoRes.subjectId)
        param.addProperty("textbookId",videoRes.textbookId)
        param.addProperty("videoId",videoRes.videoId)
        param.addProperty("offsetTime",offsetTime)

        CommonApiUtils.uploadFile("app", file, RetrofitResultListener(fun(t: BaseResBean<UploadFileResultBean>?) {
            if (t != null) {
                if(t.result != null && t.code == HttpStatusCode.HttpSuccess.code){
                    // result was checked non-null above, but its url can still be null; in that
                    // case this throws inside the upload callback, and no note is created.
                    param.addProperty("imagePath",t.result?.url ?: throw NullPointerException())
                    PenNoteApi.createUserNote(param, RetrofitResultListener(fun(t: BaseResBean<*>?) {
                        videoPlayView?.result_createUserNote(t)
                        // Deletion happens only in the note-creation callback, so when the upload
                        // response is null or not a success, the local file is left in place.
                        file.delete()
                    }))
                }
            }
        }),Schedulers.io())
    }

    override fun getVideoUserNoteCount(id: Int) {
        // The whole response, including its code, goes to the view. The failure listener is empty,
        // so a failed request leads to no view callback.
        ClassRoomApiUtils.findCountByVideoIdAndNoteType(id.toLong(),NoteTypeEnum.ScreenshotNote.code,RetrofitResultListener<BaseResBean<Int>?>(fun(t: BaseResBean<Int>?) {
            videoPlayView?.result_videoUserNoteCount(t)
        }),
            RetroFitResultFailListener{

        })
    }

    /**
     * The query map is passed through as given; the presenter adds no parameters of its own.
     */
    override fun getHomeRecordList(map: Map<String, String>) {
        ClassRoomApiUtils.getHomeRecordList(map,RetrofitResultListener(fun(t: BaseResBean<ZSHomeRecordRes>?) {
            homeView?.result_getHomeRecordList(t?.result)
        }))
    }

    /**
     * Month list and day records both go to the record view as mutable copies, or null when
     * absent.
     */
    override fun getRecordMonth(map: Map<String, String>) {
        ClassRoomApiUtils.getRecordMonth(map,RetrofitResultListener(fun(t: BaseResBean<List<String>>?) {
            recordView?.result_getRecordMonth(t?.result?.toMutableList())
        }))
    }

    override fun getAllRecord(map: Map<String, String>) {
        ClassRoomApiUtils.getAllRecord(map,RetrofitResultListener(fun(t: BaseResBean<List<RecordDayRes>>?) {
            recordView?.result_getAllRecord(t?.result?.toMutableList())
        }))
    }

    /**
     * The JSON string is sent as the request body unchanged.
     */
    override fun getHomeBookMark(json: String) {
        ClassRoomApiUtils.getHomeBookMark(json,RetrofitResultListener(fun(t: BaseResBean<List<BookMarkBean>>?) {
            homeView?.result_getHomeBookMark(t?.result)
        }))
    }

    override fun getBookMarkByVideo(map: Map<String, String>) {
        ClassRoomApiUtils.getBookMarkByVideo(map,RetrofitResultListener(fun(t: BaseResBean<List<BookMarkBean>>?) {
            videoPlayView?.result_getBookMarkByVideo(t?.result)
        }))
    }

    override fun getErrataByVideo(map: Map<String, String>) {
        ClassRoomApiUtils.getErrataByVideo(map,RetrofitResultListener(fun(t: BaseResBean<List<ErrataBean>>?) {
            videoPlayView?.result_getErrataByVideo(t?.result)
        }))
    }

    /**
     * Add and delete report through the same view callback with the response code; 0 stands for a
     * null response.
     */
    override fun doAddBookMark(json: String) {
        ClassRoomApiUtils.doAddBookMark(json,RetrofitResultListener(fun(t: BaseResBean<Any>?) {
            videoPlayView?.result_doActionBookMark(t?.code ?: 0)
        }))
    }

    override fun doDelBookMark(map: Map<String, String>) {
        ClassRoomApiUtils.doDelBookMark(map,RetrofitResultListener(fun(t: BaseResBean<Any>?) {
            videoPlayView?.result_doActionBookMark(t?.code ?: 0)
        }))
    }

    /**
     * This and the three catalog methods below deliver mutable copies to bookMarkView only; the
     * other views never receive these results.
     */
    override fun getBookMarkByCondition(json: String) {
        ClassRoomApiUtils.getBookMarkByCondition(json,RetrofitResultListener(fun(t: BaseResBean<List<BookMarkBean>>?) {
            bookMarkView?.result_getBookMarkByCondition(t?.result?.toMutableList())
        }))
    }

    /**
     * The three catalog lookups call CommonApiUtils rather than ClassRoomApiUtils, each with the
     * caller's query map unchanged.
     */
    override fun getCatalogTextBookBySubject(map: Map<String, String>) {
        CommonApiUtils.getCatalogTextBookBySubject(map,RetrofitResultListener(fun(t: BaseResBean<List<CatalogBean>>?) {
            bookMarkView?.result_getCatalogTextBookBySubject(t?.result?.toMutableList())
        }))
    }

    override fun getCatalogChapterByTextBook(map: Map<String, String>) {
        CommonApiUtils.getCatalogChapterByTextBook(map,RetrofitResultListener(fun(t: BaseResBean<List<CatalogBean>>?) {
            bookMarkView?.result_getCatalogChapterByTextBook(t?.result?.toMutableList())
        }))
    }

    override fun getCatalogSpeechMarkByChapter(map: Map<String, String>) {
        CommonApiUtils.getCatalogSpeechMarkByChapter(map,RetrofitResultListener(fun(t: BaseResBean<List<CatalogBean>>?) {
            bookMarkView?.result_getCatalogSpeechMarkByChapter(t?.result?.toMutableList())
        }))
    }
}
