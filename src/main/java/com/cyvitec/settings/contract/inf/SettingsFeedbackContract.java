/*
 * Contract for the feedback screen: the presenter sends form fields and uploads a list of files,
 * and the view is told whether the feedback succeeded and gets the list of upload results.
 */
package com.cyvitec.settings.contract.inf;

import com.cyvitec.lib_common.bean.UploadFileResultBean;
import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;

import java.util.List;
import java.util.Map;

public interface SettingsFeedbackContract {
    interface Present extends BasePresenter<View> {
        void uploadFeedback(Map<String,String> params);
        void uploadFeedbackFile( List<String> files);
    }

    interface View extends BaseView<Present> {
        void uploadFeedbackComplete(boolean result);
        void uploadFeedbackFileComplete( List<UploadFileResultBean> data);
    }
}
