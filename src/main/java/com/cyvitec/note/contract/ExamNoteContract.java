/*
 * Pairs a view and presenter for notes on one question: each Presenter request (list, delete or
 * add) answers through the View callback of the same name.
 */
package com.cyvitec.note.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.note.bean.QuestionNoteBean;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ExamNoteContract {

    public interface View extends BaseView<Presenter> {
        void onGetNoteList(BaseResBean<List<QuestionNoteBean>> bean);

        /**
         * position is echoed from deleteNote, and ExamNotePresenter passes a null bean whenever
         * isSuccess is false.
         */
        void onDeleteNote(BaseResBean bean, int position, boolean isSuccess);

        void onAddNote(BaseResBean bean, boolean isSuccess);
    }

    public interface Presenter extends BasePresenter<View> {
        void getNoteList(String QuestionId,String UserId);
        void deleteNote(String id, int position);
        void addNote(Map<String, String> options, File file);
    }


}
