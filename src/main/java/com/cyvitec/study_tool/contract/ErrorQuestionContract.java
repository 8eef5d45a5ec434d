/*
 * Declares the contract between the wrong-question screen and its presenter. Presenter takes
 * requests for a paged list, single deletions, and the volume, chapter and topic/book filters of a
 * subject, and View receives each outcome through a matching callback.
 */
package com.cyvitec.study_tool.contract;

import com.cyvitec.lib_common.bean.QuestionCWBean;
import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.study_tool.bean.WorkBookFilterBean;

import java.util.List;

public interface ErrorQuestionContract {
    interface View extends BaseView<Presenter> {
        void doGetWrongListSuccess(List<QuestionCWBean> wrongItemCaches);

        void doGetWrongListFailed();

        void doDeleteWrongSuccess(int questionId);

        /**
         * Carries no question id, unlike the success callback, so the view cannot tell from this
         * call which deletion failed.
         */
        void doDeleteFailed();

        void doGetChapterSuccess(List<WorkBookFilterBean> allChapterBooks);

        void doGetVolumeSuccess(List<WorkBookFilterBean> allVolumeBooks);

        void doGetTopicAndBook(List<WorkBookFilterBean> groupTopicBooks);

    }

    interface Presenter extends BasePresenter<View> {
        /**
         * Paging is cursor-based through pageCursor and pageSize, and the sort direction isDesc is
         * passed as a String rather than a boolean.
         */
        void getWrongList(String subjectId, int bookId, String parentNodeId, String orderBy, String isDesc, String pageCursor, int pageSize, boolean needDialog);

        /**
         * The question id is echoed back through doDeleteWrongSuccess.
         */
        void deleteWrongItem(int questionId, int questionCategory);

        void getPostTestVolume(String subjectId, String textBookId);

        void getPostTestChapter(String subjectId, String workbookId);

        void getTopicAndBook(String subjectId);

    }
}
