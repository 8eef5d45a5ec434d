/*
 * Gathers the note module's HTTP calls as static functions over one Retrofit service. Each
 * function builds its request, either from plain string arguments or as a JSON body from a
 * JsonObject or JsonArray. It then hands the call to RetrofitRequest.request along with the
 * caller's success and failure listeners, and the results come back only through those listeners.
 * findWorkbookNote and findSubNoteByUserNoteId return the Disposable from that request, so their
 * callers can cancel. The other functions discard the Disposable.
 */
package com.cyvitec.note.http

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.bean.SubUserNote
import com.cyvitec.lib_common.bean.TextBookNoteBean
import com.cyvitec.lib_common.bean.WorkBookNoteBean
import com.cyvitec.lib_net.bean.UserNoteCountBean
import com.cyvitec.lib_net.bean.base.BasePageBean
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.basis_data.BookPageBean
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitRequest
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.cyvitec.lib_net.http.RetrofitUtil
import com.cyvitec.note.bean.ChapterFilterBean
import com.cyvitec.note.bean.MainNoteBean
import com.cyvitec.note.bean.QuestionInWorkBookInfo
import com.cyvitec.note.bean.QuestionNoteBean
import com.cyvitec.note.bean.SpeechFilterBean
import com.cyvitec.note.bean.SubjectFilterBean
import com.cyvitec.note.bean.TextBookDetailBean
import com.cyvitec.note.bean.TextBookPageDetailBean
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

class NoteApiUtil {

