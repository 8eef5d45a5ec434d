/*
 * Carries out ExamNoteContract requests through the note and upload helpers and hands each answer
 * to the view set by takeView. It checks for null because dropView can clear the view before a
 * response arrives. addNote chains two requests: it uploads the local image, then creates the
 * question note with the returned URL. The isLoadData flag lets only one add run at a time.
 */
package com.cyvitec.note.contract;

import com.google.gson.JsonObject;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.note.http.NoteApiUtil;

import java.io.File;
import java.util.Map;

public class ExamNotePresenter implements ExamNoteContract.Presenter {

    private ExamNoteContract.View mView;
    /**
     * Set while addNote is running; a second addNote call is dropped while it is true. A missing
     * file, an upload that does not succeed and the createQuestionNote callbacks clear it.
     */
    private boolean isLoadData;

    @Override
    public void takeView(ExamNoteContract.View view) {
        mView = view;
    }

    @Override
    public void dropView() {
       mView = null;
    }

    @Override
    public void getNoteList(String questionId, String subjectId) {
        // The error lambda is empty, so the view is called only when a response arrives.
        NoteApiUtil.Companion.findByQuestionId(questionId, baseResBean -> {
            if (mView!=null){
                mView.onGetNoteList(baseResBean);
            }
        }, throwable -> {
        });
    }

    @Override
    public void deleteNote(String id,int position) {
        NoteApiUtil.Companion.deleteQuestionNote(id, baseResBean -> {
            if (mView!=null){
                mView.onDeleteNote(baseResBean,position,true);
            }
        }, throwable -> {
            if (mView!=null){
                mView.onDeleteNote(null,position,false);
            }
        });
    }

    @Override
    public void addNote(Map<String, String> options,File file) {
        if(isLoadData){
            return;
        }

        // Set before the file check, so a second call made before this one completes returns at
        // once; the exits below clear it again.
        isLoadData = true;

        if(file==null||!file.exists()){
            ToastUtils.INSTANCE.show("文件不存在");
            isLoadData = false;
            return;
        }

        // Fixed fields are 0 and noteType is 1. The three ids come from the options keys
        // QuestionId, BookId and ChapterId, and Gson writes a missing key as JSON null.
        JsonObject params = new JsonObject();
        params.addProperty("code",0);
        params.addProperty("CodePage",0);
        params.addProperty("noteType",1);
        params.addProperty("pageNo",0);
        params.addProperty("questionId",options.get("QuestionId"));//题目 ID
        params.addProperty("subjectId",0);
        params.addProperty("workbookId",options.get("BookId"));//书本 ID
        params.addProperty("workbookNoteId",options.get("ChapterId"));//书本的章 ID

        CommonApiUtils.Companion.uploadFile("app", file, baseResBean -> {
            if (baseResBean!=null){
                if (baseResBean.getCode() == HttpStatusCode.HttpSuccess.getCode() &&
                        baseResBean.getResult()!=null){
                    // imagePath joins params only after the upload returns its URL, so the
                    // captured object is complete before createQuestionNote sends it.
                    params.addProperty("imagePath",baseResBean.getResult().getUrl());
                    NoteApiUtil.Companion.createQuestionNote(params, baseResBean1 -> {
                        if (mView!=null){
                            mView.onAddNote(baseResBean1,true);
                        }
                        // The local image is deleted only after the note is created; a failed
                        // create leaves it on disk.
                        try {
                            file.delete();
                        }catch (Exception e){

                        }
                        isLoadData = false;
                    }, throwable -> {
                        if (mView!=null){
                            mView.onAddNote(null,false);
                        }
                        isLoadData = false;
                    });
                }
            }
            // Catches every upload outcome the branch above skipped (null response, other code or
            // no result) and reports failure. The two conditions are exact opposites, so only one
            // of them runs.
            if (baseResBean==null || baseResBean.getCode() != HttpStatusCode.HttpSuccess.getCode()
                    || baseResBean.getResult()==null){
                isLoadData = false;
                if (mView!=null) mView.onAddNote(null,false);
            }
        });

    }
}
