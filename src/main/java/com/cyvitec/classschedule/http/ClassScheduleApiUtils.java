/*
 * Wraps each class schedule endpoint in a static method that builds the Retrofit call and hands
 * it, with the caller's success and failure listeners, to the inherited request method. All
 * methods share one service proxy created when the class loads. GET calls put ids in the URL path,
 * while POST calls wrap a JSON string in an OkHttp request body. Only getCoursePage builds its
 * JSON itself, from the times passed in and the globally selected section.
 */
package com.cyvitec.classschedule.http;

import com.google.gson.JsonObject;
import com.cyvitec.classschedule.bean.ChatMessage;
import com.cyvitec.classschedule.bean.StudyPlanCourseBean;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.bean.PageBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaBookResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaChapterResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaSubjectBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitRequest;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.lib_net.http.RetrofitUtil;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 网络请求的封装 需要在此处添加新的请求
 */

public class ClassScheduleApiUtils extends RetrofitRequest {
    /**
     * Built once in the static initializer and shared by every method; the relative paths in
     * ClassScheduleUrl resolve against this base address, so changing it moves every request.
     */
    private static ClassScheduleService service = RetrofitUtil.Companion.getInstance().getInterface("http://openapi.example/",
            ClassScheduleService.class);

    //获取添加课程中科目的列表
    public static void getAddCourseSubjectList(RetrofitResultListener<BaseResBean<List<ClaSubjectBean>>> resultListener,
                                               RetroFitResultFailListener failListener) {
        Observable<BaseResBean<List<ClaSubjectBean>>> observable = service.getAddCourseSubjectList();
        // The Retrofit observable does nothing until request runs it; results and errors reach the
        // caller only through the two listeners, since no method here returns a value.
        request(observable, resultListener, failListener);
    }

    //根据选择的科目获取书本列表
    public static void getAddCourseBookListWithSubject(long subjectId, RetrofitResultListener<BaseResBean<List<ClaBookResBean>>> resultListener,
                                                       RetroFitResultFailListener failListener) {
        // subjectId becomes a path segment, e.g. 12 gives .../getTextBookKeyInfoBySubjectId/12.
        Observable<BaseResBean<List<ClaBookResBean>>> observable = service.getBookList(subjectId);
        request(observable, resultListener, failListener);
    }

    //根据书本id获取书本详情
    public static void getBookDetail(long bookId, RetrofitResultListener<BaseResBean<ClaChapterResBean>> resultListener,
                                       RetroFitResultFailListener failListener) {
        Observable<BaseResBean<ClaChapterResBean>> observable = service.getBookDetail(bookId);
        request(observable, resultListener, failListener);
    }

    //添加课程
    public static void addStudyPlan(String postBody, RetrofitResultListener<BaseResBean<String>> resultListener,
                                          RetroFitResultFailListener failListener) {
        // postBody must already be JSON; it is sent unchanged with a UTF-8 JSON content type, and
        // nothing here checks it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postBody);
        Observable<BaseResBean<String>> observable = service.addStudyPlan(body);
        request(observable, resultListener, failListener);
    }

    //删除学习计划
    public static void deleteStudyPlan(String json, RetrofitResultListener<BaseResBean> resultListener,
                                       RetroFitResultFailListener failListener) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The response type is the raw BaseResBean, so the caller's listener gets no typed data
        // field.
        Observable<BaseResBean> observable = service.deleteStudyPlan(body);
        request(observable, resultListener, failListener);
    }


    /**
     * beginTime fills the studyDate path segment, e.g. 1000 gives .../weekCountByStudyDate/1000,
     * and the reply is parsed as a list of integers.
     */
    public static void getWeekStudyPlanCount(long beginTime, RetrofitResultListener<BaseResBean<List<Integer>>>  resultListener,
                                             RetroFitResultFailListener failListener) {
        Observable<BaseResBean<List<Integer>>> observable = service.getWeekStudyPlanCount(beginTime);
        request(observable, resultListener, failListener);
    }

    /**
     * Requests one page big enough to hold every course between beginTime and endTime, filtered by
     * the phase of the currently selected section.
     */
    public static void getCoursePage(long beginTime, long endTime, RetrofitResultListener<BaseResBean<PageBean<StudyPlanCourseBean>>>  resultListener,
                                                 RetroFitResultFailListener failListener) {
        JsonObject postBody = new JsonObject();
        postBody.addProperty("page", 0);
        postBody.addProperty("size", Integer.MAX_VALUE);//默认获取全部
        JsonObject beanJson = new JsonObject();
        // beanJson is attached before it is filled; Gson keeps the same object rather than a copy,
        // so the properties added below still appear when postBody is serialized.
        postBody.add("bean", beanJson);
        //配置选中的学段
        String phase = Global.Companion.getSelectSection().sectionCode;
        beanJson.addProperty("phase", phase);
        beanJson.addProperty("beginTime", beginTime);
        beanJson.addProperty("endTime", endTime);
        // The body sent looks like
        // {"page":0,"size":2147483647,"bean":{"phase":...,"beginTime":...,"endTime":...}}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postBody.toString());
        Observable<BaseResBean<PageBean<StudyPlanCourseBean>>> observable = service.getCoursePage(body);
        request(observable, resultListener, failListener);
    }

    /**
     * The caller's JSON goes unchanged to the timetable creation endpoint; its content is set
     * entirely by the caller.
     */
    public static void addSchoolCourse(String json, RetrofitResultListener<BaseResBean<String>> resultListener,
                                       RetroFitResultFailListener failListener) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<BaseResBean<String>> observable = service.addSchoolCourse(body);
        request(observable, resultListener, failListener);
    }
    /**
     * Although this fetches a timetable, it posts the caller's JSON as the query and types the
     * reply's payload as a String.
     */
    public static void getStuTimetable(String json, RetrofitResultListener<BaseResBean<String>> resultListener,
                                       RetroFitResultFailListener failListener) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<BaseResBean<String>> observable = service.getStuTimetable(body);
        request(observable, resultListener, failListener);
    }

    /**
     * Posts the caller's feedback JSON and expects a String payload in reply.
     */
    public static void createSchoolFeedback (String json,RetrofitResultListener<BaseResBean<String>> resultListener,
                                             RetroFitResultFailListener failListener) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<BaseResBean<String>> observable = service.createSchoolFeedback(body);
        request(observable, resultListener, failListener);
    }
    /**
     * Posts the caller's query JSON and parses the reply as a list of ChatMessage items.
     */
    public static void getStuSchoolFeedback (String json,RetrofitResultListener<BaseResBean<List<ChatMessage>>> resultListener,
                                             RetroFitResultFailListener failListener) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<BaseResBean<List<ChatMessage>>> observable = service.getStuSchoolFeedback(body);
        request(observable, resultListener, failListener);
    }
}
