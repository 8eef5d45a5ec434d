/*
 * Wraps the smart-pen note endpoints as static calls. Each method builds or forwards a request
 * body, calls the shared penServer proxy, and passes the resulting observable with the caller's
 * listener to RetrofitRequest.request, returning the Disposable so the caller can cancel.
 * JSON-object overloads serialize their input themselves: create calls wrap the object in a
 * one-element JSON array, while update calls send the bare object. Both createUserNote overloads
 * default observeOn to the main thread, and the success/fail update overload passes no scheduler
 * at all. Every other call uses Schedulers.io().
 */
package com.cyvitec.lib_common.smartpen.http

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyvitec.lib_common.bean.BookPageInfoBean
import com.cyvitec.lib_common.bean.TextBookNoteBean
import com.cyvitec.lib_common.bean.WorkBookNoteBean
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitRequest
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.cyvitec.lib_net.http.RetrofitUtil
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 *@Module 智能笔module笔记相关
 */
class PenNoteApi {

    companion object {

        /**
         * Built once, when the companion is first used, and shared by every call below, so
         * changing the base address here moves all of these endpoints together.
         */
        private val penServer = RetrofitUtil.getInstance().getInterface(
            "http://openapi.example/",
            PenNoteServer::class.java
        )
        /**
         * 根据code,codepage查询书本页信息
         */
        fun findBookByCodeAndCodePage(code: Int, codePage: Int, retrofitInterface: RetrofitResultListener<BaseResBean<BookPageInfoBean>>): Disposable {
            // observeOn is fixed to Schedulers.io() here, so callers of the lookups cannot choose
            // another scheduler.
            return RetrofitRequest.request(penServer.findBookByCodeAndCodePage(code, codePage), retrofitInterface, observeOn = Schedulers.io())
        }

        /**
         * 根据code,codepage,type获取笔记用户笔记
         */
        fun getUserNoteByCodeAndCodePage(code: Int, codePage: Int, noteType: Int, retrofitInterface: RetrofitResultListener<BaseResBean<TextBookNoteBean>>): Disposable {
            return RetrofitRequest.request(penServer.getUserNoteByCodeAndCodePage(code, codePage, noteType), retrofitInterface, observeOn = Schedulers.io())
        }

        /**
         * 创建用户笔记
         */
        fun createUserNote(requestBody: RequestBody, retrofitInterface: RetrofitResultListener<BaseResBean<*>>, observeOn: Scheduler = AndroidSchedulers.mainThread()): Disposable {
            // The identity map only widens the observable's element type to BaseResBean<*>, so
            // that it matches the listener's type parameter.
            return RetrofitRequest.request(penServer.createUserNote(requestBody).map<BaseResBean<*>> { it }, retrofitInterface, observeOn = observeOn)
        }
        /**
         * 创建用户笔记 json object
         */
        fun createUserNote(sendObj: JsonObject, retrofitInterface: RetrofitResultListener<BaseResBean<*>>, observeOn: Scheduler = AndroidSchedulers.mainThread()): Disposable {
            // The server receives an array even for a single note; for example, {"a":1} is sent as
            // [{"a":1}].
            val array = JsonArray()
            array.add(sendObj)
            val requestBody = RequestBody.create(MediaType.parse("application/json"), array.toString())
            return RetrofitRequest.request(penServer.createUserNote(requestBody).map<BaseResBean<*>> { it }, retrofitInterface, observeOn = observeOn)
        }

        /**
         * 更新用户笔记
         */
        fun updateUserNote(requestBody: RequestBody, retrofitInterface: RetrofitResultListener<BaseResBean<*>>): Disposable {
            // Unlike the create calls, this fixes observeOn to Schedulers.io() and offers no
            // override.
            return RetrofitRequest.request(penServer.updateUserNote(requestBody).map<BaseResBean<*>> { it }, retrofitInterface, observeOn = Schedulers.io())
        }

        /**
         * 更新用户笔记 json object
         */
        fun updateUserNote(sendObj: JsonObject, success: RetrofitResultListener<BaseResBean<*>>, fail: RetroFitResultFailListener): Disposable {
            // Unlike createUserNote, the object is sent as it is, without being wrapped in an
            // array.
            val requestBody = RequestBody.create(MediaType.parse("application/json"), sendObj.toString())
            // Uses the request overload that takes separate success and fail listeners, and passes
            // no observeOn.
            return RetrofitRequest.request(penServer.updateUserNote(requestBody).map<BaseResBean<*>> { it }, success, fail)
        }

        /**
         * 根据code,codepage查询习题详细笔记 workbook
         */
        fun findWorkbookNote(code: String, codePage: String, retrofitInterface: RetrofitResultListener<BaseResBean<List<WorkBookNoteBean>>>, observeOn: Scheduler = Schedulers.io()): Disposable {
            // For example, code "12" and codePage "3" produce the body
            // {"code":"12","codePage":"3"}; both values stay JSON strings, unlike the Int
            // parameters of the book lookups.
            val jsonObject = JsonObject()
            jsonObject.addProperty("code", code)
            jsonObject.addProperty("codePage", codePage)
            val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitRequest.request(penServer.findWorkbookNote(requestBody), retrofitInterface, observeOn = observeOn)
        }

        /**
         * 创建用户笔记 json object workBook
         */
        fun createWorkbookNote(sendObj: JsonObject, retrofitInterface: RetrofitResultListener<BaseResBean<*>>, observeOn: Scheduler = Schedulers.io()): Disposable {
            // Uses the same one-element array wrapping as createUserNote, but sends it to the
            // workbook endpoint.
            val array = JsonArray()
            array.add(sendObj)
            val requestBody = RequestBody.create(MediaType.parse("application/json"), array.toString())
            return RetrofitRequest.request(penServer.createWorkbookNote(requestBody).map<BaseResBean<*>> { it }, retrofitInterface, observeOn = observeOn)
        }

        /**
         * 更新习题笔记
         */
        fun updateWorkBookNote(sendObj: JsonObject, retrofitInterface: RetrofitResultListener<BaseResBean<*>>, observeOn: Scheduler = Schedulers.io()): Disposable {
            // Sends the bare object body, matching the JSON overload of updateUserNote.
            val requestBody = RequestBody.create(MediaType.parse("application/json"), sendObj.toString())
            return RetrofitRequest.request(penServer.updateWorkBookNote(requestBody).map<BaseResBean<*>> { it }, retrofitInterface, observeOn = observeOn)
        }

    }
}
