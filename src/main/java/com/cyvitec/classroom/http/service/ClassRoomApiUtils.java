/*
 * Wraps the classroom backend's Retrofit interface in static methods. Each call builds its request
 * from a query map, a JSON string, two typed values or nothing. It then takes the Observable from
 * the shared service proxy and hands it, with the listeners, to the inherited request helper. Most
 * methods return that helper's Disposable so the caller can cancel. The proxy is created once,
 * when the class loads, from RetrofitUtil's singleton.
 */
package com.cyvitec.classroom.http.service;

import androidx.annotation.NonNull;

import com.cyvitec.classroom.http.bean.GoalBean;
import com.cyvitec.classroom.http.bean.RecordDayRes;
import com.cyvitec.classroom.http.bean.TextBookRes;
import com.cyvitec.classroom.http.bean.ZSHomeRecordRes;
import com.cyvitec.classroom.http.bean.ZSTextBookRes;
import com.cyvitec.lib_common.bean.VideoRes;
import com.cyvitec.lib_common.utils.CLog;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.classroom.BookMarkBean;
import com.cyvitec.lib_net.bean.classroom.ErrataBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitRequest;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.lib_net.http.RetrofitUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ClassRoomApiUtils extends RetrofitRequest {

    /**
     * Built once at class load and shared by every method; the ClassRoomUrl paths resolve against
     * the base URL given here.
     */
    private static ClassRoomService service = RetrofitUtil.Companion.getInstance().getInterface(
            "http://service.example/",
            ClassRoomService.class);

    /**
     * Map entries become query parameters of the GET. The returned Disposable lets the caller
     * dispose of the subscription, for example when a screen closes.
     */
    public static @NonNull Disposable getTextBookBySubject(
            @NonNull Map<String,String> map,
            @NonNull RetrofitResultListener<BaseResBean<List<TextBookRes>>> resultListener
    ) {
        return request(service.getTextBookBySubject(map), resultListener);
    }

    public static @NonNull Disposable getTextBookDetail(
            @NonNull Map<String,String> map,
            @NonNull RetrofitResultListener<BaseResBean<ZSTextBookRes>> resultListener
    ) {
        return request(service.getTextBookDetail(map), resultListener);
    }

    public static @NonNull Disposable getVideoDetail(
            @NonNull Map<String,String> map,
            @NonNull RetrofitResultListener<BaseResBean<VideoRes>> resultListener
    ) {
        return request(service.getVideoDetail(map), resultListener);
    }

    /**
     * Sends the caller's JSON string unchanged as the POST body; nothing here checks that it is
     * well formed.
     */
    public static @NonNull Disposable doCreateTextVideoRecord(
            @NonNull String json,
            @NonNull RetrofitResultListener<BaseResBean> resultListener
    ) {
        // The full JSON body is written to the log before the request is made.
        CLog.Companion.hd("Http Request json = " + json);
        // This literal parses, so the body carries the Content-Type application/json with a UTF-8
        // charset.
        MediaType  MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        // OkHttp encodes the string using the charset named in the media type, UTF-8 here.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,json);
        return request(service.doCreateTextVideoRecord(requestBody),resultListener);
    }

    /**
     * Same JSON-body path as doCreateTextVideoRecord, posted to the CreateXueQingVideoRecord
     * endpoint.
     */
    public static @NonNull Disposable doCreateXueQingVideoRecord(
            @NonNull String json,
            @NonNull RetrofitResultListener<BaseResBean> resultListener
    ) {
        CLog.Companion.hd("Http Request json = " + json);
        MediaType  MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,json);
        return request(service.doCreateXueQingVideoRecord(requestBody),resultListener);
    }

    /**
     * Same JSON-body path, posted to the CreateWorkVideoRecord endpoint.
     */
    public static @NonNull Disposable doCreateWorkVideoRecord(
            @NonNull String json,
            @NonNull RetrofitResultListener<BaseResBean> resultListener
    ) {
        CLog.Companion.hd("Http Request json = " + json);
        MediaType  MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,json);
        return request(service.doCreateWorkVideoRecord(requestBody),resultListener);
    }

    public static @NonNull Disposable getHomeRecordList(
            @NonNull Map<String,String> map,
            @NonNull RetrofitResultListener<BaseResBean<ZSHomeRecordRes>> resultListener
    ) {
        return request(service.getHomeRecordList(map),resultListener);
    }

    /**
     * The result payload is a plain list of strings rather than a bean type.
     */
    public static @NonNull Disposable getRecordMonth(
            @NonNull Map<String,String> map,
            @NonNull RetrofitResultListener<BaseResBean<List<String>>> resultListener
    ) {
        return request(service.getRecordMonth(map),resultListener);
    }

    public static @NonNull Disposable getAllRecord(
            @NonNull Map<String,String> map,
            @NonNull RetrofitResultListener<BaseResBean<List<RecordDayRes>>> resultListener
    ) {
        return request(service.getAllRecord(map),resultListener);
    }

    /**
     * Despite the get prefix, this sends its filter as a JSON POST body rather than a query map,
     * like getBookMarkByCondition below.
     */
    public static @NonNull Disposable getHomeBookMark(
            @NonNull String json,
            @NonNull RetrofitResultListener<BaseResBean<List<BookMarkBean>>> resultListener
    ) {
        CLog.Companion.hd("Http Request json = " + json);
        MediaType  MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,json);
        return request(service.getHomeBookMark(requestBody),resultListener);
    }

    public static @NonNull Disposable getBookMarkByCondition(
            @NonNull String json,
            @NonNull RetrofitResultListener<BaseResBean<List<BookMarkBean>>> resultListener
    ) {
        CLog.Companion.hd("Http Request json = " + json);
        MediaType  MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,json);
        return request(service.getBookMarkByCondition(requestBody),resultListener);
    }

    public static @NonNull Disposable getBookMarkByVideo(
            @NonNull Map<String,String> map,
            @NonNull RetrofitResultListener<BaseResBean<List<BookMarkBean>>> resultListener
    ) {
        return request(service.getBookMarkByVideo(map),resultListener);
    }

    public static @NonNull Disposable getErrataByVideo(
            @NonNull Map<String,String> map,
            @NonNull RetrofitResultListener<BaseResBean<List<ErrataBean>>> resultListener
    ) {
        return request(service.getErrataByVideo(map),resultListener);
    }

    /**
     * Adds a bookmark by posting the caller's JSON. The listener is typed with raw BaseResBean, so
     * no payload type is checked.
     */
    public static @NonNull Disposable doAddBookMark(
            @NonNull String json,
            @NonNull RetrofitResultListener<BaseResBean> resultListener
    ) {
        CLog.Companion.hd("Http Request json = " + json);
        MediaType  MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,json);
        return request(service.doAddBookMark(requestBody),resultListener);
    }

    /**
     * Deletion goes through the GET endpoint, with the map entries as query parameters.
     */
    public static @NonNull Disposable doDelBookMark(
            @NonNull Map<String,String> map,
            @NonNull RetrofitResultListener<BaseResBean> resultListener
    ) {
        return request(service.doDelBookMark(map),resultListener);
    }

    /**
     * Takes typed values instead of a map; Retrofit sends them as the query parameters videoId and
     * noteType.
     */
    public static @NonNull Disposable findCountByVideoIdAndNoteType(
            long videoId,
            int noteType,
            @NonNull RetrofitResultListener<BaseResBean<Integer>> resultListener,
            @NonNull RetroFitResultFailListener resultFailListener
    ) {
        // Uses the overload of request that also receives resultFailListener, unlike the map and
        // JSON wrappers above.
        return request(service.findCountByVideoIdAndNoteType(videoId,noteType),resultListener,resultFailListener);
    }

    /**
     * Fires the study-goal request with null result and failure listeners and drops request's
     * return value, so this call can be neither observed nor cancelled from here.
     */
    public static void getStudyGoal() {
        request(service.getStudyGoal(), null,null);
    }

    public static void getStudyGoal(
            RetrofitResultListener<BaseResBean<List<GoalBean>>> resultListener,
            RetroFitResultFailListener resultFailListener
    ) {
        request(service.getStudyGoal(), resultListener,resultFailListener);
    }
}
