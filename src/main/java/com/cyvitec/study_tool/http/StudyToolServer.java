/*
 * Declares the study tool's HTTP calls as a Retrofit interface, each returning an RxJava
 * Observable that sends its request when subscribed. Most methods take a relative path from
 * StudyToolUrl, resolved against the Retrofit instance's base URL, and their result is wrapped in
 * BaseResBean. Methods whose path is empty or missing instead get a full address through a @Url
 * argument, so one interface serves both the app backend and outside services. Request content is
 * passed in as a prebuilt RequestBody, a form field map or multipart parts, so the caller decides
 * how it is serialized and what content type it has.
 */
package com.cyvitec.study_tool.http;

import com.google.gson.JsonObject;
import com.cyvitec.lib_common.bean.PageBean;
import com.cyvitec.lib_net.bean.SubjectCountBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.study_tool.bean.ChapterFilterBean;
import com.cyvitec.study_tool.bean.ConfigBean;
import com.cyvitec.study_tool.bean.EssayRecordBean;
import com.cyvitec.study_tool.bean.QstStatisticsBean;
import com.cyvitec.study_tool.bean.QstStatisticsResultBean;
import com.cyvitec.study_tool.bean.QstWorkBookBean;
import com.cyvitec.study_tool.bean.QstWorkBookNoteBean;
import com.cyvitec.study_tool.bean.StudyToolCountBean;
import com.cyvitec.study_tool.bean.TextBookFilterBean;
import com.cyvitec.study_tool.bean.ai.AiMessageListBean;
import com.cyvitec.study_tool.bean.ai.AiRecommendBean;
import com.cyvitec.study_tool.bean.baidup.BaseBaiduRes;
import com.cyvitec.study_tool.bean.knowledge_point.ExercisesResBean;
import com.cyvitec.study_tool.bean.knowledge_point.KnowledgeBean;
import com.cyvitec.study_tool.bean.report.StudyDayDurationBean;
import com.cyvitec.study_tool.bean.report.StudyHabitAnalysisBean;
import com.cyvitec.study_tool.bean.report.SubjectDistributionBean;
import com.cyvitec.study_tool.bean.search_question.SearchQuestionRecordBean;
import com.cyvitec.study_tool.bean.search_question.SearchQuestionResultBean;
import com.cyvitec.study_tool.bean.search_question.SearchQuestionSubjectBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime from these annotations. Each call returns a cold
 * Observable: nothing is sent until subscription, and each new subscription repeats the request.
 * The Observable return type needs an RxJava 2 call adapter registered on the Retrofit instance.
 */
public interface StudyToolServer {

    /**
     * Takes no arguments, so the request is only the relative path; the counts arrive inside
     * BaseResBean for the caller to unwrap.
     */
    @GET(StudyToolUrl.homeStatistics)
    Observable<BaseResBean<StudyToolCountBean>> homeStatistics();

    /**
     * 查询学习工具下所有配置的公告
     */
    @POST(StudyToolUrl.findAppConfigList)
    Observable<BaseResBean<List<ConfigBean>>> findAppConfigList();

    /**
     * 题海模块，查询出用户所有有错题或收藏题的单科
     */
    @GET(StudyToolUrl.findCourseNoteBySubjectId)
    Observable<BaseResBean<List<TextBookFilterBean>>> findCourseNoteBySubjectId(@Query("subjectId") String subjectId);

    @GET(StudyToolUrl.findChapterNoteByCourseId)
    Observable<BaseResBean<List<ChapterFilterBean>>> findChapterNoteByCourseId(@Query("textBookId") String textBookId);

    /**
     * Backed by the countExerciseSubject path, exerciseFavorites/getCollectQuestionStatistics, not
     * the onlineStatistics path used by getCollectQuestionStatistics below, even though both paths
     * end in the same name; this one returns a single result bean, the other a list.
     */
    @POST(StudyToolUrl.countExerciseSubject)
    Observable<BaseResBean<QstStatisticsResultBean>> countQstCollectStatistic(@Body RequestBody requestBody);

    /**
     * Wrong-question counterpart of the call above, with the same RequestBody input and the same
     * QstStatisticsResultBean result.
     */
    @POST(StudyToolUrl.countWrongQuestion)
    Observable<BaseResBean<QstStatisticsResultBean>> countQstWrongStatistic(@Body RequestBody requestBody);

    //题海：查询各科目的收藏题数量统计
    @POST(StudyToolUrl.getCollectQuestionStatistics)
    Observable<BaseResBean<List<QstStatisticsBean>>> getCollectQuestionStatistics(@Body RequestBody requestBody);

    //题海：按教材查询收藏题目的数量统计
    @POST(StudyToolUrl.getCollectQuestionStatisticsByBook)
    Observable<BaseResBean<QstStatisticsResultBean>> getCollectQuestionStatisticsByBook(@Body RequestBody requestBody);

    //题海：按教材查询错题的数量统计
    @POST(StudyToolUrl.getWrongQuestionStatisticsByBook)
    Observable<BaseResBean<QstStatisticsResultBean>> getWrongQuestionStatisticsByBook(@Body RequestBody requestBody);

    /**
     * 题海：查询复习计划下边的章节或标题
     */
    @GET(StudyToolUrl.getWorkbookFirstNode)
    Observable<BaseResBean<List<QstWorkBookNoteBean>>> getWorkbookFirstNode(
            @Query("phase") String phase, @Query("workBookId") String workBookId);

