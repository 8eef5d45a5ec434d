/*
 * Declares the essay-marking contract, in which two view types share one Presenter. View receives
 * submission, result and record add/update outcomes, while RecordView receives the record list,
 * deletion outcomes and the login result. BasePresenter is typed on View only, so a RecordView has
 * to be attached through a method outside this contract.
 */
package com.cyvitec.study_tool.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.study_tool.bean.EssayRecordBean;
import com.cyvitec.study_tool.bean.PGResultBean;
import com.cyvitec.study_tool.bean.PiGaiLoginBean;

import java.util.List;

public interface EssayContract {
    interface View extends BaseView<Presenter> {
        /**
         * key is the identifier the marking service returns for the submission, paired with the
         * essay text that was sent.
         */
        void result_commitEssay(String errorMsg, String key);

        /**
         * 更新缓存结果
         *
         * @param PGResultBean
         */
        void result_getEssayResult(PGResultBean PGResultBean);

        void result_addEssayRecordResult(String comContext, String key);

        void result_updateEssayRecordResult(String comContext, boolean isResult);
    }

    interface RecordView extends BaseView<Presenter> {

        void result_getRecord(List<EssayRecordBean> list);

        /**
         * The deleted record is passed back together with isRes, which is true on success.
         */
        void result_deleteRecord(EssayRecordBean PGBean, boolean isRes);

        void result_login_PiGai(PiGaiLoginBean PiGaiLoginBean);
    }


    interface Presenter extends BasePresenter<View> {
        void login_PiGai();

        void commitEssay(String title, String comContext, String access_token, String key, String rid);

        void getRecord();

        void getEssayResult(String id);

        void deleteRecord(EssayRecordBean bean);

        void addEssayRecord(String discipline, String discipline_code, String content, String key);

        void updateEssayRecord(int id, String discipline, String discipline_code, String content, String key, int wrongItemCacheType);

        void getEssayReordCount();

        void getChineseEssayReordCount();

        void getIsShowEssay();

    }

}
