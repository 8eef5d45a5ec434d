/*
 * Static entry points for the settings module's network calls: each method builds a call from the
 * shared Retrofit service and hands it, with the caller's listeners, to the inherited request
 * helper. Methods that take a JSON string wrap it in an OkHttp request body first.
 */
package com.cyvitec.settings.http;

import com.cyvitec.lib_net.bean.AreaBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitRequest;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.lib_net.http.RetrofitUtil;
import com.cyvitec.settings.bean.CourseInfoBean;
import com.cyvitec.settings.bean.RecordPageResult;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SettingsApiUtils extends RetrofitRequest {
    /**
     * Built once when the class loads; the relative paths from SettingsUrl resolve against this
     * base address.
     */
    private static SettingsService service = RetrofitUtil.Companion.getInstance().getInterface("http://openapi.sample-host.example/", SettingsService.class);

    public static void changePassword(String body, final RetrofitResultListener<BaseResBean> listener,
                                         final RetroFitResultFailListener errorListener) {
        // The charset in the media type decides how the string is encoded; the text is sent as
        // given, so the caller must pass valid JSON.
        RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        request(service.changePassword(json), listener, errorListener);
    }


    public static void getRegionList(long pid, final RetrofitResultListener<BaseResBean<List<AreaBean>>> listener,
                                     final RetroFitResultFailListener errorListener) {
        request(service.getRegionList(pid), listener, errorListener);
    }

    /**
     * Posts params as form fields to the absolute feedback address, which overrides the service
     * base; only a success listener is passed on.
     */
    public static void uploadFeedBack(Map<String, String> params, final RetrofitResultListener<FeedBackResultBean> listener){
        request(service.pullFeedbackResult(SettingsUrl.URL_FEEDBACK_RESULT,params),listener);
    }

    public static void getKeshibaoList(final RetrofitResultListener<BaseResBean<CourseInfoBean>> listener,
                                       final RetroFitResultFailListener errorListener){
        request(service.getKeshibaoList(),listener, errorListener);
    }

    public static void getKeshibaoRecordList(String body, final RetrofitResultListener<BaseResBean<RecordPageResult>> listener,
                                     final RetroFitResultFailListener errorListener){
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        request(service.getKeshibaoRecordList(param),listener, errorListener);
    }
}
