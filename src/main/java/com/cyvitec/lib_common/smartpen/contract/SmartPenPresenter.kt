/*
 * Turns smart-pen input into looked-up pen actions for a view, and syncs written strokes to notes
 * on the server. Pen-down dots and four-part element codes are matched against the local database
 * on an I/O flow, and the match (or an empty SmartPenBean) goes back to the attached view along
 * with the caller's index. Saving strokes first picks a workbook or textbook note from a page
 * lookup, then either updates an existing note or creates a new one. Each of those paths writes
 * the strokes to a local dot file, uploads it, and stores the returned URL on the note. The view
 * must be attached with takeView to receive results; after dropView, callbacks fall through the
 * null-safe mView.
 */
package com.cyvitec.lib_common.smartpen.contract

import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.bean.BookPageInfoBean
import com.cyvitec.lib_common.bean.TextBookNoteBean
import com.cyvitec.lib_common.bean.TextBookPageInfoBean
import com.cyvitec.lib_common.bean.UploadFileResultBean
import com.cyvitec.lib_common.bean.WorkBookNoteBean
import com.cyvitec.lib_common.bean.WorkbookElectronicVoBean
import com.cyvitec.lib_common.enumm.NoteTypeEnum
import com.cyvitec.lib_common.http.CommonApiUtils
import com.cyvitec.lib_common.http.CommonSettingsApiUtils
import com.cyvitec.lib_common.local_db.LocalDBManager
import com.cyvitec.lib_common.smartpen.http.PenNoteApi
import com.cyvitec.lib_common.utils.FileUtil
import com.cyvitec.lib_common.utils.PathUtil
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.basis_data.SmartPenBean
import com.cyvitec.lib_net.http.HttpStatusCode
import com.cyvitec.lib_net.http.RetroFitResultFailListener
import com.cyvitec.lib_net.http.RetrofitResultListener
import com.cyvitec.lib_smartpen.util.SmartPenUtils
import com.cyvitec.lib_smartpen.util.UploadPenFile

import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import kr.neolab.sdk.ink.structure.Dot
import kr.neolab.sdk.ink.structure.Stroke

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

class SmartPenPresenter : SmartpenContract.Presenter {

    /**
     * Nullable so that network or database callbacks finishing after dropView are ignored rather
     * than reaching a detached view.
     */
    private var mView: SmartpenContract.View? = null

    override fun takeView(view: SmartpenContract.View) {
        mView = view
    }

    override fun dropView() {
        mView = null
    }

    override fun getPenMacAddress() {
        // Looks up the pen address keyed by the identifier of SIM slot 0. A failed request reports
        // null to the view, just like a success with no result, so the view handles a single null
        // case.
        CommonSettingsApiUtils.findBlueBarCodByPadCode(
            getPhoneIMEI(0),
            object :
                RetrofitResultListener<BaseResBean<String>> {
                override fun onResult(bean: BaseResBean<String>?) {
                    mView?.onGetPenMacAddress(bean?.result)
                }
            }, object : RetroFitResultFailListener {
                override fun onResultFail(errorMsg: String?) {
                    mView?.onGetPenMacAddress(null)
                }
            })
    }

    // Falls back to the device serial when no IMEI is available
    private fun getPhoneIMEI(slotIndex: Int): String {
        // The system service is fetched by its literal name "phone" and cast to TelephonyManager.
        val manager = Global.application.getSystemService("phone") as TelephonyManager
        // getImei is only called from API 26 up, where it may return null and the serial is used
        // instead; older versions read Build.SERIAL directly.
        return if (Build.VERSION.SDK_INT >= 26) {
            manager.getImei(slotIndex) ?: Build.getSerial()
        } else {
            Build.SERIAL
        }
    }

