/*
 * Retrofit declarations for exercise endpoints: three GETs pass questionId as a query parameter,
 * and five POSTs take a prebuilt RequestBody. Six of the eight CommonUrl paths used here begin
 * with a slash, which Retrofit resolves from the host root instead of under the base URL's path.
 * The collected-list and wrong-list paths have no leading slash and resolve relative to that path.
 */
package com.cyvitec.lib_common.http;

import com.cyvitec.lib_common.bean.CollectRes;
import com.cyvitec.lib_common.bean.PageBean;
import com.cyvitec.lib_common.bean.QuestionCWBean;
import com.cyvitec.lib_common.bean.VideoRes;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.exercise.QstKnowledgeBean;
import com.cyvitec.lib_net.bean.exercise.QuestionBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The base URL in CommonExerciseApiUtils has no path, so both forms resolve to the same address;
 * they would differ only if that base URL gained a path. Each method returns a cold RxJava
 * Observable, so nothing is sent until it is subscribed.
 */
public interface CommonExerciseService {
    /**
     * 获取题目视频列表
     */
    @GET(CommonUrl.QstVideo)
    Observable<BaseResBean<VideoRes>> getQstVideo(@Query("questionId") String questionId );

    /**
     * 获取题目引用思维导图节点列表
     */
    @GET(CommonUrl.QstRefKnowledge)
    Observable<BaseResBean<List<QstKnowledgeBean>>> getQstRefKnowledge(@Query("questionId") String questionId );

    /**
     * 获取题目引用题目列表
     */
    @GET(CommonUrl.RefQuestionList)
    Observable<BaseResBean<List<QuestionBean>>> getRefQuestionList(@Query("questionId") String questionId );

    /**
     * 作答题目收藏
     * 对应参数
     * collectHide 0=表示收藏— 1 = 表示取消收藏
     * exeRecordId  作答记录ID
     */
    @POST(CommonUrl.QstCollect)
    Observable<BaseResBean<CollectRes>> doQstCollect(@Body RequestBody body);

    /**
     * 作答记录
     * 对应参数
     * studentId          标识学生
     * questionId         题目标识
     * questionResult     作答结果
     * timeConsuming      总作答时间
     */
    @POST(CommonUrl.QstRecord)
    Observable<BaseResBean<String>> doQstRecord(@Body RequestBody body);

    /**
     * 删除作答记录
     * 对应参数：
     * exeRecordId 作答ID
     * studentId 学生ID
     */
    @POST(CommonUrl.RemoveQstRecord)
    Observable<BaseResBean> doRemoveQstRecord(@Body RequestBody body);


    /**
     * 收藏题目列表获取
     * 对应参数：
     * studentId学生ID
     */
    @POST(CommonUrl.QstCollectList)
    Observable<BaseResBean<PageBean<QuestionCWBean>>> getQstCollectList(@Body RequestBody body);

    /**
     * 错题列表获取
     * 对应参数：
     * studentId学生ID
     */
    @POST(CommonUrl.QstWrongList)
    Observable<BaseResBean<PageBean<QuestionCWBean>>> getQstWrongList(@Body RequestBody body);

}
