package com.cyvitec.study_tool.contract;

import com.cyvitec.lib_common.bean.QuestionCWBean;
import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.study_tool.bean.WorkBookFilterBean;

import java.util.List;

/**
 * MVP contract for the wrong-question list, the filter options used to narrow it, and deleting
 * entries.
 */
public interface ErrorQuestionContract {
    interface View extends BaseView<Presenter> {
        void doGetWrongListSuccess(List<QuestionCWBean> wrongItemCaches);

        void doGetWrongListFailed();

        void doDeleteWrongSuccess(int position);

        void doDeleteFailed();

        void doGetChapterSuccess(List<WorkBookFilterBean> allChapterBooks);

        void doGetVolumeSuccess(List<WorkBookFilterBean> allVolumeBooks);

        void doGetTopicAndBook(List<WorkBookFilterBean> groupTopicBooks);

    }

    interface Presenter extends BasePresenter<View> {
        void getWrongList(String history, int studyHistory, String size, String sort, String volumeId, String chapterId, int type, boolean isClear);

        /**
         * The list position travels alongside the id and is echoed back through
         * doDeleteWrongSuccess.
         */
        void deleteWrongItem(int id, int position);

        void getPostTestVolume(String key, String bookId);

        void getPostTestChapter(String key, String volumeId);

        void getTopicAndBook(String type);

    }
}