    companion object{

        /**
         * Created once, when the companion object is first used, against a fixed base URL. Every
         * function below shares this instance.
         */
        private val noteService = RetrofitUtil.getInstance().getInterface("http://api.notes.example/",NoteService::class.java)

        /**
         * 查询图书页面位置内容
         * @param bookCode 图书编码
         * @param codePage 页码
         */
        fun getBookPages(bookCode:String,codePage:String,successInterface: RetrofitResultListener<BaseResBean<List<BookPageBean>>>,failInterface:RetroFitResultFailListener){
            RetrofitRequest.request(noteService.getBookPages(bookCode, codePage),successInterface,failInterface)
        }

        /**
         * 根据科目id查询笔记二级目录
         * @param subjectId 科目id
         */
        fun findCourseNoteBySubjectId(subjectId: String,success:RetrofitResultListener<BaseResBean<SubjectFilterBean>>,fail:RetroFitResultFailListener){
            RetrofitRequest.request(noteService.findCourseNoteBySubjectId(subjectId),success,fail)
        }

        /**
         * 根据课程Id获取章节信息
         * @param courseId 课程id
         */
        fun findChapterNoteByCourseId(courseId:String,success:RetrofitResultListener<BaseResBean<List<ChapterFilterBean>>>,fail:RetroFitResultFailListener){
            RetrofitRequest.request(noteService.findChapterNoteByCourseId(courseId),success,fail)
        }

        /**
         * 根据章节Id获取课程信息
         * @param chapterId 章节id
         */
        fun findSpeechNoteByChapterId(chapterId: String,success:RetrofitResultListener<BaseResBean<List<SpeechFilterBean>>>,fail:RetroFitResultFailListener){
            RetrofitRequest.request(noteService.findSpeechNoteByChapterId(chapterId),success,fail)
        }

        /**
         * 删除子节点笔记
         */
        fun deleteSubNoteById(id:String,success:RetrofitResultListener<BaseResBean<*>>,fail:RetroFitResultFailListener){
            RetrofitRequest.request(noteService.deleteSubNoteById(id),success,fail)
        }

        /**
         * 删除笔记节点批量删除
         */
        fun deleteUserNoteById(ids:JsonArray, success: RetrofitResultListener<BaseResBean<*>>, fail: RetroFitResultFailListener){
            // The array is sent as its JSON text. For example, ids 12 and 15 become the body
            // [12,15].
            val body: RequestBody = RequestBody.create(MediaType.parse("application/json"),ids.toString())
            RetrofitRequest.request(noteService.deleteUserNoteById(body),success,fail)
        }

        /**
         * 删除笔记节点
         */
        fun deleteUserNoteById(id:String,success:RetrofitResultListener<BaseResBean<*>>, fail: RetroFitResultFailListener){
            // Wraps a single id in an array so that one endpoint serves both single and batch
            // deletes.
            val ids = JsonArray()
            // The id must parse as an Int. A value such as "abc" throws NumberFormatException
            // here, before any request is sent.
            ids.add(id.toInt())
            deleteUserNoteById(ids,success, fail)
        }

        /**
         * 条件查询笔记详情
         */
        fun findByPageUserNote(body: RequestBody, success: RetrofitResultListener<BaseResBean<BasePageBean<TextBookNoteBean>>>, fail: RetroFitResultFailListener){
            RetrofitRequest.request(noteService.findByPageUserNote(body),success,fail)
        }

        /**
         * 查询所有科目笔记总数
         */
        fun getAllSubjectNoteCount(success: RetrofitResultListener<BaseResBean<List<MainNoteBean>>>, fail: RetroFitResultFailListener){
            RetrofitRequest.request(noteService.getAllSubjectNoteCount(),success,fail)
        }

        /**
         * 创建勘误笔记
         * @param sendObj
         */
        fun createQuestionNote(sendObj: JsonObject, success: RetrofitResultListener<BaseResBean<*>>, fail: RetroFitResultFailListener){
            // The caller's object is sent exactly as it was built. No fields are added or checked
            // here.
            val body: RequestBody = RequestBody.create(MediaType.parse("application/json"),sendObj.toString())
            RetrofitRequest.request(noteService.createQuestionNote(body),success,fail)
        }

        /**
         * 创建子节点笔记
         * @param sendObj 创建的笔记实体
         */
        fun createSubNote(sendObj: JsonObject, success: RetrofitResultListener<BaseResBean<*>>, fail: RetroFitResultFailListener){
            // Same JSON body handling as createQuestionNote, but it goes to the sub-note creation
            // call.
            val body = RequestBody.create(MediaType.parse("application/json"),sendObj.toString())
            RetrofitRequest.request(noteService.create_sub_note(body),success, fail)
        }

        /**
         *  查询各类单据题目笔记数量
         */
        fun findNoteTypeCountByCondition( sendObj: JsonObject, success: RetrofitResultListener<BaseResBean<List<UserNoteCountBean>>>, fail: RetroFitResultFailListener){
            // The filter fields come entirely from the caller's object.
            val body: RequestBody = RequestBody.create(MediaType.parse("application/json"),sendObj.toString())
            RetrofitRequest.request(noteService.findNoteTypeCountByCondition(body),success,fail)
        }

        /**
         * 删除勘误笔记
         */
        fun deleteQuestionNote(id:String, success: RetrofitResultListener<BaseResBean<*>>, fail: RetroFitResultFailListener){
            RetrofitRequest.request(noteService.deleteQuestionNote(id),success,fail)
        }

        /**
         * 通过题目id查询勘误
         * @param questionId 题目id
         */
        fun findByQuestionId(questionId:String, success: RetrofitResultListener<BaseResBean<List<QuestionNoteBean>>>, fail: RetroFitResultFailListener){
            RetrofitRequest.request(noteService.findByQuestionId(questionId),success,fail)
        }

        /**
         * 查看 workbook 笔记(图书，页码)
         * @param code 图书codeId
         * @param codePage 图书页码
         */
        fun findWorkbookNote(
            code:String,codePage:String,
            success: RetrofitResultListener<BaseResBean<List<WorkBookNoteBean>>>,
            fail: RetroFitResultFailListener
        ): Disposable {
            // Builds the body from the two arguments. For example, code "B1" and page "7" give
            // {"code":"B1","codePage":"7"}, both as JSON strings.
            val json = JsonObject()
            json.addProperty("code",code)
            json.addProperty("codePage",codePage)
            val body = RequestBody.create(MediaType.parse("application/json"),json.toString())
            // The Disposable is returned so the caller can cancel the request, for example when
            // its screen goes away.
            return RetrofitRequest.request(noteService.findWorkbookNote( body),success, fail)
        }

        /**
         * 通过父节点获取子节点
         * @param userNoteId 笔记节点id
         */
        fun findSubNoteByUserNoteId(
            userNoteId:String,
            success: RetrofitResultListener<BaseResBean<List<SubUserNote>>>,
            fail: RetroFitResultFailListener
        ): Disposable {
            // The id goes straight to the service call with no JSON body.
            return RetrofitRequest.request(noteService.findSubNoteByUserNoteId(userNoteId),success,fail)
        }

        /**
         * 获取题目关联的单据
         * @param questionId 题目id
         */
        fun getWorkbookQuestionCodeVoByQuestionId(questionId: String, success: RetrofitResultListener<BaseResBean<QuestionInWorkBookInfo>>, fail: RetroFitResultFailListener){
            // The section code is read from Global when the call is made, so the request follows
            // whichever section is selected at that moment.
            RetrofitRequest.request(noteService.getWorkbookQuestionCodeVoByQuestionId(questionId,Global.selectSection.sectionCode),success,fail)
        }


        /**
         * 查询图书信息
         * @param textBookId 图书id
         */
        fun getInfoByTextbookId(textBookId: String,success: RetrofitResultListener<BaseResBean<TextBookDetailBean>>, fail: RetroFitResultFailListener){
            // Takes the id already in string form. TextBookPagePresenter converts it from Int
            // before calling.
            RetrofitRequest.request(noteService.getInfoByTextbookId(textBookId),success,fail)
        }

        /**
         * 分页加载图书详情
         * @param textBookCode 图书id
         * @param codeNumber: 图书张数
         * @param size 数量
         */
        fun getPageInfoByTextbookId(
            textBookCode: String,codeNumber:Int, size:Int,
            success: RetrofitResultListener<BaseResBean<List<TextBookPageDetailBean>>>,
            fail: RetroFitResultFailListener
        ){
            // Builds the paging body. For example, codeNumber 1, code "T1" and size 10 give
            // {"codeNumber":1,"textbookCode":"T1","size":10}. The numbers go as JSON numbers, not
            // strings.
            val json = JsonObject()
            json.addProperty("codeNumber",codeNumber)
            // The JSON key is spelled "textbookCode", which differs from the Kotlin parameter
            // name.
            json.addProperty("textbookCode",textBookCode)
            json.addProperty("size",size)
            val body = RequestBody.create(
                MediaType.parse("application/json"),
                json.toString()
            )
            // Any error goes to fail. Success delivers the page list that TextBookPagePresenter
            // then fills with pen strokes.
            RetrofitRequest.request(noteService.getPageInfoByTextbookId(body),success,fail)
        }


    }

}