    /**
     * Uses the same phase query key as getWorkbookFirstNode but filters by subjectId, where that
     * method narrows by workBookId.
     */
    @GET(StudyToolUrl.getWorkbookList)
    Observable<BaseResBean<List<QstWorkBookBean>>> getWorkbookList(
            @Query("phase") String phase, @Query("subjectId") String subjectId);

    /**
     * AI删除作文记录
     */
    @GET(StudyToolUrl.deleteEnglishPiGaiInfo)
    Observable<BaseResBean> deleteEnglishPiGaiInfo(@Path("id") String id);

    /**
     * AI保存作文记录
     */
    @POST(StudyToolUrl.saveEnglishPiGaiInfo)
    Observable<BaseResBean> saveEnglishPiGaiInfo(@Body RequestBody requestBody);

    /**
     * AI修改作文记录
     */
    @POST(StudyToolUrl.modifyEnglishPiGaiInfo)
    Observable<BaseResBean> modifyEnglishPiGaiInfo(@Body RequestBody requestBody);

    /**
     * AI查询作文记录
     */
    @POST(StudyToolUrl.findEnglishPiGaiInfoByPage)
    Observable<BaseResBean<PageBean<EssayRecordBean>>> findEnglishPiGaiInfoByPage(@Body RequestBody requestBody);

    /**
     *       作文批阅，提交批阅任务
     */
    @FormUrlEncoded
    @POST("")
    Observable<JsonObject> evaluation(@Url String url,
                                      @Query(value = "action", encoded = true) String action,
                                      @Query(value = "access_token", encoded = true) String access_token,
                                      @FieldMap Map<String, String> params);

    @GET(StudyToolUrl.PIGAI_RESULT_URL)
    Observable<ResponseBody> getEssayResult(@Path("key") String key);

    /**
     *   推荐习题
     */
    @FormUrlEncoded
    @POST("")
    Observable<AiRecommendBean> getAiRecommend(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 题海：有道AI发送问题
     */
    @POST(StudyToolUrl.sendAiQuestion)
    Observable<JsonObject> sendAiQuestion(@Body RequestBody requestBody);

    /*
     *题海：有道AI回复的内容
     */
    @POST(StudyToolUrl.getAiQuestion)
    Observable<BaseResBean<AiMessageListBean>> getAiQuestion(@Body RequestBody requestBody);

    /*
     * 题海：我的笔记模块中各科目的笔记数量
     */
    @GET(StudyToolUrl.getAllSubjectNoteCount)
    Observable<BaseResBean<List<SubjectCountBean>>> getAllSubjectNoteCount();

    /**
     * AI搜题删除拍照搜索记录
     */
    @GET(StudyToolUrl.deleteSearchQuestion)
    Observable<BaseResBean> deleteSearchQuestion(@Path("recordId") String id);


    /**
     * 上传图片查询知识点
     */
    @Multipart
    @POST("")
    Observable<ExercisesResBean<KnowledgeBean>> search_knowledge_points(@Url String url,
                                                                         @PartMap Map<String, RequestBody> partMap,
                                                                         @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("")
    Observable<ResponseBody> postNoHead(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Unlike postNoHead, the body goes out exactly as the given RequestBody, with that body's own
     * content type, and the header map entries are added to this request only.
     */
    @POST("")
    Observable<ResponseBody> postWithHead(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody jsonParams);

    /**
     * 百度：获取token
     */
    @POST
    Observable<BaseBaiduRes> getBaiduToken(@Url String url, @Body RequestBody body);

    /**
     * AI搜题：保存拍照搜索记录
     */
    @POST(StudyToolUrl.saveSearchQuestion)
    Observable<BaseResBean<SearchQuestionResultBean>> saveSearchQuestion(@Body RequestBody requestBody);

    /**
     * AI搜题：分页查询学习工具下所有已用过的搜题
     */
    @POST(StudyToolUrl.getSearchQuestionByPage)
    Observable<BaseResBean<PageBean<SearchQuestionRecordBean>>> getSearchQuestionByPage(@Body RequestBody requestBody);

    /**
     * AI搜题：根据搜题记录的id查看搜题详情
     */
    @GET(StudyToolUrl.getSearchQuestionDetailInfo)
    Observable<BaseResBean<SearchQuestionResultBean>> getSearchQuestionDetailInfo(@Path("recordId") String id);

    /**
     * AI搜题：搜题记录根据学科统计分类
     */
    @GET(StudyToolUrl.searchQuestionSubjectCount)
    Observable<BaseResBean<List<SearchQuestionSubjectBean>>> searchQuestionSubjectCount();

    //首页学习日报

    @POST(StudyToolUrl.study_duration_total_statistics)
    Observable<BaseResBean<Long>> study_duration_total_statistics(@Body RequestBody requestBody);

    /**
     * Takes the same kind of posted body as study_duration_total_statistics, but returns a list of
     * StudyDayDurationBean instead of one Long total.
     */
    @POST(StudyToolUrl.study_duration_statistics)
    Observable<BaseResBean<List<StudyDayDurationBean>>> study_duration_statistics(@Body RequestBody requestBody);

    /**
     * Returns a list of SubjectDistributionBean. In this group each method has the same snake_case
     * name as its path constant.
     */
    @POST(StudyToolUrl.subject_duration_distribution)
    Observable<BaseResBean<List<SubjectDistributionBean>>> subject_duration_distribution(@Body RequestBody requestBody);

    /**
     * Like the other report calls, it posts a RequestBody built by the caller, so the JSON fields
     * and content type are set where that body is created.
     */
    @POST(StudyToolUrl.study_habit_analysis)
    Observable<BaseResBean<List<StudyHabitAnalysisBean>>> study_habit_analysis(@Body RequestBody requestBody);
}
