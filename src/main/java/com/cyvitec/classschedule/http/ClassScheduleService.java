/*
 * Declares the Retrofit endpoints for class schedules; each method maps one ClassScheduleUrl path
 * to an RxJava Observable of BaseResBean. GET methods take their id as a path segment, while POST
 * methods take a prebuilt RequestBody and leave JSON building to the caller.
 */
package com.cyvitec.classschedule.http;

import com.cyvitec.classschedule.bean.ChatMessage;
import com.cyvitec.classschedule.bean.StudyPlanCourseBean;
import com.cyvitec.lib_common.bean.PageBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaBookResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaChapterResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaSubjectBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 网络请求封装类 需要在此处添新的请求
 */
public interface ClassScheduleService {
    //获取添加课程中科目的列表
    @GET(ClassScheduleUrl.GetSubjectList)
    Observable<BaseResBean<List<ClaSubjectBean>>> getAddCourseSubjectList();

    //根据科目获取课本列表
    @GET(ClassScheduleUrl.GetBookList + "/{subjectId}")
    Observable<BaseResBean<List<ClaBookResBean>>> getBookList(@Path("subjectId") long subjectId);

    //根据书本id获取书本详情
    @GET(ClassScheduleUrl.GetBookDetail + "/{textbookId}")
    Observable<BaseResBean<ClaChapterResBean>> getBookDetail(@Path("textbookId") long textbookId);


    @GET(ClassScheduleUrl.GetWeekStudyPlanCount + "/{studyDate}")
    Observable<BaseResBean<List<Integer>>> getWeekStudyPlanCount(@Path("studyDate") long startDate);

    /*添加课程*/
    @POST(ClassScheduleUrl.AddStudyPlan)
    Observable<BaseResBean<String>> addStudyPlan(@Body RequestBody body);

    /*获取课程列表 分页*/
    @POST(ClassScheduleUrl.GetCoursePage)
    Observable<BaseResBean<PageBean<StudyPlanCourseBean>>> getCoursePage(@Body RequestBody body);

    //删除学习计划
    @POST(ClassScheduleUrl.DeleteStudyPlan)
    Observable<BaseResBean> deleteStudyPlan(@Body RequestBody body);

    //添加校课
    @POST(ClassScheduleUrl.AddSchoolCourse)
    Observable<BaseResBean<String>> addSchoolCourse(@Body RequestBody  body);

    //获取学生课表
    @POST(ClassScheduleUrl.GetStuTimetable)
    Observable<BaseResBean<String>> getStuTimetable(@Body RequestBody body);

    /**
     * The body is feedback JSON built by the caller; the reply's payload is typed as a String.
     */
    @POST(ClassScheduleUrl.CreateSchoolFeedback)
    Observable<BaseResBean<String>> createSchoolFeedback(@Body RequestBody body);
    /**
     * Same POST style, but the reply's payload is parsed into a list of ChatMessage.
     */
    @POST(ClassScheduleUrl.GetStuSchoolFeedback)
    Observable<BaseResBean<List<ChatMessage>>> getStuSchoolFeedback(@Body RequestBody body);
}
