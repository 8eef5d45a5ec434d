/*
 * Declares the home-page HTTP calls as a Retrofit interface. Each method is a POST to a path
 * constant from HomeUrl and returns an RxJava Observable that emits the server's reply wrapped in
 * BaseResBean. HomeApiUtils calls each of them through its one shared proxy. Input reaches the
 * server in one of three ways: a path segment (date, phaseCode), query parameters (bookmarkName,
 * subjectId), or a prebuilt RequestBody marked @Body. The remaining methods send no input.
 */
package com.cyvitec.main.http;

import com.cyvitec.lib_common.bean.AigcAuthBean;
import com.cyvitec.lib_common.bean.PageBean;
import com.cyvitec.lib_net.bean.MonthQstStatistics;
import com.cyvitec.lib_net.bean.ReportBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.basis_data.SubjectBean;
import com.cyvitec.lib_net.bean.home.BannerBean;
import com.cyvitec.main.bean.AuthBean;
import com.cyvitec.main.bean.MiddleGoalBean;
import com.cyvitec.main.bean.QstStatisticsBean;
import com.cyvitec.main.bean.SearchHotWordBean;
import com.cyvitec.main.bean.SearchResultBean;
import com.cyvitec.main.bean.StudyPaperBean;
import com.cyvitec.main.bean.StudyPlanBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HomeService {

    /**
     * 获取首页Banner 列表
     *
     * @return                          Banner 列表实体
     */
    @POST(HomeUrl.GetHomeBannerList)
    Observable<BaseResBean<List<BannerBean>>> getHomeBannerList();

    /**
     * 获取最近学习
     * @return 最近学习按科目分组并返回
     */
    @POST(HomeUrl.GetRecentStudyBySubject)
    Observable<BaseResBean<List<SubjectBean>>> getRecentStudyBySubject();

    /**
     * 获取某天的最近学习按科目分
     * @return 最近学习按科目分组并返回
     */
    @POST(HomeUrl.GetRecentStudyByDate+"/{date}")
    Observable<BaseResBean<List<SubjectBean>>> getRecentStudyByDate(@Path("date") long date);

    /**
     * 获取学习记录统计报告
     */
    @POST(HomeUrl.GetStudyRecordStatistics)
    Observable<BaseResBean<ReportBean>> getStudyRecordStatistics();

    /**
     * 按月做题统计
     */
    @POST(HomeUrl.GetQuestionStatistics+"/{phaseCode}")
    Observable<BaseResBean<MonthQstStatistics>> getQuestionStatistics(@Path("phaseCode") int phaseCode);

    /**
     * 更改应考目标
     * @param body  goalCode  目标code
     */
    @POST(HomeUrl.ChangeGaokaoMuBiao)
    Observable<BaseResBean> changeGaokaoMuBiao(@Body RequestBody body);


    /**
     * 收藏质量诊断
     */
    @POST(HomeUrl.GetCollectQuestionStatistics)
    Observable<BaseResBean<List<QstStatisticsBean>>> getCollectQuestionStatistics(@Body RequestBody body);

    /**
     * 获取学习目标
     */
    @POST(HomeUrl.GetStudyGoal)
    Observable<BaseResBean<List<MiddleGoalBean>>> getStudyGoal();

    /**
     * 更新学习目标
     */
    @POST(HomeUrl.UpdateStudyGoal)
    Observable<BaseResBean<String>> updateStudyGoal(@Body RequestBody body);

    /**
     * 获取未读试卷
     */
    @POST(HomeUrl.GetNoReadStudyPlans)
    Observable<BaseResBean<PageBean<StudyPlanBean>>> getNoReadStudyPlans(@Body RequestBody body);

    /**
     * 获取已删除试卷
     */
    @POST(HomeUrl.GetDelStudyPlans)
    Observable<BaseResBean<PageBean<StudyPlanBean>>> getDelStudyPlans(@Body RequestBody body);

    /**
     * 获取未过期推送的未接收的试卷
     */
    @POST(HomeUrl.getNoReadPostExams)
    Observable<BaseResBean<PageBean<StudyPaperBean>>> getNoReadPostExams(@Body RequestBody body);

    /**
     * 批量接收推送试卷
     */
    @POST(HomeUrl.receivePostExams)
    Observable<BaseResBean<String>> receivePostExams(@Body RequestBody body);

    /**
     * 获取热搜词
     */
    @POST(HomeUrl.getHotSearchList)
    Observable<BaseResBean<List<SearchHotWordBean>>> getHotSearchList();

    /*
     * 点睛输入联想搜索
     * DianjingInputAssociateSearch
     * */
    @POST(HomeUrl.bookmarkNameSearch)
    Observable<BaseResBean<SearchResultBean>> bookmarkNameSearch(@Query("bookmarkName") String bookmarkName, @Query("subjectId") String subjectId);

    /**
     * 获取ChatAi应用授权
     */
    @POST(HomeUrl.GetAigcAuthorize)
    Observable<BaseResBean<AigcAuthBean>> getAigcAuthorize();

    /**
     * 获取是否开通升学规划
     * @return true 开通了升学规划， false 未开通升学规划
     */
    @POST(HomeUrl.CheckQxkz)
    Observable<BaseResBean<Boolean>> checkQxkz();

    /**
     * 学业测评授权
     */
    @POST(HomeUrl.CheckXYCP)
    Observable<BaseResBean<AuthBean>> checkXYCP();
}
