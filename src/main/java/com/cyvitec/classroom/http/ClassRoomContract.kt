/*
 * Declares the view callbacks and presenter calls for the classroom record, home, textbook,
 * bookmark and video-play screens. The Presenter takes request parameters such as maps, strings or
 * integer ids. Each view's result_ method is named after the presenter call it answers. Every
 * result parameter may be null except the Int in result_doActionBookMark.
 */
package com.cyvitec.classroom.http

import com.cyvitec.classroom.http.bean.RecordDayRes
import com.cyvitec.classroom.http.bean.TextBookRes
import com.cyvitec.classroom.http.bean.ZSChapterRes
import com.cyvitec.classroom.http.bean.ZSHomeRecordRes
import com.cyvitec.lib_common.bean.CatalogBean
import com.cyvitec.lib_common.bean.VideoRes
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.classroom.BookMarkBean
import com.cyvitec.lib_net.bean.classroom.ErrataBean
import com.cyvitec.lib_net.bean.classroom.TeacherBean
import com.cyvitec.lib_net.bean.classroom.TextBookBean
import java.io.File

/**
 * 课堂记录 Contract
 */
interface ClassRoomContract {
    interface RecordView {
        /**
         * Named after getAllRecord; it gets one entry per recorded day.
         */
        fun result_getAllRecord(result: MutableList<RecordDayRes>?)

        /**
         * Named after getRecordMonth; it gets the months that have records, as strings.
         */
        fun result_getRecordMonth(result: MutableList<String>?)
    }

    interface HomeView {
        fun result_getHomeRecordList(result: ZSHomeRecordRes?)
        fun result_getHomeBookMark(result: List<BookMarkBean>?)
        // 展示教材
        fun result_getTextBookBySubject(result: List<TextBookBean>?)
    }

    interface BookListView {
        fun result_getTextBookBySubject(result: MutableList<TextBookRes>?)
        /**
         * Gives the chapters together with a TeacherBean, and either one may be null.
         */
        fun result_getTextBookDetail(result: MutableList<ZSChapterRes>?, textbookVo: TeacherBean?)
    }

    interface BookMarkView {
        // 教材目录
        fun result_getCatalogTextBookBySubject(result: MutableList<CatalogBean>?)
        // 章节目录
        fun result_getCatalogChapterByTextBook(result: MutableList<CatalogBean>?)
        // 讲话目录
        fun result_getCatalogSpeechMarkByChapter(result: MutableList<CatalogBean>?)
        // 书签列表
        fun result_getBookMarkByCondition(result: MutableList<out BookMarkBean>?)
    }

    interface VideoPlayView {
        fun result_getVideoDetail(result: VideoRes?)

        fun result_getBookMarkByVideo(result: List<BookMarkBean>?)
        fun result_getErrataByVideo(result: List<ErrataBean>?)
        /**
         * The star projection accepts a response with any payload type.
         */
        fun result_createUserNote(result: BaseResBean<*>?)
        /**
         * The Int payload is the note count named after getVideoUserNoteCount.
         */
        fun result_videoUserNoteCount(result: BaseResBean<Int>?)
        // 书签增删改
        fun result_doActionBookMark(result: Int)
    }

    /**
     * Parameter shapes differ from call to call: some take a String, others a map or an integer
     * id.
     */
    interface Presenter {
        fun onDestroy()
        // 网课记录 - 首页 - 网课记录反馈
        fun getHomeRecordList(params: Map<String, String>)
        // 网课记录 - 历史页面 - 拉取含有有数据的月份集合
        fun getRecordMonth(params: Map<String, String>)
        // 网课记录 - 首页 - 书签列表反馈
        fun getHomeBookMark(params: String)
        // 网课记录 - 首页 - 获取教材反馈
        fun getTextBookBySubject(subject_id: Int)

        // 我的教材 - 根据教材ID获取教材内容集合
        fun getTextBookDetail(textbook_id: Int)
        // 书签页面 - 书签列表页面
        fun getBookMarkByCondition(params: String)
        // 书签页面 - 教材目录
        fun getCatalogTextBookBySubject(params: Map<String, String>)

        // 书签页面 - 章节目录 - 选中教材更换目录
        fun getCatalogChapterByTextBook(params: Map<String, String>)
        // 书签页面 - 讲话目录 - 根据当前章节id获取讲话目录
        fun getCatalogSpeechMarkByChapter(params: Map<String, String>)

        // 网课记录 - 历史页面 - 拉取整体时间集合(每天有多少见识)
        fun getAllRecord(params: Map<String, String>)
        /**
         * offsetTime is passed along with the file and the video whose note is being created; the
         * reply arrives as result_createUserNote.
         */
        fun createUserNote(file: File, videoRes: VideoRes, offsetTime: Long)
        fun doCreateVideoRecord(params: String)
        fun getVideoDetail(videoId: Int)
        fun getBookMarkByVideo(params: Map<String, String>)
        fun getErrataByVideo(params: Map<String, String>)
        fun startTimer()
        fun getVideoUserNoteCount(videoId: Int)
        /**
         * Adding a bookmark takes a String while deleting takes a map, so the two calls build
         * their parameters differently.
         */
        fun doAddBookMark(params: String)
        fun doDelBookMark(params: Map<String, String>)
    }
}
