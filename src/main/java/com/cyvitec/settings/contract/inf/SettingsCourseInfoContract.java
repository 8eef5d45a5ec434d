/*
 * Pairs a presenter that requests the course package data and a paged record list with a view that
 * receives each result through its own callback.
 */
package com.cyvitec.settings.contract.inf;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.settings.bean.CourseInfoBean;
import com.cyvitec.settings.bean.RecordPageResult;

public interface SettingsCourseInfoContract {
    interface Presenter extends BasePresenter<View> {
        void getKeChengBaoList();
        /**
         * requestJson is JSON text; SettingsApiUtils.getKeshibaoRecordList posts such a string as
         * the request body.
         */
        void getKeshibaoRecordList(String requestJson);
    }

    interface View extends BaseView<Presenter> {
        void doUpdateKeChengBaoList(CourseInfoBean data);
        void getKeshibaoRecordList_Result(RecordPageResult data);
    }
}
