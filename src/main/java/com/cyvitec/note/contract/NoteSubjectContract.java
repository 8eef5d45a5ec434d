/*
 * Pairs a view and presenter for subject notes. Lessons, volumes and speeches load level by level,
 * each load carrying an isNeedReset flag into its callback. Note pages, additions, deletions and
 * counts answer through matching View callbacks.
 */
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

public interface NoteSubjectContract {

    public interface View extends BaseView<Presenter> {
        void onLoadLesson(List<LessonRelationBean> listLessons,boolean isNeedReset);
        void onLoadVolume(List<VolumeBean> listVolumes, boolean isNeedReset);
        void onLoadSpeech(List<SpeechBean> listSpeech, boolean isNeedReset);
        /**
         * noteType and lastId come back alongside each page of notes.
         */
        void onLoadNoteData(List<TextBookNoteBean> data, String noteType,String lastId);
        void onAddUserNote(BaseResBean bean);
        /**
         * deleteUserNote passes only an id, while this callback also carries a position.
         */
        void onDeleteUserNote(BaseResBean bean, int position);
        void onGetNoteCount(List<UserNoteCountBean> result);
    }

    public interface Presenter extends BasePresenter<View> {
        void loadLesson(String subjectId, boolean isNeedReset);
        void loadVolume(String lessonId,String topicId, boolean isNeedReset);
        void loadSpeech(String volumeId, boolean isNeedReset);
        /**
         * pageSize, pageIndex, noteType and isOrderIndex travel together with the params in one
         * call.
         */
        void loadNoteData(Map<String, String> params, String pageSize, String pageIndex,String noteType, boolean isOrderIndex);
        /**
         * Takes an options map and a local file, as ExamNoteContract.addNote does.
         */
        void addUserNote(Map<String, String> options, File file);
        void deleteUserNote(String id);
        /**
         * Answers through onGetNoteCount with a list of counts.
         */
        void getNoteCount(Map<String, String> options);
    }

}
