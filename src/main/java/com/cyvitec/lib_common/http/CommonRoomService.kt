/*
 * Declares the Retrofit endpoints that CommonApiUtils calls: subject lists, three catalog levels
 * keyed by query maps, a multipart upload and a streamed download.
 */
package com.cyvitec.lib_common.http

import com.cyvitec.lib_common.bean.CatalogBean
import com.cyvitec.lib_common.bean.UploadFileResultBean
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.classroom.SubjectBean

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Paths that start with a slash resolve from the host root of the base URL, dropping any base
 * path. upload/single has no leading slash, so it resolves relative to the base URL.
 */
interface CommonRoomService {

    // 获取所有的科目
    @GET("/ydmOnline/course/getAllSubject")
    fun getAllSubject(): Observable<BaseResBean<List<SubjectBean>>>

    // 获取所有的科目
    @GET("/ydmOnline/studyRecord/getAllSubjectCount/1")
    fun getAllRecordSubject(): Observable<BaseResBean<List<SubjectBean>>>

    // 根据科目id查询教材目录
    @GET("/ydmOnline/userMark/findAllTextBookMarkBySubjectId")
    fun getCatalogTextBookBySubject(@QueryMap  map:Map<String,String>)
            :Observable<BaseResBean<List<CatalogBean>>>

    // 根据教材id查询章节目录
    @GET("/ydmOnline/userMark/findAllChapterMarkByTextBookId")
    fun getCatalogChapterByTextBook(@QueryMap  map:Map<String,String>)
            :Observable<BaseResBean<List<CatalogBean>>>

    // 根据章节id查询目录
    @GET("/ydmOnline/userMark/findAllSpeechMarkByChapterId")
    fun getCatalogSpeechMarkByChapter(@QueryMap  map:Map<String,String>)
            :Observable<BaseResBean<List<CatalogBean>>>

    /**
     * Expects one multipart part plus a type query parameter. CommonApiUtils builds that part
     * under the field name file.
     */
    @Multipart
    @POST("upload/single")
    fun uploadFile(@Part file: MultipartBody.Part, @Query("type") type:String): Observable<BaseResBean<UploadFileResultBean>>



    @Streaming
    @GET
    fun downloadApk(@Url url: String): Observable<ResponseBody>
}
