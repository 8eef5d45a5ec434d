/*
 * Declares the callbacks a post-test collection screen receives and the requests its presenter
 * makes: chapter and volume lists with collect counts, collected questions paged by book, node and
 * order, and deletion by id.
 */
package com.cyvitec.study_tool.contract;

import com.cyvitec.lib_common.bean.QuestionCWBean;
import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.study_tool.bean.WorkBookFilterBean;

import java.util.List;

public interface PostTestContract {

   /**
    * Each list request has its own success callback with the items and a separate failure
    * callback; deletion reports the removed id.
    */
   interface CollectionView {
        void showViewToast(String msg);

        void doGetPostTestChapterSuccess(List<WorkBookFilterBean> collectionRecordBeans);
        void doGetPostTestChapterFailed();

        void doGetPostTestVolumeSuccess(List<WorkBookFilterBean> collectionRecordBeans);
        void doGetPostTestVolumeFailed();

        void doGetPostTestLessonSuccess(List<WorkBookFilterBean> collectionRecordBeans);
        void doGetPostTestLessonFailed();

        void doGetPostTestCollectionSuccess(List<QuestionCWBean> collectionRecordBeans);
        void doGetPostTestCollectionFailed();

        void doDeleteCollectionSuccess(int id);
        void doDeleteFailed();
    }

    /**
     * Extends BasePresenter without a type argument; pageNo and pageSize select which page of
     * collected questions is loaded.
     */
    interface Presenter extends BasePresenter {
        void getPostTestChapter(String subjectId,String workbookId);
        void getPostTestVolume(String subjectId,String textbookId);
        void getPostTestCollectionSelect(String subjectId);
        void getPostTestCollection(String subjectId, String bookId,String parentNodeId,String order,String isDesc,String pageNo,int pageSize);
        void deleteCollection(int id);
    }
}
