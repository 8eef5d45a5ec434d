/*
 * Declares the note backend endpoints as a Retrofit interface, with each call returning an RxJava
 * Observable that wraps the server reply in a BaseResBean. Paths come from the NoteUrl constants,
 * except findWorkbookNote, which uses a literal path. Each method passes its arguments in one of
 * three ways. @Query values are appended to the URL, @Path values fill the braces in the path, and
 * @Body sends a RequestBody that the caller has already built. The Observable returned by a method
 * is only a description of the request, so nothing goes over the network until something
 * subscribes to it.
 */
package com.cyvitec.note.http;

import com.cyvitec.lib_common.bean.SubUserNote;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.bean.WorkBookNoteBean;
import com.cyvitec.lib_net.bean.UserNoteCountBean;
import com.cyvitec.lib_net.bean.base.BasePageBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.basis_data.BookPageBean;
import com.cyvitec.note.bean.ChapterFilterBean;
import com.cyvitec.note.bean.MainNoteBean;
import com.cyvitec.note.bean.QuestionInWorkBookInfo;
import com.cyvitec.note.bean.QuestionNoteBean;
import com.cyvitec.note.bean.SpeechFilterBean;
import com.cyvitec.note.bean.SubjectFilterBean;
import com.cyvitec.note.bean.TextBookDetailBean;
import com.cyvitec.note.bean.TextBookPageDetailBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * deleteSubNoteById and deleteQuestionNote delete by issuing a GET with the id placed in the path,
 * not a POST with a body. getBookPages needs both bookCode and pageNo, because its path template
 * contains two placeholders. getWorkbookQuestionCodeVoByQuestionId sends phase as a second query
 * parameter next to questionId.
 */
public interface NoteService {
    //获取课程详细信息
    @GET(NoteUrl.getInfoByTextbookId)
    Observable<BaseResBean<TextBookDetailBean>> getInfoByTextbookId(@Query("textbookId") String textbookId);

    //获取教材的详细信息
    @POST(NoteUrl.getPageInfoByTextbookId)
    Observable<BaseResBean<List<TextBookPageDetailBean>>> getPageInfoByTextbookId(@Body RequestBody requestBody);

    //获取取每科的笔记数量
    @GET(NoteUrl.getAllSubjectNoteCount)
    Observable<BaseResBean<List<MainNoteBean>>> getAllSubjectNoteCount();

    //获取课程下的所有笔记
    @GET(NoteUrl.findCourseNoteBySubjectId)
    Observable<BaseResBean<SubjectFilterBean>> findCourseNoteBySubjectId(@Query("subjectId") String subjectId);

    //获取课程下的所有章节含笔记
    @GET(NoteUrl.findChapterNoteByCourseId)
    Observable<BaseResBean<List<ChapterFilterBean>>> findChapterNoteByCourseId(@Query("courseId") String courseId);

    //获取章节下的所有笔记
    @GET(NoteUrl.findSpeechNoteByChapterId)
    Observable<BaseResBean<List<SpeechFilterBean>>> findSpeechNoteByChapterId(@Query("chapterId") String chapterId);

    //分页查询教材笔记
    @POST(NoteUrl.findByPageUserNote)
    Observable<BaseResBean<BasePageBean<TextBookNoteBean>>> findByPageUserNote(@Body RequestBody requestBody);

    //删除笔记
    @POST(NoteUrl.deleteUserNoteById)
    Observable<BaseResBean> deleteUserNoteById(@Body RequestBody requestBody);

    //创建子笔记
    @POST(NoteUrl.create_sub_note)
    Observable<BaseResBean> create_sub_note(@Body RequestBody requestBody);

    //删除子笔记
    @GET(NoteUrl.deleteSubNoteById)
    Observable<BaseResBean> deleteSubNoteById(@Path("id") String id);

    //获取子笔记列表
    @GET(NoteUrl.findSubNoteByUserNoteId)
    Observable<BaseResBean<List<SubUserNote>>> findSubNoteByUserNoteId(@Query("userNoteId") String userNoteId);

    //创建知识点笔记
    @POST(NoteUrl.createQuestionNote)
    Observable<BaseResBean> createQuestionNote(@Body RequestBody requestBody);

    //根据问题获取知识点笔记
    @GET(NoteUrl.findByQuestionId)
    Observable<BaseResBean<List<QuestionNoteBean>>> findByQuestionId(@Query("questionId") String questionId);

    //删除知识点笔记
    @GET(NoteUrl.deleteQuestionNote)
    Observable<BaseResBean> deleteQuestionNote(@Path("id") String id);

    //获取习题册页code
    @GET(NoteUrl.getWorkbookQuestionCodeVoByQuestionId)
    Observable<BaseResBean<QuestionInWorkBookInfo>> getWorkbookQuestionCodeVoByQuestionId(@Query("questionId") String questionId,@Query("phase") String phase);

    //获取页
    @GET(NoteUrl.BookPages)
    Observable<BaseResBean<List<BookPageBean>>> getBookPages(@Path("bookCode") String bookCode, @Path("pageNo") String pageNo);

    /**
     * 笔记首页：获取各类笔记数
     */
    @POST(NoteUrl.findNoteTypeCountByCondition)
    Observable<BaseResBean<List<UserNoteCountBean>>> findNoteTypeCountByCondition(@Body RequestBody requestBody);

    //获取习题册笔记
    @POST("ydmOnline/workbookNote/findByCondition")
    Observable<BaseResBean<List<WorkBookNoteBean>>> findWorkbookNote(@Body RequestBody requestBody);
}
