/*
 * Feeds the note-move picker and performs the move. The load methods fetch subjects, courses,
 * chapters and speeches and rewrap each server filter row into the shared lesson, volume and
 * speech beans before passing the list to the view. copyUserNote takes the notes left in
 * ConstantUtil.selectTextBookList and sends one create request holding a copy of each note for
 * every chosen target. It deletes the originals only after that request succeeds, so a move is a
 * copy followed by a delete. On an early exit or a failure it resets the NoteMoveActivity loading
 * state directly.
 */
package com.cyvitec.note.contract;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.enumm.NoteTypeEnum;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_common.smartpen.http.PenNoteApi;
import com.cyvitec.lib_net.bean.basis_data.LessonRelationBean;
import com.cyvitec.lib_net.bean.basis_data.SpeechBean;
import com.cyvitec.lib_net.bean.basis_data.VolumeBean;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.note.bean.ChapterFilterBean;
import com.cyvitec.note.bean.CourseFilterBean;
import com.cyvitec.note.bean.SpeechFilterBean;
import com.cyvitec.note.constant.ConstantUtil;
import com.cyvitec.note.http.NoteApiUtil;
import com.cyvitec.note.ui.activity.NoteMoveActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NoteMovePresenter implements NoteMoveContract.Presenter {
    private NoteMoveContract.View mView;

    @Override
    public void takeView(NoteMoveContract.View view) {
        mView = view;
    }


    @Override
    public void dropView() {
        if (mView!=null){
            mView = null;
        }
    }

    @Override
    public void loadSubject() {
        CommonApiUtils.Companion.getAllSubject(bean -> {
            // Null responses or null results are dropped without calling the view.
            if (bean!=null&&bean.getResult()!=null){
                if (mView!=null){
                    mView.onLoadSubject(bean.getResult());
                }
            }
        });
    }

    @Override
    public void loadLesson(String subjectId) {
        NoteApiUtil.Companion.findCourseNoteBySubjectId(subjectId, result -> {
            if (result!=null&&result.getResult()!=null){
                List<LessonRelationBean> list = new ArrayList<>();

                // Each course row becomes one LessonRelationBean, and subjectNoteCount repeats the
                // subject-wide total from the response on every row.
                for (CourseFilterBean courseNoteVoList : result.getResult().getCourseNoteVoList()) {
                    LessonRelationBean bean1 = new LessonRelationBean();
                    bean1.setCount(courseNoteVoList.getCount());
                    bean1.setLessonId(String.valueOf(courseNoteVoList.getCourseId()));
                    bean1.setLessonName(courseNoteVoList.getCourseName());
                    bean1.setSubjectNoteCount(result.getResult().getCount());
                    list.add(bean1);
                }
                if (mView!=null){
                    mView.onLoadLesson(list);
                }
            }
        }, error -> {

        });
    }

    @Override
    public void loadVolume(String lessonId, String topicId) {
        NoteApiUtil.Companion.findChapterNoteByCourseId(lessonId, result -> {
            if(result!=null && result.getResult()!=null ){
                List<VolumeBean> list = new ArrayList<>();
                for (ChapterFilterBean filterBean : result.getResult()) {
                    VolumeBean bean1 = new VolumeBean();
                    bean1.setCount(filterBean.getCount());
                    bean1.setVolumeName(filterBean.getChapterName());
                    // The chapter id goes into both setVolumeID and setVolumeId, so either
                    // property reads the same value.
                    bean1.setVolumeID(String.valueOf(filterBean.getChapterId()));
                    bean1.setVolumeId(String.valueOf(filterBean.getChapterId()));
                    list.add(bean1);
                }
                if (mView!=null){
                    mView.onLoadVolume(list);
                }
            }
        }, error -> { });
    }

    @Override
    public void loadSpeech(String volumeId) {
        NoteApiUtil.Companion.findSpeechNoteByChapterId(volumeId, result -> {
            if (result!=null && result.getResult()!=null){
                List<SpeechBean> list = new ArrayList<>();
                for (SpeechFilterBean speechFilterBean : result.getResult()) {
                    SpeechBean bean1 = new SpeechBean();
                    bean1.setCount(speechFilterBean.getCount());
                    bean1.setSpeechName(speechFilterBean.getSpeechName());
                    // Speech ids are stored as strings, like the ids built at the other levels.
                    bean1.setSpeechId(String.valueOf(speechFilterBean.getSpeechId()));
                    list.add(bean1);
                }
                if (mView!=null){
                    mView.onLoadSpeech(list);
                }
            }
        }, error -> {});
    }

    //{"SubjectId":"4","LessonId":"3840","VolumeId":"22056","22056":"31185"}
    @Override
    public void copyUserNote(Map<String, String> options) {
        List<TextBookNoteBean> selectTextBookList = ConstantUtil.selectTextBookList;
        // With no hand-off list nothing is sent. A NoteMoveActivity view gets its loading closed
        // and isMoveData cleared; other views get no callback.
        if (selectTextBookList==null){
            if (mView instanceof NoteMoveActivity){
                NoteMoveActivity mThis = (NoteMoveActivity) mView;
                mThis.closeAppLoading();
                mThis.isMoveData = false;
            }
            return;
        }
        JsonArray jsonArray = new JsonArray();

        // Template with every target id at 0. Each level below deep-copies before adding ids, so
        // one note's targets never leak into another's.
        JsonObject object = new JsonObject();
        object.addProperty("subjectId",options.get("SubjectId"));
        object.addProperty("textbookId",0);
        object.addProperty("videoId",0);
        object.addProperty("offsetTime",0);
        object.addProperty("courseId",0);
        object.addProperty("chapterId",0);
        object.addProperty("speechId",0);

        JsonArray oldNoteId = new JsonArray();  //需要删除的用户笔记id

        // An empty list still reaches the create request, with an empty array.
        for (TextBookNoteBean textBookNoteBean : selectTextBookList) {
            JsonObject o1 = object.deepCopy();
            // Each original id is added once per note, however many targets it is copied to.
            oldNoteId.add(textBookNoteBean.getId());
            // UndividedNote copies become ManuscriptNote; every other type is kept.
            o1.addProperty("noteType",
                    textBookNoteBean.getNoteType() == NoteTypeEnum.UndividedNote.code
                    ?NoteTypeEnum.ManuscriptNote.code:textBookNoteBean.getNoteType());
            o1.addProperty("imagePath",textBookNoteBean.getImagePath());
            o1.addProperty("code",textBookNoteBean.getCode());
            o1.addProperty("codePage",textBookNoteBean.getCodePage());
            o1.addProperty("pageNo",textBookNoteBean.getPageNo());


            String lessonId = options.get("LessonId");
            // An empty or missing LessonId stops here, and the copy keeps course, chapter and
            // speech at 0.
            if (TextUtils.isEmpty(lessonId)){
                jsonArray.add(o1);
                continue;
            }
            o1.addProperty("courseId",lessonId);

            String splitStr = ",";
            String volumeId = options.get("VolumeId");
            // Without a VolumeId the copy targets the whole course.
            if (TextUtils.isEmpty(volumeId)){
                jsonArray.add(o1);
                continue;
            }

            String[] split = volumeId.split(splitStr);
            for (String volume : split) {
                JsonObject o2 = o1.deepCopy();
                o2.addProperty("chapterId",volume);

                // A volume's speech ids are looked up with the volume id itself as the key.
                String s = options.get(String.valueOf(volume));
                if (TextUtils.isEmpty(s)){
                    jsonArray.add(o2);
                    continue;
                }

                String[] split1 = s.split(splitStr);
                for (String speech : split1) {
                    JsonObject o3 = o2.deepCopy();
                    o3.addProperty("speechId",speech);
                    jsonArray.add(o3);
                }
            }


        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonArray.toString());

        PenNoteApi.Companion.createUserNote(body, baseResBean -> {
            if (baseResBean!=null&& baseResBean.getCode() == HttpStatusCode.HttpSuccess.getCode()){
                // The originals are deleted only after the create succeeds; the view is told once the
                // delete has answered, whatever its result.
                NoteApiUtil.Companion.deleteUserNoteById(oldNoteId, deleteResBean -> {
                    if (mView!=null){
                        mView.onMoveUserNote(baseResBean);
                    }
                }, throwable -> {
                    if (mView!=null){
                        mView.onMoveUserNote(baseResBean);
                    }
                });
            }else {
                // A null response or another code skips the delete and never calls onMoveUserNote;
                // the activity is reset the same way as the empty-list exit.
                if (mView!=null && mView instanceof NoteMoveActivity){
                    // This local mView shadows the field, which is read through this.mView.
                    NoteMoveActivity mView = (NoteMoveActivity) this.mView;
                    mView.closeAppLoading();
                    mView.isMoveData = false;
                }
            }
        }, AndroidSchedulers.mainThread());
    }


}
