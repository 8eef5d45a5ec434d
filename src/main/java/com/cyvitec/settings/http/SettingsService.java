/*
 * Retrofit interface for the settings endpoints; each method returns an RxJava Observable that
 * performs the HTTP call when it is subscribed.
 */
package com.cyvitec.settings.http;

import com.cyvitec.lib_net.bean.AreaBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.settings.bean.CourseInfoBean;
import com.cyvitec.settings.bean.RecordPageResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface SettingsService {
    /**
     * pid fills the path segment, so pid 12 requests region/findByPid/12 relative to the base URL.
     */
    @GET(SettingsUrl.GetRegionList + "/{pid}")
    Observable<BaseResBean<List<AreaBean>>> getRegionList(@Path("pid") long pid);

    @POST(SettingsUrl.ChangePassword)
    Observable<BaseResBean> changePassword(@Body RequestBody body);

    @FormUrlEncoded
    @POST("")
    Observable<FeedBackResultBean> pullFeedbackResult(@Url String url, @FieldMap() Map<String, String> params);

    @GET(SettingsUrl.getKeshibaoList)
    Observable<BaseResBean<CourseInfoBean>> getKeshibaoList();

    @POST(SettingsUrl.getKeshibaoRecordList)
    Observable<BaseResBean<RecordPageResult>> getKeshibaoRecordList(@Body RequestBody body);
}
