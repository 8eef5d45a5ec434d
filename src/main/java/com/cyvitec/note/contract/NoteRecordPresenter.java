/*
 * Runs the note record screen's requests for the view passed to the constructor, until dropView
 * clears it. Screenshot notes come back in one page of size Integer.MAX_VALUE, sorted by id
 * descending. Saving a sub note uploads the image, creates the sub note with its URL, optionally
 * saves text on the user note, then reloads the sub note list. The isLoadData flag is shared by
 * the save and both deletes, keeps them from overlapping, and is cleared as those requests
 * complete.
 */
package com.cyvitec.note.contract;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cyvitec.lib_common.bean.SubUserNote;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.enumm.NoteTypeEnum;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_common.smartpen.http.PenNoteApi;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.note.http.NoteApiUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NoteRecordPresenter implements NoteRecordContract.Presenter {

    private NoteRecordContract.View mView;
    /**
     * While true, the two deletes return at once, and a save returns only when isRestrict is true.
     */
    public boolean isLoadData;
    boolean isSelf;

    public NoteRecordPresenter(NoteRecordContract.View view, boolean isSelf){
        this.mView = view;
        this.isSelf = isSelf;
    }

    public void dropView(){
        mView = null;
    }

    @Override
    public void loadScreenShotsList(String videoId) {
        loadScreenShots(videoId);
    }

    private void loadScreenShots(String videoId) {
        JsonObject params = new JsonObject();
        params.addProperty("page",1);
        // Integer.MAX_VALUE as the page size asks for every screenshot note in the single first
        // page.
        params.addProperty("size",Integer.MAX_VALUE);
        JsonObject bean = new JsonObject();
        {
            params.add("bean",bean);
            bean.addProperty("noteType", NoteTypeEnum.ScreenshotNote.code);
            bean.addProperty("field","id");
            bean.addProperty("sort","DESC");
            // videoId must be a decimal integer string, or Integer.valueOf throws before any
            // request is made.
            bean.addProperty("videoId",Integer.valueOf(videoId));
        }
        RequestBody body;
        body = RequestBody.create(
                MediaType.parse("application/json"),params.toString());

        NoteApiUtil.Companion.findByPageUserNote(body, baseResBean -> {
            if (baseResBean.getResult()!=null){
                if (mView==null) return;
                mView.refreshScreenShotsList(baseResBean.getResult().getContent());
            }
        }, throwable -> {

        });
    }


    @Override
    public void loadNoteList(String userNoteId) {
        getNoteList(userNoteId);
    }

    public void getNoteList(String userNoteId){
        // Skipped when no view is attached, and checked again in the callback because the view can
        // be dropped while the request runs.
        if (mView==null) return;
        NoteApiUtil.Companion.findSubNoteByUserNoteId(userNoteId, baseResBean -> {
            if (mView==null) return;
            mView.refreshNoteList(baseResBean.getResult());
        }, error -> { });
    }


    @Override
    public void savaUserNote(
            String userNoteId, final String type,
            final File file,final String content,
            boolean isRestrict) {
        {
            // isRestrict false lets a save start while another is running; the flag is set either
            // way.
            if (isLoadData && isRestrict){
                return;
            }
            //限制响应
            isLoadData = true;
        }

        if(file==null||!file.exists()){
            ToastUtils.INSTANCE.show("文件不存在");
            isLoadData = false;
            return;
        }

        //上传服务器参数
        JsonObject params = new JsonObject();
        {
            // Both ids must parse as integers, or Integer.valueOf throws.
            params.addProperty("userNoteId",Integer.valueOf(userNoteId));
            params.addProperty("type",Integer.valueOf(type));
        }

        CommonApiUtils.Companion.uploadFile("app",file, baseResBean -> {
            if (baseResBean!=null){
                if (baseResBean.getCode() == HttpStatusCode.HttpSuccess.getCode()
                        && baseResBean.getResult()!=null){
                    //服务器处理图片
                    params.addProperty("imagePath",baseResBean.getResult().getUrl());
                    NoteApiUtil.Companion.createSubNote(params, baseResBean1 -> {
                        if (mView==null) return;
                        //删除本地图片
                        file.delete();

                        // With content, the reporting, the flag reset and the list reload move to
                        // saveUserNoteText.
                        if (content!=null){
                            saveUserNoteText(userNoteId,content);
                        }else {
                            isLoadData = false;
                            // Maps the success code to 0, and any other code to 1.
                            mView.refreshUserNote(baseResBean1.getCode() != HttpStatusCode.HttpSuccess.getCode() ? 1 : 0);
                            getNoteList(userNoteId);
                        }
                    }, throwable -> {
                        if (mView==null) return;
                        //删除本地图片
                        file.delete();
                        isLoadData = false;
                        mView.refreshUserNote(-1);
                    });
                }
            }
            // Covers each upload outcome the branch above skipped and reports -1. The conditions
            // are exact opposites, so only one branch runs.
            if (baseResBean==null || baseResBean.getCode() != HttpStatusCode.HttpSuccess.getCode()
                    || baseResBean.getResult()==null){
                isLoadData = false;
                if (mView!=null) mView.refreshUserNote(-1);
            }
        });
    }

    /**
     * Sends the text against the user note id after its sub note has been created.
     */
    private void saveUserNoteText(String userNoteId, String content) {
        JsonObject params = new JsonObject();
        {
            params.addProperty("id",userNoteId);
            params.addProperty("content",content);
        }
        // The sub note is already added: a saved text reports 0 (success), a failed one 1. Both
        // reload the list.
        PenNoteApi.Companion.updateUserNote(params, baseResBean -> {
            if (mView==null) return;
            isLoadData = false;
            mView.refreshUserNote(0);
            getNoteList(userNoteId);
        }, throwable -> {
            if (mView==null) return;
            isLoadData = false;
            mView.refreshUserNote(1);
            getNoteList(userNoteId);
        });
    }

    @Override
    public void deleteUserNote(TextBookNoteBean bean) {
        // Ignored while any save or delete holds the flag.
        if(isLoadData){
            return;
        }

        isLoadData = true;
        String id = String.valueOf(bean.getId());
        NoteApiUtil.Companion.deleteUserNoteById(id, baseResBean -> {
            ToastUtils.INSTANCE.show("笔记删除成功");
            // Success reloads the screenshots for the deleted note's video rather than calling the
            // view directly; a failure only clears the flag.
            loadScreenShots(String.valueOf(bean.getVideoId()));
            isLoadData = false;
        }, throwable -> {
            isLoadData = false;
        });
    }

    @Override
    public void deleteCameraNote(SubUserNote note) {
        if(isLoadData){
            return;
        }

        isLoadData = true;
        String id = String.valueOf(note.getId());
        // Unlike deleteUserNote, success hands the response to the view instead of reloading a
        // list.
        NoteApiUtil.Companion.deleteSubNoteById(id, baseResBean -> {
            ToastUtils.INSTANCE.show("笔记删除成功");
            if (mView!=null){
                mView.onDeleteCameraNote(baseResBean);
            }
            isLoadData = false;
        }, throwable -> {
            isLoadData = false;
        });
    }

    @Override
    public void updateUserNote(TextBookNoteBean bean, String content, int position) {
        // A null or empty current text counts as "", so nothing is sent when the new text matches.
        // For example, stored null with new "" returns here, while stored "a" with new "b" sends
        // an update.
        if ((TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent()).equals(content)){
            return;
        }
        JsonObject params = new JsonObject();
        {
            params.addProperty("id",bean.getId());
            params.addProperty("content",content);
        }

        PenNoteApi.Companion.updateUserNote(params, baseResBean -> {
            if (mView==null) return;
            mView.resetApater(position,content);
        }, throwable -> {
            if (mView==null) return;
            // A failure resets with position 0 and null content rather than the edited row.
            mView.resetApater(0,null);
        });

    }
}
