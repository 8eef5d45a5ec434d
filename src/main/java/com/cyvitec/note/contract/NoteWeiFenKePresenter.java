/*
 * Presenter that pages through the user's notes of one fixed note type, sorted by id descending,
 * and deletes one or several notes. Paging state lives in a counter and an end-of-data flag that
 * persist between calls; a pageIndex of "0" resets both. While loading, it shows the loading
 * indicator on the current top activity when that is a BaseActivity. Results and failures reach
 * the view only while one is attached.
 */
package com.cyvitec.note.contract;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.NoteTypeEnum;
import com.cyvitec.note.http.NoteApiUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NoteWeiFenKePresenter implements NoteWeiFenKeContract.Presenter {
    private NoteWeiFenKeContract.View mView;

    private int page = 0;
    private Boolean isHaveNextPageData = true;

    @Override
    public void takeView(NoteWeiFenKeContract.View view) {
        mView = view;
    }

    @Override
    public void dropView() {
        if (mView != null) {
            mView = null;
        }
    }

    /**
     * 加载用户笔记数据
     */
    @Override
    public void loadNoteData(String subjectId, String pageSize, String pageIndex, String isOrder) {
        // "0".equals also tolerates a null pageIndex: null counts as a later page rather than a
        // reset.
        if ("0".equals(pageIndex)) {
            isHaveNextPageData = true;
            page = 0;
        }
        // Unlike the subject screen's presenter, this call returns without any view callback once
        // the end of the data has been reached.
        if (!isHaveNextPageData) {
            return;
        }
        if (Global.Companion.getTopActivity() != null) {
            Activity activity = Global.Companion.getTopActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showAppLoading("数据加载中");
            }
        }
        JsonObject bodyObject = new JsonObject();
        page++;
        // Saves the page this request sends, so the error handler can tell whether a later call
        // has already moved the counter.
        final int requestedPage = page;
        bodyObject.addProperty("page", page);
        // pageSize is added as a JSON string, not parsed to a number.
        bodyObject.addProperty("size", pageSize);

        JsonObject paramsObject = new JsonObject();
        bodyObject.add("bean", paramsObject);
        paramsObject.addProperty("noteType", NoteTypeEnum.UndividedNote.code);

        paramsObject.addProperty("field", "id");

        paramsObject.addProperty("sort", "desc");

        RequestBody paramsBody = RequestBody.create(MediaType.parse("application/json"), bodyObject.toString());
        NoteApiUtil.Companion.findByPageUserNote(paramsBody, res -> {
            if (mView != null && res != null && res.getResult() != null) {
                isHaveNextPageData = !res.getResult().getContent().isEmpty();
                mView.onLoadNoteData(res.getResult().getContent());
            }
        }, error -> {
            // Rolls the counter back only if no newer request has advanced it, so the same page is
            // requested again next time.
            if (page == requestedPage) {
                page--;
            }
            if (mView != null) {
                //回调给页面
                mView.onLoadNoteData(null);
            }
        });
    }

    @Override
    public void deleteUserNote(String noteId) {
        JsonArray jsonArray = new JsonArray();
        // Comma-separated ids become one array element each, so "12,15" gives ["12","15"].
        // String.split drops trailing empty strings, so "12," gives ["12"].
        if (noteId.contains(",")) {
            String[] split = noteId.split(",");
            for (String s : split) {
                jsonArray.add(s);
            }
        } else {
            jsonArray.add(noteId);
        }
        NoteApiUtil.Companion.deleteUserNoteById(jsonArray, res -> {
            if (mView != null) {
                //回调给页面
                mView.onDeleteUserNote(res);
            }
        }, error -> {

        });
    }
}
