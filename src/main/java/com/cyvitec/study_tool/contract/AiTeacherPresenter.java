/*
 * Forwards each request to StudyToolApi or CommonApiUtils and passes the outcome to the view set
 * by takeView. After dropView, late callbacks find no view and are dropped. Failures reach the
 * view as null (question list, recommendations) or an empty string (upload), not as errors.
 */
package com.cyvitec.study_tool.contract;

import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.study_tool.http.StudyToolApi;

import java.io.File;
import java.util.Map;

public class AiTeacherPresenter implements AiTeacherContract.Presenter{
    private AiTeacherContract.View view;

    @Override
    public void getAiQuestion(String id) {
        // On success the view gets the inner result of the response, while getAiRecommend below
        // hands over the whole response bean.
        StudyToolApi.Companion.getAiQuestionList(id,bean -> {
            if (view == null) return;
            view.result_getAiQuestion(bean.getResult());
        },error -> {
            if (view != null) {
                view.result_getAiQuestion(null);
            }
        });
    }

    @Override
    public void getAiRecommend(Map<String, String> map) {
        StudyToolApi.Companion.getAiRecommend(map,bean -> {
            if (view == null) return;
            view.result_getAiRecommend(bean);
        },error -> {
            if (view != null) {
                view.result_getAiRecommend(null);
            }
        });
    }

    @Override
    public void uploadPicFile(File file) {
        // Success requires a non-null bean whose code equals HttpSuccess's code. Any other reply
        // sends "" to the view, so the view must treat an empty URL as a failed upload.
        CommonApiUtils.Companion.uploadFile("0000", file,bean -> {
            if (bean != null && bean.getCode() == HttpStatusCode.HttpSuccess.getCode()) {
                String photoUrl = bean.getResult().getUrl();
                if (view != null) view.uploadPicFileResult(photoUrl);
            } else {
                if (view != null) view.uploadPicFileResult("");
            }
        });
    }

    @Override
    public void takeView(AiTeacherContract.View view) {
        this.view = view;
    }

    @Override
    public void dropView() {
        this.view = null;
    }
}
