/*
 * Static helpers for schedule requests: each turns its arguments into a call on one shared service
 * proxy and hands it, with a success listener and a failure listener, to the inherited request
 * method.
 */
package com.cyvitec.lib_common.http;

import com.cyvitec.lib_common.bean.SchoolCourseBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaVideoBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitRequest;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.lib_net.http.RetrofitUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommonClassScheduleApiUtils extends RetrofitRequest {
    /**
     * Built once when the class loads, so both methods share this one proxy.
     */
    private static CommonClassScheduleService service = RetrofitUtil.Companion.getInstance().getInterface("https://api.example/",CommonClassScheduleService.class);
    public static void getClassScheduleCourse(long studyDate,RetrofitResultListener<BaseResBean<List<ClaVideoBean>>> listener,RetroFitResultFailListener failListener ){
        // The long goes into the URL path, e.g. 42 gives ydmOnline/studyPlan/getByStudyDate/42.
        request(service.getclassScheduleList(studyDate),listener,failListener);
    }

    /**
     * 获取学校课程表
     * ydmOnline/timetable/getStuTimetable
     */

    public static void getSchoolScheduleCourse(String json ,RetrofitResultListener<BaseResBean<SchoolCourseBean>> listener,RetroFitResultFailListener failListener ){
        // The caller's JSON string is sent unchanged as a UTF-8 request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        request(service.getStuTimetable(body),listener,failListener);
    }
}
