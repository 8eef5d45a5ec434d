/*
 * Pairs a view and presenter for moving notes: subjects load first, then lessons by subject,
 * volumes by lesson and speeches by volume, one level at a time, and copyUserNote answers through
 * onMoveUserNote.
 */
package com.cyvitec.note.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.basis_data.LessonRelationBean;
import com.cyvitec.lib_net.bean.basis_data.SpeechBean;
import com.cyvitec.lib_net.bean.basis_data.VolumeBean;
import com.cyvitec.lib_net.bean.classroom.SubjectBean;

import java.util.List;
import java.util.Map;

public interface NoteMoveContract {

     interface View extends BaseView<Presenter> {
        void onLoadLesson(List<LessonRelationBean> listLessons);
        void onLoadVolume(List<VolumeBean> listVolumes);
        void onLoadSpeech(List<SpeechBean> listSpeech);
        void onLoadSubject(List<SubjectBean> listSubject);

        void onMoveUserNote(BaseResBean bean);
    }

     interface Presenter extends BasePresenter<View> {
        void loadLesson(String subjectId);

        void loadVolume(String lessonId,String topicId);

        /**
         * volumeId is used as the chapter id in the speech lookup.
         */
        void loadSpeech(String volumeId);

        void loadSubject();

        /**
         * options holds SubjectId, LessonId and a comma-separated VolumeId, plus one key per
         * volume id whose value lists that volume's speech ids.
         */
        void copyUserNote(Map<String, String> options);
    }

}
