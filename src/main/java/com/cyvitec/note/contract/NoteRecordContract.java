/*
 * Pairs a view and presenter for a video's note record: screenshot notes, the sub notes of one
 * user note, and their save, delete and text-update requests. Neither interface extends the base
 * contract types.
 */
package com.cyvitec.note.contract;

import com.cyvitec.lib_common.bean.SubUserNote;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;

import java.io.File;
import java.util.List;

public interface NoteRecordContract {
    interface View{

        void refreshScreenShotsList(List<TextBookNoteBean> list);


        void refreshNoteList(List<SubUserNote> list);

        void onDeleteCameraNote(BaseResBean baseResBean);

        /**
         * 0 means success. 1 means the create returned another code or the text save failed. -1
         * means the upload or create failed outright.
         */
        void refreshUserNote(int code);

        void resetApater(int position, String content);
    }

    interface Presenter {
        void loadScreenShotsList(String videoId);

        void loadNoteList(String userNoteId);

        void savaUserNote(String userNoteId,String type,File imgFile,String text,boolean isRestrict);

        void deleteUserNote(TextBookNoteBean bean);

        void deleteCameraNote(SubUserNote note);

        void updateUserNote(TextBookNoteBean bean, String content, int position);
    }
}
