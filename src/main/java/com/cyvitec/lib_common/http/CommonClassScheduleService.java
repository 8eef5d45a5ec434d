/*
 * Retrofit declarations for schedule data: a GET that carries the study date as a path segment,
 * and a POST whose JSON body the caller builds.
 */
package com.cyvitec.lib_common.http;

import com.cyvitec.lib_common.bean.SchoolCourseBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaVideoBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Each method returns an RxJava Observable, and no request goes out until that Observable is
 * subscribed.
 */
public interface CommonClassScheduleService {
    //获取每日课程列表
    @GET(CommonUrl.GetclassScheduleList+"/{studyDate}")
    Observable<BaseResBean<List<ClaVideoBean>>> getclassScheduleList(@Path("studyDate") long studyDate);

    /**
     * 学校课程表
     */
    @POST(CommonUrl.GetStuTimetable)
    Observable<BaseResBean<SchoolCourseBean>> getStuTimetable(@Body RequestBody body);
}
