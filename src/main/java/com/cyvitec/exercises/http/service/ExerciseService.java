package com.cyvitec.exercises.http.service;

import com.cyvitec.exercises.http.bean.ChapterRefInfo;
import com.cyvitec.exercises.http.bean.EvaCatalogBean;
import com.cyvitec.exercises.http.bean.EvaCourseBean;
import com.cyvitec.exercises.http.bean.EvaRecordBean;
import com.cyvitec.exercises.http.bean.EvaRecordBookBean;
import com.cyvitec.exercises.http.bean.EvaRecordTimeBean;
import com.cyvitec.exercises.http.bean.PreTestCourseRecommendBean;
import com.cyvitec.exercises.http.bean.TestCourseRecommendBean;
import com.cyvitec.exercises.http.bean.TestCourseVideoRecommendBean;
import com.cyvitec.exercises.http.bean.TestRecordListBean;
import com.cyvitec.exercises.http.bean.WorkBookRes;
import com.cyvitec.exercises.http.bean.WorkNodeQuestionTreeBean;
import com.cyvitec.lib_common.bean.PageBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.exercise.QuestionBean;
import com.cyvitec.lib_net.bean.exercise.WorkChapterBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @Description 作业接口
 **/
interface ExerciseService {


    /**
     * 获取试题详情
     *
     * @param bodyParams
     * @return
     */
    @POST(ExerciseUrl.QuestionDetail)
    Observable<BaseResBean<QuestionBean>> getQuestionDetail(@Body RequestBody bodyParams);

