package com.cyvitec.study_tool.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.study_tool.bean.baidupigai.BaiduArticelBean;
import com.cyvitec.study_tool.bean.baidupigai.CompositionBean;

import java.util.List;

/**
 * Views and presenter for compositions and their saved records.
 */
public interface CompositionContract {

    interface View extends BaseView<Presenter>{
        /**
         * isNew and the CompositionBean are handed back with the result so the view can relate the
         * result to its request.
         */
        void result_commitEssay(String result, boolean isNew, CompositionBean compositionBean);
        /**
         * Record ids are long here and in updateEssayRecord and deleteRecord, while
         * result_deleteRecord reports an int.
         */
        void result_addEssayRecordResult(long result);
        void result_updateEssayRecordResult(long result);
        void result_findEssayRecord(BaiduArticelBean result);
    }

    /**
     * RecordView uses the same Presenter type, and that presenter's BasePresenter is bound to
     * View, not to RecordView.
     */
    interface RecordView extends BaseView<Presenter>{
        void result_getRecord(List<BaiduArticelBean> result);
        void result_deleteRecord(int result, boolean isAll);
    }

    interface Presenter extends BasePresenter<View> {
        void getBaiduToken();
        void commitEssay(CompositionBean compositionBean, String id, String content);
        /**
         * Overload that builds the essay from level, title and content, unlike the one above,
         * which takes a CompositionBean and an id.
         */
        void commitEssay(boolean isNew, String level, String title, String content);
        void addEssayRecord(String url,CompositionBean compositionBean);
        void updateEssayRecord(long id,CompositionBean compositionBean);
        void findEssayRecord(String res);
        void getRecord(int page);
        void deleteRecord(long id,int page);

    }
}
