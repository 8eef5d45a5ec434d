/*
 * Declares the Retrofit endpoints of the classroom backend; each returns an RxJava Observable of
 * BaseResBean that wraps the response payload. Paths come from ClassRoomUrl constants. GET
 * endpoints take their parameters as a query map or as typed @Query values, and most POST
 * endpoints send a RequestBody built by the caller. ClassRoomApiUtils obtains a proxy for this
 * interface and calls each method through it.
 */
package com.cyvitec.classroom.http.service;

import com.cyvitec.classroom.http.bean.GoalBean;
import com.cyvitec.classroom.http.bean.RecordDayRes;
import com.cyvitec.classroom.http.bean.TextBookRes;
import com.cyvitec.classroom.http.bean.ZSHomeRecordRes;
import com.cyvitec.classroom.http.bean.ZSTextBookRes;
import com.cyvitec.lib_common.bean.VideoRes;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.classroom.BookMarkBean;
import com.cyvitec.lib_net.bean.classroom.ErrataBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Package-private, so only code in this package can refer to it; Retrofit builds the
 * implementation from these annotations at runtime.
 */
interface ClassRoomService {

    /**
     * 获取视频信息
     */
    @GET(ClassRoomUrl.VideoDetail)
    Observable<BaseResBean<VideoRes>> getVideoDetail(
            @QueryMap Map<String, String> map
    );

    /**
     * Each map entry is appended as a query parameter; the response payload is a list of
     * TextBookRes.
     */
    @GET(ClassRoomUrl.TextBookBySubject)
    Observable<BaseResBean<List<TextBookRes>>> getTextBookBySubject(
            @QueryMap Map<String, String> map
    );

    /**
     * Same query-map style, returning a single ZSTextBookRes.
     */
    @GET(ClassRoomUrl.TextBookDetail)
    Observable<BaseResBean<ZSTextBookRes>> getTextBookDetail(
            @QueryMap Map<String, String> map
    );

    /**
     * 上报课程记录
     */
    @POST(ClassRoomUrl.CreateTextVideoRecord)
    Observable<BaseResBean> doCreateTextVideoRecord(
            @Body RequestBody requestBody
    );

    /**
     * Takes a ready-made RequestBody, so the caller sets the content type and encoding;
     * ClassRoomApiUtils sends JSON.
     */
    @POST(ClassRoomUrl.CreateXueQingVideoRecord)
    Observable<BaseResBean> doCreateXueQingVideoRecord(
            @Body RequestBody requestBody
    );

    /**
     * 上报作业记录
     */
    @POST(ClassRoomUrl.CreateWorkVideoRecord)
    Observable<BaseResBean> doCreateWorkVideoRecord(
            @Body RequestBody requestBody
    );

    /**
     * 获取首页最近课程
     */
    @GET(ClassRoomUrl.HomeRecordList)
    Observable<BaseResBean<ZSHomeRecordRes>> getHomeRecordList(
            @QueryMap Map<String,String> map
    );

    /**
     * 查询有记录的年月
     */
    @GET(ClassRoomUrl.RecordMonth)
    Observable<BaseResBean<List<String>>> getRecordMonth(
            @QueryMap Map<String, String> map
    );

    /**
     * 查询记录日明细
     */
    @GET(ClassRoomUrl.AllRecord)
    Observable<BaseResBean<List<RecordDayRes>>> getAllRecord(
            @QueryMap Map<String, String> map
    );

    /**
     * 首页书签查询
     */
    @POST(ClassRoomUrl.HomeBookMark)
    Observable<BaseResBean<List<BookMarkBean>>> getHomeBookMark(
            @Body RequestBody requestBody
    );

    /**
     * 按条件查询书签
     */
    @POST(ClassRoomUrl.BookMarkByCondition)
    Observable<BaseResBean<List<BookMarkBean>>> getBookMarkByCondition(
            @Body RequestBody requestBody
    );

    /**
     * 上课查询视频书签
     */
    @GET(ClassRoomUrl.BookMarkByVideo)
    Observable<BaseResBean<List<BookMarkBean>>> getBookMarkByVideo(
            @QueryMap Map<String, String> map
    );

    /**
     * 上课查询勘误List
     */
    @GET(ClassRoomUrl.ErrataByVideo)
    Observable<BaseResBean<List<ErrataBean>>> getErrataByVideo(
            @QueryMap Map<String, String> map
    );

    /**
     * 用户上课后添加书签
     */
    @POST(ClassRoomUrl.AddBookMark)
    Observable<BaseResBean> doAddBookMark(
            @Body RequestBody requestBody
    );

    /**
     * 用户删除视频书签
     */
    @GET(ClassRoomUrl.DelBookMark)
    Observable<BaseResBean> doDelBookMark(
            @QueryMap Map<String, String> map
    );

    /**
     * 查询该视频该用户的笔记数量
     */
    @GET(ClassRoomUrl.FindCountByVideoIdAndNoteType)
    Observable<BaseResBean<Integer>> findCountByVideoIdAndNoteType(
            @Query("videoId") long videoId,
            @Query("noteType") int noteType
    );

    /**
     * A POST with no body and no parameters; the response holds a list of GoalBean.
     */
    @POST(ClassRoomUrl.GetStudyGoal)
    Observable<BaseResBean<List<GoalBean>>> getStudyGoal();

}
