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
         * msg is the message to show; on success compositionBean holds the graded essay, otherwise
         * it is null.
         */
        void result_commitEssay(String msg, boolean success, CompositionBean compositionBean);
        /**
         * Record ids are long here and in updateEssayRecord and deleteRecord.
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
        void result_deleteRecord(int position, boolean success);
    }

    interface Presenter extends BasePresenter<View> {
        void getBaiduToken();
        void commitEssay(CompositionBean compositionBean, String token, String title);
        /**
         * Overload that recognises the essay from the image at imgPath, unlike the one above,
         * which takes an already recognised CompositionBean.
         */
        void commitEssay(boolean isBaiduOcr, String imgPath, String token, String title);
        void addEssayRecord(String url,CompositionBean compositionBean);
        void updateEssayRecord(long id,CompositionBean compositionBean);
        void findEssayRecord(String uniqueCode);
        void getRecord(int page);
        void deleteRecord(long articleId,int position);

    }
}
