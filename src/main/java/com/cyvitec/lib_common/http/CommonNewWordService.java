/*
 * Retrofit declarations for new words: three GETs append a word or an ID as a path segment to a
 * CommonUrl constant, and two POSTs take a prebuilt JSON body for saving a word and for the paged
 * list.
 */
package com.cyvitec.lib_common.http;

import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.study_tool.NewWordResBean;
import com.cyvitec.lib_net.bean.study_tool.WordBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Collect and uncollect are declared as GETs, so their only input is the ID in the path and no
 * body is sent. The returned Observables are cold, so a request runs only when subscribed.
 */
public interface CommonNewWordService {

    /**
     * 验证生词是否存生
     */
    @GET(CommonUrl.CheckWordIsExist+"/{word}")
    Observable<BaseResBean<WordBean>> checkWordIsExist(@Path("word") String word);

    /***
     * 保存生词
     * json e.g. {"newWords":{"content":"name","code": ""001","interpretation":"名字"}}
     */
    @POST(CommonUrl.SaveNewWord)
    Observable<BaseResBean<Integer>> saveNewWord(@Body RequestBody body);

    /**
     * 收藏生词
     */
    @GET(CommonUrl.AddNewWord+"/{id}")
    Observable<BaseResBean<String>> addNewWord(@Path("id") long id);

    /**
     * 取消收藏
     */
    @GET(CommonUrl.RemoveNewWord+"/{id}")
    Observable<BaseResBean<String>> removeNewWord(@Path("id") long id);

    /**
     * 生词列表
     * json e.g {"studentId":1400,"subjectCode":"2","cuPage":1,"pzSize":5,"letterCode":"MEX"}
     * studentId	学生id
     * subjectCode	科目id
     * cuPage	当前页数
     * pzSize	单页显示个数
     * letterCode	字母编码（为页填0，两个字母及两个以上填小写拼音）
     */
    @POST(CommonUrl.GetNewWordList)
    Observable<BaseResBean<NewWordResBean>> getNewWordList(@Body RequestBody body);

}
