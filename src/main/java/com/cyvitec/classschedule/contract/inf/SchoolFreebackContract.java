/*
 * Pairs a Presenter that loads a day's school feedback, posts a new message and uploads a picture
 * with a View that gets one result callback for each of the three requests.
 */
package com.cyvitec.classschedule.contract.inf;

import com.cyvitec.classschedule.bean.ChatMessage;
import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;

import java.io.File;
import java.util.List;

public interface SchoolFreebackContract {
    interface Presenter extends BasePresenter<View> {
        void getStuSchoolFeedback(long date);
        /**
         * picUrl is a plain string, the same type uploadPicFileResult delivers after
         * uploadPicFile.
         */
        void createSchoolFeedback(String feedBackContent, int messageType, String picUrl, long timetableDate);
        void uploadPicFile(File file);
    }
    interface View extends BaseView<Presenter> {
        void getStuSchoolFeedbackResult( List<ChatMessage> list);
        void createSchoolFeedbackResult( boolean isSuccess);
        void uploadPicFileResult(String picUrl);
    }
}