    override fun onPenDown(
        dot: Dot,
        index: Int
    ): Disposable {
        // Runs the lookup through runIoMethod. A miss and a thrown error both end in an empty
        // SmartPenBean, so the view gets a result for the same index either way.
        return LocalDBManager.getInstance().runIoMethod(
            FlowableOnSubscribe<SmartPenBean> {
                val bean =
                    LocalDBManager.getInstance().getSmartBean(dot.noteId, dot.pageId, dot.x, dot.y)
                // A stored bean counts as a hit only when its param is non-empty; a bean with an
                // empty param is treated like no bean.
                if (bean != null && !TextUtils.isEmpty(bean.param)) {
                    // Note id 0 takes its phase from the currently selected section. Any other
                    // note id uses the phase stored for that note in the local database.
                    if (dot.noteId == 0) {
                        bean.phase = Global.selectSection.sectionCode
                    } else {
                        bean.phase = LocalDBManager.getInstance().getSmartPhase(dot.noteId.toString())
                    }
                    it.onNext(bean)
                } else {
                    it.onNext(SmartPenBean())
                }

            }, Consumer<SmartPenBean> {
                mView?.onPenDownResult(it, index)
            }, Consumer<Throwable> {
                it.printStackTrace()
                mView?.onPenDownResult(SmartPenBean(), index)
            }, false
        )
    }

    override fun onReceiverTengElementCode(
        sa: Int,
        sb: Int,
        sc: Int,
        sd: Int,
        index: Int
    ): Disposable {
        // Same flow as onPenDown, but the match uses the four code parts plus index. A fresh bean
        // is then built that copies only section (as phase), action and param.
        return LocalDBManager.getInstance().runIoMethod(
            FlowableOnSubscribe<SmartPenBean> {
                val bean =
                    LocalDBManager.getInstance().getTengSmartBean(index, sa, sb, sc, sd)
                var pen: SmartPenBean? = null
                if (bean != null && !TextUtils.isEmpty(bean.param)) {
                    pen = SmartPenBean()
                    pen.phase = bean.section.toString()
                    pen.action = bean.action
                    pen.param = bean.param
                }
                if (pen != null && !TextUtils.isEmpty(pen.param)) {
                    it.onNext(pen)
                } else {
                    it.onNext(SmartPenBean())
                }

            }, Consumer<SmartPenBean> {
                mView?.onPenDownResult(it, index)
            }, Consumer<Throwable> {
                it.printStackTrace()
                mView?.onPenDownResult(SmartPenBean(), index)
            }, false
        )
    }

    override fun saveNote(strokes: List<Stroke>, page: Int, noteId: Int) {
        // Note id 0 on page 0 or 500 is ignored. For example, noteId 0 with page 500 returns here,
        // while noteId 0 with page 3 is saved as an undivided note with placeholder page info.
        if (noteId == 0 && (page == 0 || page == 500)) return
        if (noteId == 0) {
            textBookPage(strokes, null, page, noteId)
        } else {
            // For numbered notes, the phase lookup runs on the I/O flow. Strokes are saved only
            // when that phase equals the selected section code; otherwise they are dropped without
            // any callback.
            LocalDBManager.getInstance().runIoMethod(FlowableOnSubscribe<String> {
                it.onNext(LocalDBManager.getInstance().getSmartPhase(noteId.toString()))
            }, Consumer<String> {
                if (it == Global.selectSection.sectionCode) {
                    PenNoteApi.findBookByCodeAndCodePage(
                        noteId,
                        page,
                        object : RetrofitResultListener<BaseResBean<BookPageInfoBean>> {
                            override fun onResult(bean: BaseResBean<BookPageInfoBean>?) {
                                // A page that has a workbook is handled as a workbook note even if
                                // textbook info is also present. A failed lookup, or one with
                                // neither, saves nothing.
                                if (bean?.result != null && bean.code == HttpStatusCode.HttpSuccess.code) {
                                    //找到书
                                    if (bean.result?.workbookElectronicVo != null) {
                                        //找到作业
                                        workBookPage(
                                            strokes,
                                            bean.result?.workbookElectronicVo!!,
                                            page,
                                            noteId
                                        )
                                    } else if (bean.result?.textbookElectronicVo != null) {
                                        textBookPage(
                                            strokes,
                                            bean.result?.textbookElectronicVo,
                                            page,
                                            noteId
                                        )
                                    }
                                }
                            }
                        })
                }
            })
        }
    }

