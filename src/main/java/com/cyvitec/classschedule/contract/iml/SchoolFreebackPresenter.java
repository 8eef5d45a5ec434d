/*
 * Presenter for the school feedback chat: it posts new messages, loads one day's messages and
 * uploads pictures. Each request reports to the attached view, which takeView sets and dropView
 * clears. Callbacks skip the view when it is null, so late results are dropped.
 */
package com.cyvitec.classschedule.contract.iml;

import com.google.gson.JsonObject;
import com.cyvitec.classschedule.bean.ChatMessage;
import com.cyvitec.classschedule.contract.inf.SchoolFreebackContract;
import com.cyvitec.classschedule.http.ClassScheduleApiUtils;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitResultListener;

import java.io.File;
import java.util.List;

public class SchoolFreebackPresenter implements SchoolFreebackContract.Presenter {
    private String TAG = SchoolFreebackPresenter.class.getSimpleName();
    private SchoolFreebackContract.View view;

    @Override
    public void createSchoolFeedback(String content, int msgType, String urlPath,long timetableDate) {

        // The message is built as its own JSON object and then stored as a string under content,
        // matching the JSON text that ChatMessage keeps in its content field.
        JsonObject messageObj = new JsonObject();
        messageObj.addProperty("messageType", msgType);
        // Owner is fixed at 1 for every message created here.
        messageObj.addProperty("messageOwner", 1);
        messageObj.addProperty("messageContent", content);
        // A null urlPath is added as JSON null; an empty one is added as an empty string.
        messageObj.addProperty("imageUrl", urlPath);

        JsonObject obj = new JsonObject();
        obj.addProperty("content", messageObj.toString());
        obj.addProperty("timetableDate",timetableDate);
        ClassScheduleApiUtils.createSchoolFeedback(obj.toString(),
                new RetrofitResultListener<BaseResBean<String>>() {
                        @Override
                        public void onResult(BaseResBean<String> bean) {
                            if (view != null) {
                                view.createSchoolFeedbackResult(true);
                            }
                        }
                },
                new RetroFitResultFailListener() {
                    @Override
                    public void onResultFail(String msg) {
                        if (view != null) {
                            view.createSchoolFeedbackResult(false);
                        }
                    }
                });
    }

    @Override
    public void getStuSchoolFeedback(long time) {
        // Same request and body as in the schedule fragment presenter; here it refreshes the chat
        // for one timetable date.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("timetableDate",time);
        ClassScheduleApiUtils.getStuSchoolFeedback(
                jsonObject.toString(),
                new RetrofitResultListener<BaseResBean<List<ChatMessage>>>() {
                        @Override
                        public void onResult(BaseResBean<List<ChatMessage>> bean) {

                            if(view!=null){

                                view.getStuSchoolFeedbackResult(bean.getResult());
                            }
                        }
                },
                msg -> {
                    if(view!=null){
                        view.getStuSchoolFeedbackResult(null);
                    }

                });

    }

    @Override
    public void uploadPicFile(File file) {
        CommonApiUtils.Companion.uploadFile("0000", file, bean -> {
            // Success needs a non-null response whose code equals HttpSuccess; then the view gets
            // the uploaded URL. Otherwise it gets an empty string, which is the failure signal.
            if(bean!=null && bean.getCode()== HttpStatusCode.HttpSuccess.getCode()){
                String picUrl = bean.getResult().getUrl();
                if(view!=null)
                    view.uploadPicFileResult(picUrl);
            }else {
                if(view!=null)
                    view.uploadPicFileResult("");
            }
        });
    }

    @Override
    public void takeView(SchoolFreebackContract.View view) {
        this.view=view;
    }

    @Override
    public void dropView() {
        this.view=null;
    }
}
