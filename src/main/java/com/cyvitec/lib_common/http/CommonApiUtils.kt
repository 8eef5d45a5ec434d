/*
 * Wraps the CommonRoomService endpoints in companion helpers for subjects, three textbook catalog
 * levels, file upload and file download. Every helper shares one service proxy built on a fixed
 * base URL. Each helper builds the service's Observable and passes it to request along with the
 * caller's listener. It then returns that call's Disposable so the caller can cancel it. Uploads
 * let the caller choose the scheduler the listener is observed on, with the Android main thread as
 * the default. The trailing overloads restate the defaulted signatures with explicit arguments.
 */
package com.cyvitec.lib_common.http

import com.cyvitec.lib_common.bean.CatalogBean
import com.cyvitec.lib_common.bean.UploadFileResultBean
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitRequest
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.cyvitec.lib_net.http.RetrofitUtil

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

class CommonApiUtils : RetrofitRequest() {
    companion object {
        /**
         * Created once when the companion is first used and then reused by every helper. The
         * endpoint paths in CommonRoomService resolve against this base URL.
         */
        private var service =
            RetrofitUtil.getInstance().getInterface("http://openapi.example/", CommonRoomService::class.java)


        /**
         * type 0, the default, calls getAllSubject. Any other value, such as 1 or -1, calls
         * getAllRecordSubject instead.
         */
        public fun getAllSubject(type: Int = 0, retrofitInterface: RetrofitResultListener<BaseResBean<List<SubjectBean>>>)
        : Disposable {
            return if (type == 0){
                request(
                    service.getAllSubject()
                    ,retrofitInterface)}
            else{
                request(
                    service.getAllRecordSubject()
                    ,retrofitInterface)
            }
        }

        /**
         * 获取教材目录
         */
        public fun getCatalogTextBookBySubject(map:Map<String,String>, retrofitInterface: RetrofitResultListener<BaseResBean<List<CatalogBean>>>)
                :Disposable{
            // The map entries are sent unchanged as query parameters. The chapter and speech-mark
            // lookups below follow the same pattern.
            return request(
                    service.getCatalogTextBookBySubject(map)
                    ,retrofitInterface)
        }

        /**
         * 获取教材目录
         */
        public fun getCatalogChapterByTextBook(map:Map<String,String>, retrofitInterface: RetrofitResultListener<BaseResBean<List<CatalogBean>>>)
                : Disposable {
            return request(
                    service.getCatalogChapterByTextBook(map)
                    ,retrofitInterface)
        }

        /**
         * 获取教材目录
         */
        public fun getCatalogSpeechMarkByChapter(map:Map<String,String>, retrofitInterface: RetrofitResultListener<BaseResBean<List<CatalogBean>>>)
                : Disposable {
            return request(
                    service.getCatalogSpeechMarkByChapter(map)
                    ,retrofitInterface)
        }

        // 上传文件
        public fun uploadFile(type: String,body: MultipartBody.Part, retrofitInterface: RetrofitResultListener<BaseResBean<UploadFileResultBean>>, observeOn: Scheduler = AndroidSchedulers.mainThread())
                : Disposable {
            // Only observeOn is passed by name, so every other parameter of request keeps its own
            // default.
            return request(service.uploadFile(body,type), retrofitInterface, observeOn = observeOn)
        }

        // 上传文件
        public fun uploadFile(type: String,file: File, retrofitInterface: RetrofitResultListener<BaseResBean<UploadFileResultBean>>, observeOn: Scheduler = AndroidSchedulers.mainThread())
                : Disposable {
            // The whole file becomes the body, and OkHttp reads its bytes when the request is
            // written, not at this line. A missing or unreadable file is therefore not detected
            // here.
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The form field is named "file" and uses the local file name as its filename. The
            // part is then posted to upload/single.
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile);
            return request(service.uploadFile(body,type), retrofitInterface, observeOn = observeOn)
        }

        public fun downloadFile(url: String, listener: RetrofitResultListener<ResponseBody>, faiListener: RetroFitResultFailListener): Disposable {
            // 文件下载
            return request(
                    service.downloadApk(url)
                    , listener,faiListener,
                    false,
                    null,
                    Schedulers.io(),
                    Schedulers.io())
        }


        /**
         * The scheduler is passed as an explicit fourth argument, so Kotlin picks the defaulted
         * MultipartBody.Part overload instead of this method and the call does not recurse.
         */
        fun uploadFile(upload: String, filesPart: MultipartBody.Part, listener: RetrofitResultListener<BaseResBean<UploadFileResultBean>>): Disposable {
            return uploadFile(upload, filesPart, listener, AndroidSchedulers.mainThread())
        }

        /**
         * Same as above for a File, which goes through the multipart wrapping before upload.
         */
        fun uploadFile(upload: String, file: File, listener: RetrofitResultListener<BaseResBean<UploadFileResultBean>>): Disposable {
            return uploadFile(upload, file, listener, AndroidSchedulers.mainThread())
        }

        /**
         * Delegates with type 0, so this form always requests the plain subject list.
         */
        fun getAllSubject(listener: RetrofitResultListener<BaseResBean<List<SubjectBean>>>): Disposable {
            return getAllSubject(0, listener)
        }
    }
}