    private fun textBookPage(strokes: List<Stroke>, textBook: TextBookPageInfoBean?, pageId: Int, noteId: Int) {
        // With no page info, every field of the placeholder is 0 except pageId, so the create path
        // still sends the page.
        val reTextBookPage = textBook
                ?: TextBookPageInfoBean(0, 0, 0, 0, 0, pageId, 0)
        val noteType =
            if (noteId == 0) NoteTypeEnum.UndividedNote.code else NoteTypeEnum.TextBookNote.code
        PenNoteApi.getUserNoteByCodeAndCodePage(
            noteId,
            pageId,
            noteType,
            object : RetrofitResultListener<BaseResBean<TextBookNoteBean>> {

                // A missing note or any non-success code leads to creating a new note rather than
                // updating.
                override fun onResult(bean: BaseResBean<TextBookNoteBean>?) {
                    if (bean?.result != null && bean.code == HttpStatusCode.HttpSuccess.code) {
                        //如果有该页笔记 更新
                        updateTextBookNote(strokes, bean.result!!)
                    } else {
                        createTextBookNote(strokes, reTextBookPage, pageId, noteId)
                    }
                }
            })
    }

    private fun updateTextBookNote(strokes: List<Stroke>, textBookNote: TextBookNoteBean) {
        // Downloads the note's existing dot file, parses it as UploadPenFile JSON, and passes it
        // with the new strokes to saveDotFile before uploading.
        CommonApiUtils.downloadFile(textBookNote.imagePathHttp,
            object : RetrofitResultListener<ResponseBody> {
                override fun onResult(body: ResponseBody) {
                    val str = FileUtil.readResponseBody(body)
                    val uploadPenFile =
                        Gson().fromJson<UploadPenFile>(str, UploadPenFile::class.java)
                    val path = saveDotFile(uploadPenFile, strokes)
                    updateTextNoteImagePath(path, textBookNote.id)
                }
            }, object : RetroFitResultFailListener {
                override fun onResultFail(errorMsg: String?) {
                    // If the download fails, a new header is built from the first stroke, so the
                    // written file holds no previous content. Indexing strokes[0] requires a
                    // non-empty stroke list.
                    val uploadPenFile = initUploadPenFile(strokes[0])
                    val path = saveDotFile(uploadPenFile, strokes)
                    updateTextNoteImagePath(path, textBookNote.id)
                }
            })
    }

    private fun updateTextNoteImagePath(path: String, id: Int) {
        // The id is set now; imagePath is added only after a successful upload, so the update
        // always carries the new URL.
        val sendObj = JsonObject()
        sendObj.addProperty("id", id)
        uploadFile(path, object : RetrofitResultListener<BaseResBean<UploadFileResultBean>> {
            override fun onResult(bean: BaseResBean<UploadFileResultBean>?) {
                if (bean?.result != null && bean.code == HttpStatusCode.HttpSuccess.code) {
                    sendObj.addProperty("imagePath", bean.result?.url)
                    val mediaType = MediaType.parse("application/json")
                    // The text-book update sends a single JSON object, whereas creation sends an
                    // array.
                    val body = RequestBody.create(mediaType, sendObj.toString())
                    PenNoteApi.updateUserNote(
                        body,
                        object : RetrofitResultListener<BaseResBean<*>> {
                            override fun onResult(bean: BaseResBean<*>?) {
                                // The local file is deleted only after the update call answers. A
                                // failed upload leaves it on disk.
                                File(path).delete()
                            }
                        })
                }
            }
        })
    }

