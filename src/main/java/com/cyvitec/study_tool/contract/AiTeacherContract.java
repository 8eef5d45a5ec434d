/*
 * Pairs the view and presenter of the AI teacher screen. The presenter fetches a question list by
 * id, fetches recommendations from a parameter map and uploads a picture file. The view receives
 * each outcome through its matching result callback.
 */
package com.cyvitec.study_tool.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.study_tool.bean.ai.AiMessageListBean;
import com.cyvitec.study_tool.bean.ai.AiRecommendBean;

import java.io.File;
import java.util.Map;

public interface AiTeacherContract {
    interface View extends BaseView<Presenter> {
        void result_getAiQuestion(AiMessageListBean result);
        void result_getAiRecommend(AiRecommendBean result);
        /**
         * Receives the uploaded picture's URL. AiTeacherPresenter passes an empty string when the
         * upload fails.
         */
        void uploadPicFileResult(String url);
    }

    interface Presenter extends BasePresenter<View> {
        void getAiQuestion(String id);
        void getAiRecommend(Map<String, String> map);
        void  uploadPicFile(File file);
    }
}