    /**
     * 获取年级科目的练习册
     *
     * @param paramsMap
     * @return
     */
    @GET(ExerciseUrl.WorkBookBySubject)
    Observable<BaseResBean<List<WorkBookRes>>> getWorkBookBySubject(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取练习册章节目录
     *
     * @param paramsMap
     * @return
     */
    @GET(ExerciseUrl.ChapterByWorkBook)
    Observable<BaseResBean<List<WorkChapterBean>>> getChapterByWorkBook(@QueryMap Map<String, String> paramsMap);

    /**
     * 根据节获取关联课程
     *
     * @param paramsMap
     * @return
     */
    @GET(ExerciseUrl.ChapterRefInfo)
    Observable<BaseResBean<ChapterRefInfo>> getChapterRefInfo(@QueryMap Map<String, String> paramsMap);

    /**
     * 根据试题id获取课程
     *
     * @param paramsMap
     * @return
     */
    @GET(ExerciseUrl.ChapterRefInfoByQuestionId)
    Observable<BaseResBean<ChapterRefInfo>> getChapterRefInfoByQuestionId(@QueryMap Map<String, String> paramsMap);

    /**
     * 创建错题本
     *
     * @param bodyParams
     * @return
     */
    @POST(ExerciseUrl.createQuestionNote)
    Observable<BaseResBean> createQuestionNote(@Body RequestBody bodyParams);

    //测评首页

    /**
     * 首页-课程巩固
     *
     * @param moduleType
     * @param subjectId
     * @return
     */
    @GET(ExerciseUrl.getHomepageRecommendCourse)
    Observable<BaseResBean<PreTestCourseRecommendBean>> getHomepageRecommendCourse(@Query("moduleType") String moduleType, @Query("subjectId") String subjectId);

    /**
     * 首页-知识点巩固
     *
     * @param moduleType
     * @param subjectId
     * @return
     */
    @POST(ExerciseUrl.getHomepageWeakKnowledge)
    Observable<BaseResBean<PreTestCourseRecommendBean>> getHomepageWeakKnowledge(@Query("moduleType") String moduleType, @Query("subjectId") String subjectId);

    /**
     * 首页-智能学习
     *
     * @param moduleType
     * @param subjectId
     * @return
     */
    @GET(ExerciseUrl.getHomepageExamPaperRecord)
    Observable<BaseResBean<TestRecordListBean>> getHomepageExamPaperRecord(@Query("moduleType") String moduleType, @Query("subjectId") String subjectId);
    //end 测评首页

    //前测后测
    /**
     * 前测后测-生成试卷
     *
     * @param bodyParams
     * @return
     */
    @POST(ExerciseUrl.EvaBuildExamPaper)
    Observable<BaseResBean<EvaRecordBean>> doEvaBuildExamPaper(@Body RequestBody bodyParams);

    /**
     * 前测后测-提交试卷
     *
     * @param bodyParams
     * @return
     */
    @POST(ExerciseUrl.EvaPostSubmitExamPaper)
    Observable<BaseResBean<Integer>> doEvaPostSubmitExamPaper(@Body RequestBody bodyParams);

    /**
     * 前测后测-提交前测试卷
     *
     * @param bodyParams
     * @return
     */
    @POST(ExerciseUrl.EvaPreSubmitExamPaper)
    Observable<BaseResBean<Integer>> doEvaPreSubmitExamPaper(@Body RequestBody bodyParams);

    /**
     * 前测后测-记录列表
     *
     * @param paramsMap
     * @return
     */
    @GET(ExerciseUrl.EvaRecordList)
    Observable<BaseResBean<List<EvaRecordBookBean>>> doEvaRecordList(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取试卷报告
     *
     * @param paramsMap
     * @return
     */
    @GET(ExerciseUrl.EvaExamPaperReport)
    Observable<BaseResBean<EvaRecordBean>> getEvaExamPaperReport(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取课程统计
     *
     * @param paramsMap
     * @return
     */
    @GET(ExerciseUrl.EvaCourseList)
    Observable<BaseResBean<List<EvaCourseBean>>> doEvaCourseList(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取时间统计
     *
     * @param paramsMap
     * @return
     */
    @GET(ExerciseUrl.EvaRecordTimeList)
    Observable<BaseResBean<List<EvaRecordTimeBean>>> doEvaRecordTimeList(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取前测后测教材目录
     *
     * @param paramsMap
     * @return
     */
    @GET(ExerciseUrl.EvaBookBySubject)
    Observable<BaseResBean<List<EvaCatalogBean>>> getEvaBookBySubject(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取前测后测教材章节目录
     *
     * @param paramsMap
     * @return
     */
    @GET(ExerciseUrl.EvaChapterByBook)
    Observable<BaseResBean<List<EvaCatalogBean>>> getEvaChapterByBook(@QueryMap Map<String, String> paramsMap);

    /**
     *  学情坚守-提交后测试卷
     *
     * @param bodyParams
     * @return
     */
    @POST(ExerciseUrl.EvaXueQingSubmitExamPaper)
    Observable<BaseResBean<Integer>> doEvaXueQingSubmitExamPaper(@Body RequestBody bodyParams);

    //end 前测后测

    /**
     * 获取学情坚守列表
     *
     * @param bodyParams
     * @return
     */
    @POST(ExerciseUrl.getXueQingPageList)
    Observable<BaseResBean<PageBean<EvaRecordBean>>> getXueQingPageList(@Body RequestBody bodyParams);


    /**
     * 获取学情坚守信息
     *
     * @param bodyParams
     * @return
     */
    @POST(ExerciseUrl.getXueQingPageInfo)
    Observable<BaseResBean<EvaRecordBean>> getXueQingPageInfo(@Body RequestBody bodyParams);


    //重点听课
    /**
     * 推荐知识点课程视频
     *
     * @return
     */
    @GET(ExerciseUrl.getWeakKnowledgeList)
    Observable<BaseResBean<List<TestCourseVideoRecommendBean>>> getWeakKnowledgeList(@Query("moduleType") String moduleType, @Query("subjectId") String subjectId, @Query("courseId") String courseId, @Query("chapterId") String chapterId);

    /**
     * 推荐现阶段重点听课课程列表
     *
     * @return
     */
    @GET(ExerciseUrl.getStudyTextBootList)
    Observable<BaseResBean<List<TestCourseRecommendBean>>> getStudyTextBootList(@Query("moduleType") String moduleType, @Query("subjectId") String subjectId);

    /**
     * 推荐某环节重点听课课程视频
     *
     * @return
     */
    @GET(ExerciseUrl.getRecommendCoursePage)
    Observable<BaseResBean<List<TestCourseVideoRecommendBean>>> getRecommendCoursePage(@Query("moduleType") String moduleType, @Query("subjectId") String subjectId, @Query("courseId") String courseId, @Query("chapterId") String chapterId);
    //end 重点听课

    /**
     * 练习册节点树
     *
     * @param workNodeId
     * @return
     */
    @GET(ExerciseUrl.getWorkbookNodeQuestionTree)
    Observable<BaseResBean<List<WorkNodeQuestionTreeBean>>> getWorkbookNodeQuestionTree(@Path("workNodeId") String workNodeId);

}