    private fun createTextBookNote(
        strokes: List<Stroke>,
        textBook: TextBookPageInfoBean,
        pageId: Int,
        noteId: Int
    ) {
        // Numbered notes whose page info has subjectId 0 are not created. The zero placeholder
        // only occurs for note id 0, which passes this check.
        if (noteId != 0 && textBook.subjectId == 0) return
        val sendObj = JsonObject()
        sendObj.addProperty("chapterId", textBook.chapterId)
        sendObj.addProperty("code", noteId)
        sendObj.addProperty("codePage", pageId)
        sendObj.addProperty("courseId", textBook.courseId)
        val noteType =
            if (noteId == 0) NoteTypeEnum.UndividedNote.code else NoteTypeEnum.TextBookNote.code
        sendObj.addProperty("noteType", noteType)
        sendObj.addProperty("pageNo", textBook.pageNumber)
        sendObj.addProperty("speechId", textBook.speechId)
        sendObj.addProperty("subjectId", textBook.subjectId)
        sendObj.addProperty("textbookId", textBook.textBookId)
        // Video id and offset time are always sent as 0 for pen notes.
        sendObj.addProperty("videoId", 0)
        sendObj.addProperty("offsetTime", 0)

        // The file is written before upload, and the same path is reused to delete it after
        // createUserNote answers.
        val uploadPenFile = initUploadPenFile(strokes[0])
        val path = saveDotFile(uploadPenFile, strokes)
        uploadFile(path, object : RetrofitResultListener<BaseResBean<UploadFileResultBean>> {
            override fun onResult(bean: BaseResBean<UploadFileResultBean>?) {
                if (bean?.result != null && bean.code == HttpStatusCode.HttpSuccess.code) {
                    sendObj.addProperty("imagePath", bean.result?.url)
                    val sendArray = JsonArray()
                    // createUserNote expects an array, so the single note is wrapped in a
                    // one-element array.
                    sendArray.add(sendObj)
                    val mediaType = MediaType.parse("application/json")
                    val body = RequestBody.create(
                        mediaType,
                        sendArray.toString()
                    )
                    PenNoteApi.createUserNote(
                        body,
                        object : RetrofitResultListener<BaseResBean<*>> {
                            override fun onResult(bean: BaseResBean<*>?) {
                                File(path).delete()
                            }
                        }, Schedulers.io()
                    )
                }
            }
        })
    }

    private fun uploadFile(
        path: String,
        success: RetrofitResultListener<BaseResBean<UploadFileResultBean>>
    ) {
        // The file is read when the request is sent, so it must stay on disk until the upload
        // finishes; the callers delete it only afterwards.
        val file = File(path)
        val requestMultipartBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("file", file.name, requestMultipartBody)
        // The file is sent as form field "file" under its own name, with "app" as the first
        // argument, on the I/O scheduler.
        CommonApiUtils.uploadFile("app", part, success, Schedulers.io())
    }

    private fun workBookPage(
        strokes: List<Stroke>,
        workBook: WorkbookElectronicVoBean,
        pageId: Int,
        noteId: Int
    ) {
        // Codes are passed as strings here. Only the first note returned is updated; an empty
        // list, a failed call or a non-success code all lead to creating one.
        PenNoteApi.findWorkbookNote(
            noteId.toString(),
            pageId.toString(),
            object : RetrofitResultListener<BaseResBean<List<WorkBookNoteBean>>> {
                override fun onResult(bean: BaseResBean<List<WorkBookNoteBean>>?) {

                    if (bean?.result != null && bean.code == HttpStatusCode.HttpSuccess.code) {
                        if (bean.result!!.isNotEmpty()) {
                            //如果有该页笔记 更新
                            updateWorkBookNote(strokes, bean.result!![0])
                            return
                        }
                    }
                    createWorkBookNote(strokes, workBook, pageId, noteId)
                }
            })
    }

    private fun updateWorkBookNote(strokes: List<Stroke>, workBookNote: WorkBookNoteBean) {
        // Downloads the stored dot file and saves it with the new strokes. On download failure it
        // starts a fresh file from the first stroke, like the text-book update. It then calls the
        // (path, id) overload below.
        CommonApiUtils.downloadFile(workBookNote.getImagePathHttp(),
            object : RetrofitResultListener<ResponseBody> {
                override fun onResult(body: ResponseBody) {
                    val str = FileUtil.readResponseBody(body)
                    val uploadPenFile =
                        Gson().fromJson<UploadPenFile>(str, UploadPenFile::class.java)
                    val path = saveDotFile(uploadPenFile, strokes)
                    updateWorkBookNote(path, workBookNote.id)
                }
            }, object : RetroFitResultFailListener {
                override fun onResultFail(errorMsg: String?) {
                    val uploadPenFile = initUploadPenFile(strokes[0])
                    val path = saveDotFile(uploadPenFile, strokes)
                    updateWorkBookNote(path, workBookNote.id)
                }
            })
    }

