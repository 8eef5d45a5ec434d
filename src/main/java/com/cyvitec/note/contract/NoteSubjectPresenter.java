/*
 * Presenter for the subject notes screen. It fetches course, chapter and speech lists with note
 * counts from the notes API and turns each server item into the shared LessonRelationBean,
 * VolumeBean or SpeechBean before passing the list to the attached view. Paged note loading builds
 * a JSON body from a filter map, and a page counter and a has-next-page flag persist in fields
 * between calls until a pageIndex of "0" resets them. When the view is a NoteSubjectActivity, the
 * presenter also drives that activity's loading indicator and clears its adapters directly. Adding
 * a note first uploads a file, then creates the note with the URL the upload returns.
 */
package com.cyvitec.note.contract;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_common.smartpen.http.PenNoteApi;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_net.bean.basis_data.LessonRelationBean;
import com.cyvitec.lib_net.bean.basis_data.SpeechBean;
import com.cyvitec.lib_net.bean.basis_data.VolumeBean;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.note.bean.ChapterFilterBean;
import com.cyvitec.note.bean.CourseFilterBean;
import com.cyvitec.note.bean.SpeechFilterBean;
import com.cyvitec.note.http.NoteApiUtil;
import com.cyvitec.note.ui.activity.NoteSubjectActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NoteSubjectPresenter implements NoteSubjectContract.Presenter {
    private NoteSubjectContract.View mView;
    /**
     * Number of the last page requested. It is 0 before any request, so the first request after a
     * reset sends page 1.
     */
    private int page = 0;
    /**
     * Set to false when a page comes back with empty content. While false, calls with a non-"0"
     * pageIndex return without a request, until pageIndex "0" sets it true again.
     */
    private Boolean isHaveNextPageData = true;

    @Override
    public void takeView(NoteSubjectContract.View view) {
        mView = view;
    }

    @Override
    public void dropView() {
        // Every callback checks mView for null, so results that arrive after this are discarded.
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void loadLesson(String subjectId, boolean isRefresh) {
        // isRefresh is only passed through to the view. A failed request, or a null response or
        // result, produces no view callback.
        NoteApiUtil.Companion.findCourseNoteBySubjectId(subjectId, res -> {
            if (res != null && res.getResult() != null) {
                List<LessonRelationBean> lstLesson = new ArrayList<>();
                for (CourseFilterBean lessonNoteBean : res.getResult().getCourseNoteVoList()) {
                    LessonRelationBean lessonRelationBean = new LessonRelationBean();
                    lessonRelationBean.setCount(lessonNoteBean.getCount());
                    lessonRelationBean.setLessonId(String.valueOf(lessonNoteBean.getCourseId()));
                    lessonRelationBean.setLessonName(lessonNoteBean.getCourseName());
                    // Every lesson gets the same total from the top of the response, not a
                    // per-course value.
                    lessonRelationBean.setSubjectNoteCount(res.getResult().getCount());
                    lstLesson.add(lessonRelationBean);
                }
                //回调给页面
                if (mView != null) {
                    mView.onLoadLesson(lstLesson, isRefresh);
                }
            }
        }, error -> {
        });
    }

    @Override
    public void loadVolume(String lessonId, String topicId, boolean isRefresh) {
        // Only lessonId is sent. The view receives one VolumeBean per chapter in server order.
        NoteApiUtil.Companion.findChapterNoteByCourseId(lessonId, res -> {
            if (res != null && res.getResult() != null) {
                List<VolumeBean> lstVolume = new ArrayList<>();
                for (ChapterFilterBean chapterNoteBean : res.getResult()) {
                    VolumeBean volumeBean = new VolumeBean();
                    volumeBean.setCount(chapterNoteBean.getCount());
                    volumeBean.setVolumeName(chapterNoteBean.getChapterName());
                    // Both ID setters get the same chapter id string, so either getter on the bean
                    // yields it.
                    volumeBean.setVolumeID(String.valueOf(chapterNoteBean.getChapterId()));
                    volumeBean.setVolumeId(String.valueOf(chapterNoteBean.getChapterId()));
                    lstVolume.add(volumeBean);
                }
                //回调给页面
                if (mView != null) {
                    mView.onLoadVolume(lstVolume, isRefresh);
                }
            }
        }, error -> {
        });
    }

    @Override
    public void loadSpeech(String volumeId, boolean isRefresh) {
        // Same flow as the chapter load, one level down: each chapter's speeches become
        // SpeechBeans, and failures produce no callback.
        NoteApiUtil.Companion.findSpeechNoteByChapterId(volumeId, res -> {
            if (res != null && res.getResult() != null) {
                List<SpeechBean> lstSpeech = new ArrayList<>();
                for (SpeechFilterBean speechNoteBean : res.getResult()) {
                    SpeechBean speechBean = new SpeechBean();
                    speechBean.setCount(speechNoteBean.getCount());
                    speechBean.setSpeechName(speechNoteBean.getSpeechName());
                    speechBean.setSpeechId(String.valueOf(speechNoteBean.getSpeechId()));
                    lstSpeech.add(speechBean);
                }
                //回调给页面
                if (mView != null) {
                    mView.onLoadSpeech(lstSpeech, isRefresh);
                }
            }
        }, error -> {
        });
    }

    @Override
    public void deleteUserNote(String noteId) {
        // The raw response is forwarded even when null, always with a fixed -1 as the second
        // argument. Errors produce no callback.
        NoteApiUtil.Companion.deleteUserNoteById(noteId, res -> {
            //回调给页面
            if (mView != null) {
                mView.onDeleteUserNote(res, -1);
            }
        }, error -> {
        });
    }

    @Override
    public void loadNoteData(Map<String, String> params, String pageSize, String pageIndex, String noteType, boolean isOrderIndex) {
        // Activity-specific preparation runs only when the view is a NoteSubjectActivity. Other
        // views get no loading indicator and no adapter clearing from here.
        if (mView != null && mView instanceof NoteSubjectActivity) {
            // 正常加载数据
            ((NoteSubjectActivity) mView).isLoadData = true;
            ((NoteSubjectActivity) mView).showAppLoading("数据加载中");
            // 页面重置排序
            if (isOrderIndex) {
                ((NoteSubjectActivity) mView).reSetorderIndex();
            }
            // 页面重置adapter数据
            if (((NoteSubjectActivity) mView).jiaoCaiAdapter != null && pageIndex.equals("0")) {
                ((NoteSubjectActivity) mView).jiaoCaiAdapter.getDataList().clear();
            }
            if (((NoteSubjectActivity) mView).tupianAdapter != null && pageIndex.equals("0")) {
                ((NoteSubjectActivity) mView).tupianAdapter.getDataList().clear();
            }
            if (((NoteSubjectActivity) mView).shouGaoAdapter != null && pageIndex.equals("0")) {
                ((NoteSubjectActivity) mView).shouGaoAdapter.getDataList().clear();
            }
            if (((NoteSubjectActivity) mView).kuaiZhaoAdapter != null && pageIndex.equals("0")) {
                ((NoteSubjectActivity) mView).kuaiZhaoAdapter.getDataList().clear();
            }
        }
        //是否重新开始分页加载数据
        if (pageIndex.equals("0")) {
            isHaveNextPageData = true;
            page = 0;
        }
        // After an empty page, later calls skip the network, hand the view null content and hide
        // the loading indicator, just as a failure does.
        if (!isHaveNextPageData) {
            //清空fragment数据
            if (mView != null) {
                mView.onLoadNoteData(null, noteType, pageIndex);
                if (mView instanceof NoteSubjectActivity) {
                    ((NoteSubjectActivity) mView).isLoadData = false;
                    ((NoteSubjectActivity) mView).closeAppLoading();
                }
            }
            return;
        }
        JsonObject bodyObject = new JsonObject();
        // The counter advances before the request and steps back if the request fails, so a
        // retry asks for the same page.
        page++;
        bodyObject.addProperty("page", page);
        // pageSize and noteType must be decimal integer strings. Integer.valueOf throws
        // NumberFormatException before any request is sent, and by then page has already been
        // incremented.
        bodyObject.addProperty("size", Integer.valueOf(pageSize));

        JsonObject paramsObject = new JsonObject();
        // The nested bean object is attached first and filled afterwards. The parent holds the
        // same JsonObject, so the properties added below still appear in the body.
        bodyObject.add("bean", paramsObject);
        paramsObject.addProperty("noteType", Integer.valueOf(noteType));
        // The filter keys are renamed for the server: lessonId becomes courseId and volumeId
        // becomes chapterId. A key that is present must map to a non-null integer string, because
        // requireNonNull and Integer.valueOf throw otherwise.
        if (params.containsKey("subjectId")) {
            paramsObject.addProperty("subjectId", Integer.valueOf(Objects.requireNonNull(params.get("subjectId"))));
        }
        if (params.containsKey("lessonId")) {
            paramsObject.addProperty("courseId", Integer.valueOf(Objects.requireNonNull(params.get("lessonId"))));
        }
        if (params.containsKey("volumeId")) {
            paramsObject.addProperty("chapterId", Integer.valueOf(Objects.requireNonNull(params.get("volumeId"))));
        }
        if (params.containsKey("speechId")) {
            paramsObject.addProperty("speechId", Integer.valueOf(Objects.requireNonNull(params.get("speechId"))));
        }
        // The sort field defaults to "id" and the direction to "DESC". A given isDesc value is
        // upper-cased, so "asc" is sent as "ASC".
        if (params.containsKey("order")) {
            paramsObject.addProperty("field", params.get("order"));
        } else {
            paramsObject.addProperty("field", "id");
        }
        if (params.containsKey("isDesc")) {
            paramsObject.addProperty("sort", Objects.requireNonNull(params.get("isDesc")).toUpperCase(Locale.getDefault()));
        } else {
            paramsObject.addProperty("sort", "DESC");
        }
        // Example with pageSize "20", noteType "1" and only subjectId "5" on a fresh load:
        // {"page":1,"size":20,"bean":{"noteType":1,"subjectId":5,"field":"id","sort":"DESC"}}.
        RequestBody paramsBody = RequestBody.create(MediaType.parse("application/json"), bodyObject.toString());

        NoteApiUtil.Companion.findByPageUserNote(paramsBody,
                res -> {
                    if (mView != null) {
                        if (res != null && res.getResult() != null) {
                            // Empty content marks the end of the data. A null response or result
                            // leaves the flag unchanged and sends no data callback, but the
                            // loading indicator is still closed.
                            isHaveNextPageData = !res.getResult().getContent().isEmpty();
                            mView.onLoadNoteData(res.getResult().getContent(), noteType, pageIndex);
                        }
                        if (mView instanceof NoteSubjectActivity) {
                            ((NoteSubjectActivity) mView).isLoadData = false;
                            ((NoteSubjectActivity) mView).closeAppLoading();
                        }
                    }
                },
                error -> {
                    // bodyObject holds the page this request sent. The counter moves back only if
                    // no later call has advanced it: a failed page 3 with page still at 3 drops it
                    // to 2, but if another load has moved it to 4, it stays.
                    if (page == bodyObject.get("page").getAsInt()) {
                        page--;
                    }
                    if (mView != null) {
                        //清空fragment数据
                        mView.onLoadNoteData(null, noteType, pageIndex);
                        if (mView instanceof NoteSubjectActivity) {
                            ((NoteSubjectActivity) mView).isLoadData = false;
                            ((NoteSubjectActivity) mView).closeAppLoading();
                        }
                    }
                }
        );
    }

    @Override
    public void addUserNote(Map<String, String> noteParams, File file) {
        //需要先上传文件
        if (file != null && file.exists()) {
            // The file is sent as the multipart form field "file" under its own name, to the "app"
            // upload target.
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part fileRequest = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
            CommonApiUtils.Companion.uploadFile("app", fileRequest, result -> {
                // Only a success code continues. On any other outcome nothing more happens and the
                // local file is not deleted.
                if (result != null && result.getCode() == HttpStatusCode.HttpSuccess.getCode()) {                   //走添加笔记的接口，已经将文件上传到笔记服务器
                    JsonObject jsonObject = new JsonObject();
                    // noteParams must hold chapterId, courseId, noteType, speechId and subjectId
                    // as integer strings, or Integer.valueOf throws inside the callback. The
                    // remaining position and id fields are fixed at 0.
                    jsonObject.addProperty("chapterId", Integer.valueOf(noteParams.get("chapterId")));
                    jsonObject.addProperty("code", 0);
                    jsonObject.addProperty("codePage", 0);
                    jsonObject.addProperty("courseId", Integer.valueOf(noteParams.get("courseId")));
                    jsonObject.addProperty("noteType", Integer.valueOf(noteParams.get("noteType")));
                    jsonObject.addProperty("pageNo", 0);
                    jsonObject.addProperty("speechId", Integer.valueOf(noteParams.get("speechId")));
                    jsonObject.addProperty("subjectId", Integer.valueOf(noteParams.get("subjectId")));
                    jsonObject.addProperty("textbookId", 0);
                    jsonObject.addProperty("videoId", 0);
                    jsonObject.addProperty("offsetTime", 0);
                    // 图片路径
                    jsonObject.addProperty("imagePath", result.getResult().getUrl());
                    // The create call takes an array, so the single note is wrapped in a
                    // one-element JSON array.
                    JsonArray bodyArray = new JsonArray();
                    bodyArray.add(jsonObject);
                    RequestBody paramsBody = RequestBody.create(MediaType.parse("application/json"), bodyArray.toString());
                    PenNoteApi.Companion.createUserNote(paramsBody, res -> {
                        if (mView != null && res != null) {
                            mView.onAddUserNote(res);
                        }
                        //删除已上传的本地文件
                        file.delete();
                    }, AndroidSchedulers.mainThread());
                }
            });
        } else {
            // A null or missing file shows a toast and makes no request.
            ToastUtils.INSTANCE.show("文件不存在");
        }
    }

    @Override
    public void getNoteCount(Map<String, String> params) {
        // Unlike loadNoteData, these ids are added as JSON strings rather than parsed integers,
        // with the same courseId and chapterId renames.
        JsonObject bodyObject = new JsonObject();
        if (params.containsKey("subjectId")) {
            bodyObject.addProperty("subjectId", params.get("subjectId"));
        }
        if (params.containsKey("lessonId")) {
            bodyObject.addProperty("courseId", params.get("lessonId"));
        }
        if (params.containsKey("volumeId")) {
            bodyObject.addProperty("chapterId", params.get("volumeId"));
        }
        if (params.containsKey("speechId")) {
            bodyObject.addProperty("speechId", params.get("speechId"));
        }
        // Request errors are ignored, so the view gets no count update on failure.
        NoteApiUtil.Companion.findNoteTypeCountByCondition(bodyObject, res -> {
                    if (mView != null) {
                        mView.onGetNoteCount(res.getResult());
                    }
                },
                //请求异常
                error -> {});
    }
}
