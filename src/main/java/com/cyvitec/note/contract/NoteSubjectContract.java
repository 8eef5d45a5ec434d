package com.cyvitec.note.contract;

import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.UserNoteCountBean;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.basis_data.LessonRelationBean;
import com.cyvitec.lib_net.bean.basis_data.SpeechBean;
import com.cyvitec.lib_net.bean.basis_data.VolumeBean;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Contract for the per-subject note screen: filter lists, the note list, adding, deleting and
 * counts.
 */
public interface NoteSubjectContract {

    public interface View extends BaseView<Presenter> {
        /**
         * Each onLoad callback takes an isNeedReset flag, named like the parameter of the matching
         * load method.
         */
        void onLoadLesson(List<LessonRelationBean> listLessons,boolean isNeedReset);
        void onLoadVolume(List<VolumeBean> listVolumes, boolean isNeedReset);
        void onLoadSpeech(List<SpeechBean> listSpeech, boolean isNeedReset);
        void onLoadNoteData(List<TextBookNoteBean> list, String Type,String Type_);
        void onAddUserNote(BaseResBean bean);
        void onDeleteUserNote(BaseResBean bean, int position);
        void onGetNoteCount(List<UserNoteCountBean> result);
    }

    public interface Presenter extends BasePresenter<View> {
        void loadLesson(String subjectId, boolean isNeedReset);
        void loadVolume(String subjectId,String lessonId, boolean isNeedReset);
        void loadSpeech(String bookId, boolean isNeedReset);
        /**
         * filterTypeId, SelectId and isRestrict travel together with the filter options in one
         * call.
         */
        void loadNoteData(Map<String, String> options, String filterTypeId, String subjectId,String SelectId, boolean isRestrict);
        void addUserNote(Map<String, String> options, File file);
        void deleteUserNote(String id);
        void getNoteCount(Map<String, String> options);
    }

}