    /**
     * The overload with the same name that takes a path and id uploads the file and posts the URL.
     * It is chosen by argument types, not by name.
     */
    private fun updateWorkBookNote(path: String, id: Int) {
        val sendObj = JsonObject()
        sendObj.addProperty("id", id)
        uploadFile(path, object : RetrofitResultListener<BaseResBean<UploadFileResultBean>> {
            override fun onResult(bean: BaseResBean<UploadFileResultBean>?) {
                if (bean?.result != null && bean.code == HttpStatusCode.HttpSuccess.code) {
                    sendObj.addProperty("imagePath", bean.result?.url)
                    // Unlike the text-book update, the JsonObject is passed straight to the API
                    // instead of being wrapped in a RequestBody.
                    PenNoteApi.updateWorkBookNote(
                        sendObj,
                        object : RetrofitResultListener<BaseResBean<*>> {
                            override fun onResult(bean: BaseResBean<*>?) {
                                File(path).delete()
                            }
                        })
                }
            }
        })
    }

    private fun createWorkBookNote(
        strokes: List<Stroke>,
        workBook: WorkbookElectronicVoBean,
        pageId: Int,
        noteId: Int
    ) {
        val sendObj = JsonObject()
        sendObj.addProperty("code", noteId)
        sendObj.addProperty("codePage", pageId)
        // Workbook notes are created with the TextBookNote type code, and parentId and subjectId
        // are fixed at 0.
        sendObj.addProperty("noteType", NoteTypeEnum.TextBookNote.code)
        sendObj.addProperty("pageNo", workBook.pageNumber)
        sendObj.addProperty("parentId", 0)
        sendObj.addProperty("subjectId", 0)
        sendObj.addProperty("workbookId", workBook.workbookId)
        // workbookNoteId takes the id of the workbook page info returned by the page lookup.
        sendObj.addProperty("workbookNoteId", workBook.id)

        val uploadPenFile = initUploadPenFile(strokes[0])
        val path = saveDotFile(uploadPenFile, strokes)
        uploadFile(path, object : RetrofitResultListener<BaseResBean<UploadFileResultBean>> {
            override fun onResult(bean: BaseResBean<UploadFileResultBean>?) {
                if (bean?.result != null && bean.code == HttpStatusCode.HttpSuccess.code) {
                    sendObj.addProperty("imagePath", bean.result?.url)
                    PenNoteApi.createWorkbookNote(
                        sendObj,
                        object : RetrofitResultListener<BaseResBean<*>> {
                            override fun onResult(bean: BaseResBean<*>?) {
                                File(path).delete()
                            }
                        })
                }
            }
        })
    }

    private fun initUploadPenFile(
        stroke: Stroke
    ): UploadPenFile {
        // The header copies noteId, pageId, ownerId and sectionId from the one stroke given;
        // callers always pass the first stroke.
        val uploadPenFile = UploadPenFile()
        uploadPenFile.noteId = stroke.noteId
        uploadPenFile.pageId = stroke.pageId
        uploadPenFile.ownerId = stroke.ownerId
        uploadPenFile.sectionId = stroke.sectionId
        return uploadPenFile
    }

    private fun saveDotFile(
        uploadPenFile: UploadPenFile, strokeList: List<Stroke>
    ): String {
        // Writes under PathUtil.BASE_FILE and returns the path that uploadFile reads and that is
        // later deleted.
        val path =
            SmartPenUtils.saveDotFile(PathUtil.BASE_FILE, uploadPenFile, strokeList)
        return path
    }
}
