/*
 * Wraps each home-page endpoint of HomeService in a static method that builds the call and passes
 * it, with the caller's success and failure listeners, to the inherited request helper. The single
 * service proxy is created once, when the class loads, and every method shares it. Methods with no
 * input pass straight through. The others first turn their arguments into path values, query
 * values or a JSON RequestBody, and several of them add the currently selected section code as
 * "phase". Only getSearchHot and bookmarkNameSearch return the Disposable from request, so only
 * their callers can dispose of the request.
 */
package com.cyvitec.main.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.bean.AigcAuthBean;
import com.cyvitec.lib_common.bean.PageBean;
import com.cyvitec.lib_net.bean.MonthQstStatistics;
import com.cyvitec.lib_net.bean.ReportBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.basis_data.SubjectBean;
import com.cyvitec.lib_net.bean.home.BannerBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitRequest;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.lib_net.http.RetrofitUtil;
import com.cyvitec.main.bean.AuthBean;
import com.cyvitec.main.bean.MiddleGoalBean;
import com.cyvitec.main.bean.QstStatisticsBean;
import com.cyvitec.main.bean.SearchHotWordBean;
import com.cyvitec.main.bean.SearchResultBean;
import com.cyvitec.main.bean.StudyPaperBean;
import com.cyvitec.main.bean.StudyPlanBean;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeApiUtils extends RetrofitRequest {
    /**
     * Built in the static initializer, so it is created on first use of HomeApiUtils. The HomeUrl
     * paths have no leading slash, so Retrofit appends them to this base URL's path. A path
     * starting with a slash would resolve from the host root instead.
     */
    private static HomeService service = RetrofitUtil.Companion.getInstance().getInterface("http://openapi.service.example/", HomeService.class);


    /**
     * 获取首页Banner 列表
     */
    public static void getHomeBannerList(RetrofitResultListener<BaseResBean<List<BannerBean>>> resultListener, RetroFitResultFailListener failListener){
        request(service.getHomeBannerList(),resultListener, failListener);
    }


    /**
     * 获取最近学习，按科目分组
     */
    public static void getRecentStudyBySubject(RetrofitResultListener<BaseResBean<List<SubjectBean>>> resultListener, RetroFitResultFailListener failListener){
        request(service.getRecentStudyBySubject(), resultListener, failListener);
    }

    /**
     * 获取某天的最近学习按科目分
     */
    public static void getRecentStudyByDate(long date, RetrofitResultListener<BaseResBean<List<SubjectBean>>> resultListener, RetroFitResultFailListener failListener){
        // The long is written into the {date} segment as its decimal text, so 12345 gives
        // .../recentStudyByDate/12345.
        request(service.getRecentStudyByDate(date), resultListener, failListener);
    }


    /**
     * 获取学习记录统计报告
     */
    public static void getStudyRecordStatistics(RetrofitResultListener<BaseResBean<ReportBean>> resultListener, RetroFitResultFailListener failListener){
        request(service.getStudyRecordStatistics(), resultListener, failListener);
    }


    /**
     * 按月做题统计
     */
    public static void getQuestionStatistics(int phaseCode, RetrofitResultListener<BaseResBean<MonthQstStatistics>> resultListener, RetroFitResultFailListener failListener){
        request(service.getQuestionStatistics(phaseCode), resultListener, failListener);
    }


    /**
     * 更改应考目标
     * @param goalCode  目标code
     */
    public static void changeGaokaoMuBiao(String goalCode, RetrofitResultListener<BaseResBean> resultListener, RetroFitResultFailListener failListener){
        // goalCode becomes the whole body as-is, without quoting or wrapping in an object, so the
        // body is valid JSON only if the caller's string already is. A null goalCode throws when
        // the body is built, before any request is made.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), goalCode);
        request(service.changeGaokaoMuBiao(requestBody), resultListener, failListener);
    }

    /**
     * 收藏质量诊断
     */
    public static void getCollectQuestionStatistics(JsonObject requestJson, RetrofitResultListener<BaseResBean<List<QstStatisticsBean>>> resultListener, RetroFitResultFailListener failListener){
        // A null requestJson throws NullPointerException here, before any request is made. With no
        // charset in the media type, OkHttp still encodes the body as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson.toString());
        request(service.getCollectQuestionStatistics(requestBody), resultListener, failListener);
    }

    /**
     * 获取学习目标
     */
    public static void getStudyGoal(RetrofitResultListener<BaseResBean<List<MiddleGoalBean>>> resultListener, RetroFitResultFailListener failListener){
        request(service.getStudyGoal(), resultListener, failListener);
    }

    /**
     * 更新学习目标
     */
    public static void updateStudyGoal(String json, RetrofitResultListener<BaseResBean<String>> resultListener, RetroFitResultFailListener failListener){
        // json is sent unchanged, as goalCode is above, so the caller builds the entire request
        // document.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(service.updateStudyGoal(requestBody), resultListener, failListener);
    }

    /**
    * 获取未读试卷
    * */
    public static void getNoReadStudyPlans(int pageNo, int pageSize, RetrofitResultListener<BaseResBean<PageBean<StudyPlanBean>>> resultListener, RetroFitResultFailListener failListener) {
        // Builds {"page": pageNo, "size": pageSize, "bean": {"phase": sectionCode}}. For pageNo 1
        // and pageSize 20 the body starts {"page":1,"size":20,"bean":. Gson keeps insertion order,
        // so the keys serialize in that order.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", pageNo);
        jsonObject.addProperty("size", pageSize);
        // bean is attached before it is filled. Gson stores the object itself rather than a copy,
        // so the phase added two lines later still appears in the serialized body.
        JsonObject bean = new JsonObject();
        jsonObject.add("bean", bean);
        // The section code is read when the method runs, so the request uses whatever section is
        // selected at that moment.
        bean.addProperty("phase", Global.Companion.getSelectSection().sectionCode);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        request(service.getNoReadStudyPlans(requestBody), resultListener, failListener);
    }

    /**
     * 获取已删除试卷
     */
    public static void getDelStudyPlans(int pageNo, int pageSize, RetrofitResultListener<BaseResBean<PageBean<StudyPlanBean>>> resultListener, RetroFitResultFailListener failListener) {
        // Same body shape and phase lookup as getNoReadStudyPlans; only the endpoint differs.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", pageNo);
        jsonObject.addProperty("size", pageSize);
        JsonObject bean = new JsonObject();
        jsonObject.add("bean", bean);
        bean.addProperty("phase", Global.Companion.getSelectSection().sectionCode);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        request(service.getDelStudyPlans(requestBody), resultListener, failListener);
    }

    /**
     * 获取未过期推送的未接收的试卷
     */
    public static void getNoReadPostExams(RetrofitResultListener<BaseResBean<PageBean<StudyPaperBean>>> resultListener, RetroFitResultFailListener failListener) {
        JsonObject jsonObject = new JsonObject();
        // Paging is fixed here rather than taken from the caller: page 0 with size
        // Integer.MAX_VALUE (2147483647), the largest int. One request therefore asks for as many
        // papers as a single page can hold.
        jsonObject.addProperty("page", 0);
        jsonObject.addProperty("size", Integer.MAX_VALUE);
        JsonObject bean = new JsonObject();
        jsonObject.add("bean", bean);
        bean.addProperty("phase", Global.Companion.getSelectSection().sectionCode);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        request(service.getNoReadPostExams(requestBody), resultListener, failListener);
    }

    /**
     * 批量接收推送试卷
     */
    public static void receivePostExams(JsonArray paperId, RetrofitResultListener<BaseResBean<String>> resultListener, RetroFitResultFailListener failListener) {
        // Sends {"phase": sectionCode, "paperId": [...]}, with phase at the top level, unlike the
        // paged bodies that nest it under "bean". For an array of ids "a" and "b", the body holds
        // "paperId":["a","b"].
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phase", Global.Companion.getSelectSection().sectionCode);
        // Gson turns a null paperId into JSON null, so the request still goes out with
        // "paperId":null. An empty array sends [].
        jsonObject.add("paperId", paperId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        request(service.receivePostExams(requestBody), resultListener, failListener);
    }

    /**
     * 获取热搜词
     */
    public static Disposable getSearchHot(RetrofitResultListener<BaseResBean<List<SearchHotWordBean>>> resultListener, RetroFitResultFailListener failListener){
        // Returns the Disposable from request, which lets the caller stop the request.
        return request(service.getHotSearchList(),resultListener, failListener);
    }

    /*
    * 点睛输入联想搜索
    * DianjingInputAssociateSearch
    * */
    public static Disposable bookmarkNameSearch(String bookmarkName, String subjectId, RetrofitResultListener<BaseResBean<SearchResultBean>> resultListener, RetroFitResultFailListener failListener) {
        // Both arguments travel as URL-encoded query parameters on a POST with an empty body.
        // Retrofit leaves out a query parameter whose value is null, so a null subjectId sends
        // only bookmarkName.
        return request(service.bookmarkNameSearch(bookmarkName, subjectId),resultListener, failListener);
    }

    /**
     * 获取ChatAi应用授权
     */
    public static void getAigcAuthorize(RetrofitResultListener<BaseResBean<AigcAuthBean>> resultListener, RetroFitResultFailListener failListener){
        request(service.getAigcAuthorize(), resultListener, failListener);
    }

    /**
     * 获取是否开通升学规划
     */
    public static void checkQxkz(RetrofitResultListener<BaseResBean<Boolean>> resultListener, RetroFitResultFailListener failListener) {
        request(service.checkQxkz(), resultListener, failListener);
    }

    /**
     * 学业测评授权
     */
    public static void checkXYCP(RetrofitResultListener<BaseResBean<AuthBean>> resultListener, RetroFitResultFailListener failListener){
        // Like the other parameterless calls here, this is a POST that Retrofit sends with an
        // empty body.
        request(service.checkXYCP(), resultListener, failListener);
    }

}
