/*
 * Contract between the photo exercise search screens and their presenter. View serves the record
 * history: grouped records, per-subject counts and single-record deletion. ViewKnowledgePoint
 * serves a photo search result, an uploaded image URL and a record's detail. Presenter declares
 * the operations for both views.
 */
package com.cyvitec.study_tool.contract;

import com.cyvitec.study_tool.bean.knowledge_point.KnowledgeBean;
import com.cyvitec.study_tool.bean.knowledge_point.SearchExercisesRecordBean;
import com.cyvitec.study_tool.bean.search_question.SearchQuestionResultBean;
import com.cyvitec.study_tool.bean.search_question.SearchQuestionSubjectBean;

import java.io.File;
import java.util.List;

public interface SearchExercisesContract {

    interface View {
        void deleteSingleRecordResult(String result);
        void onGetRecordSubject(List<SearchQuestionSubjectBean> subjectBeans);
        /**
         * isLoadMore is true when the last page came back full, so the view can offer another
         * page.
         */
        void getSearchExercisesRecordResult(List<SearchExercisesRecordBean> data, boolean isLoadMore);
    }
    interface ViewKnowledgePoint {
        /** 获取相似题数据 */
        void getRecordResult(KnowledgeBean data);
        /** 获取记录详情结果 */
        void onGetRecordDetail(SearchQuestionResultBean partExerciseResBean, boolean newRecord);

        /**
         * url is empty when the upload fails; knowledgeBean is the same object passed to
         * uploadPicFile.
         */
        void uploadPicFileResult(String url,KnowledgeBean knowledgeBean);
    }
    interface Presenter {
        void searchKnowledgePoints(File picFile);
        void uploadPicFile(File picFile,KnowledgeBean knowledgeBean);
        void submitSearchExercisesRecord(String createDateStr, String imageUrl, String searchResultJson, String subjectType);
        void getSearchExercisesRecord(int page, int subjectId);
        void deleteSingleRecord(int searchId);
        void getRecordDetailResult(int recordId);
        void getRecordSubject();
    }
}
