/*
 * Static helpers for exercise endpoints: three GETs fetch a question's videos, mind-map nodes or
 * referenced questions by ID, and five POSTs send caller-built JSON to collect, record or remove
 * answers and to page collected or wrong questions. Each helper builds a call on one shared
 * service proxy and passes it, with only a success listener, to the inherited two-argument
 * request. Each returns the Disposable that request gives back.
 */
package com.cyvitec.lib_common.http;

import com.cyvitec.lib_common.bean.CollectRes;
import com.cyvitec.lib_common.bean.PageBean;
import com.cyvitec.lib_common.bean.QuestionCWBean;
import com.cyvitec.lib_common.bean.VideoRes;
import com.cyvitec.lib_common.utils.CLog;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.exercise.QstKnowledgeBean;
import com.cyvitec.lib_net.bean.exercise.QuestionBean;
import com.cyvitec.lib_net.http.RetrofitRequest;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.lib_net.http.RetrofitUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommonExerciseApiUtils extends RetrofitRequest {
    /**
     * Created once at class load and shared by every method below.
     */
    private static CommonExerciseService service = RetrofitUtil.Companion.getInstance().getInterface("https://api.example/",CommonExerciseService.class);

    /**
     * 获取题目视频列表
     */

    public static Disposable getQstVideo(String questionId , RetrofitResultListener<BaseResBean<VideoRes>> listener ){
        // questionId is sent as a query parameter, e.g. "q1" gives getQuestionVideo?questionId=q1.
        return request(service.getQstVideo(questionId) , listener );
    }

    /**
     * 获取题目引用思维导图节点列表
     */

    public static Disposable getQstRefKnowledge(String questionId , RetrofitResultListener<BaseResBean<List<QstKnowledgeBean>>> listener ){
        return request(service.getQstRefKnowledge(questionId) , listener );
    }

    /**
     * 获取题目引用题目列表
     */

    public static Disposable getRefQuestionList(String questionId , RetrofitResultListener<BaseResBean<List<QuestionBean>>> listener ){
        // Follows the same pattern as the two lookups above and differs only in endpoint and
        // result type.
        return request(service.getRefQuestionList(questionId) , listener );
    }

    /**
     * 作答题目收藏
     * json  e.g. {"exeRecordId":120523020,"collectHide":1en}
     * 对应参数
     * collectHide 0=表示收藏— 1 = 表示取消收藏
     * exeRecordId  作答记录ID
     */
    public static Disposable doQstCollect(String json , RetrofitResultListener<BaseResBean<CollectRes>> listener){
        // The raw JSON, including any student IDs, is written to the log before the body is built.
        CLog.Companion.hd( "Http Request json = " + json);
        // The string is not parsed here; whatever the caller passes becomes the UTF-8 request
        // body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return request(service.doQstCollect(body) , listener);
    }


    /**
     * 作答记录
     * json e.g. {"timeConsuming":30,"studentId":5522,"questionId":"1624.3.04b7","questionResult":"B"}
     * 对应参数
     * studentId          标识学生
     * questionId         题目标识
     * questionResult     作答结果
     * timeConsuming      总作答时间
     */
    public static Disposable doQstRecord(String json , RetrofitResultListener<BaseResBean<String>> listener ){
        CLog.Companion.hd( "Http Request json = " + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The result type is BaseResBean<String>, so the reply's payload is typed as a plain
        // string.
        return request(service.doQstRecord(body) , listener );
    }

    /**
     * 删除作答记录
     * json e.g. {"exeRecordId":120520035,"studentId":1624}
     * 对应参数：
     * exeRecordId 作答ID
     * studentId 学生ID
     */
    public static Disposable doRemoveQstRecord(String json , RetrofitResultListener<BaseResBean> listener ){
        CLog.Companion.hd( "Http Request json = " + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The listener takes an unparameterised BaseResBean, so no typed payload is declared for
        // this reply.
        return request(service.doRemoveQstRecord(body) , listener );
    }

    /**
     * 收藏题目列表获取
     * json  e.g. {"studentId":1624}
     * 对应参数：
     * studentId学生ID
     */
    public static Disposable getQstCollectList(String json , RetrofitResultListener<BaseResBean<PageBean<QuestionCWBean>>> listener ){
        CLog.Companion.hd( "Http Request json = " + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return request(service.getQstCollectList(body) , listener );
    }

    /**
     * 错题列表获取
     * json  e.g. {"studentId":1624}
     * 对应参数：
     * studentId学生ID
     */
    public static Disposable getQstWrongList(String json , RetrofitResultListener<BaseResBean<PageBean<QuestionCWBean>>> listener ){
        CLog.Companion.hd( "Http Request json = " + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // This is identical to getQstCollectList except for the endpoint, and both yield
        // PageBean<QuestionCWBean>.
        return request(service.getQstWrongList(body) , listener );
    }

}
