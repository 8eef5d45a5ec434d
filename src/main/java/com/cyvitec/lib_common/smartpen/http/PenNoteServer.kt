/*
 * Declares the Retrofit endpoints for pen notes. Retrofit builds the implementation, and each call
 * returns an Observable that sends the request when it is subscribed. The paths are relative, so
 * they resolve against the client's base URL. The GET calls send code, codePage and noteType as
 * query parameters, while the POST calls take a RequestBody that the caller builds, so the caller
 * decides its content. Every answer comes wrapped in BaseResBean.
 */
package com.cyvitec.lib_common.smartpen.http

import com.cyvitec.lib_common.bean.BookPageInfoBean
import com.cyvitec.lib_common.bean.TextBookNoteBean
import com.cyvitec.lib_common.bean.WorkBookNoteBean
import com.cyvitec.lib_net.bean.base.BaseResBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *@Module 智能笔笔记接口
 * (Retrofit takes no wildcard in a return type, so the answers whose result nobody reads are
 * BaseResBean<Any>.)
 */
interface PenNoteServer {
    // Retrofit refuses wildcard return types; PenNoteApi hands these answers on as BaseResBean<*>


    /** 根据code,codepage查询书本页信息 */
    @GET("ydmOnline/textbookElectronicPage/findBookByCodeAndCodePage")
    fun findBookByCodeAndCodePage(@Query("code") code: Int, @Query("codePage") codePage: Int): Observable<BaseResBean<BookPageInfoBean>>

    /** 根据code,codepage,type获取用户笔记 */
    @GET("ydmOnline/userNote/getUserNoteByCodeAndCodePage")
    fun getUserNoteByCodeAndCodePage(@Query("code") code: Int, @Query("codePage") codePage: Int, @Query("noteType") noteType: Int): Observable<BaseResBean<TextBookNoteBean>>

    @POST("ydmOnline/userNote/createUserNote")
    fun createUserNote(@Body requestBody: RequestBody): Observable<BaseResBean<Any>>

    @POST("ydmOnline/userNote/updateUserNote")
    fun updateUserNote(@Body requestBody: RequestBody): Observable<BaseResBean<Any>>

    /**
     * The search conditions go in the request body, and the answer is a list of workbook notes.
     */
    @POST("ydmOnline/workbookNote/findByCondition")
    fun findWorkbookNote(@Body requestBody: RequestBody): Observable<BaseResBean<List<WorkBookNoteBean>>>

    @POST("ydmOnline/workbookNote/createWorkbookNote")
    fun createWorkbookNote(@Body requestBody: RequestBody): Observable<BaseResBean<Any>>

    @POST("ydmOnline/workbookNote/updateWorkbookNote")
    fun updateWorkBookNote(@Body requestBody: RequestBody): Observable<BaseResBean<Any>>
}
