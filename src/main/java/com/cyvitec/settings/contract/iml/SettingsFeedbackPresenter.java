/*
 * Uploads feedback attachments, then the feedback itself, and reports each outcome to the attached
 * view. uploadFeedbackFile keeps only existing, non-empty files and sends each as a multipart part
 * to the "feedback" upload. It counts replies in shared one-element arrays, so the last reply
 * delivers either all result beans or null if any failed. uploadFeedback posts the parameter map
 * and reports true only when the response says success.
 */
package com.cyvitec.settings.contract.iml;

import com.cyvitec.lib_common.bean.UploadFileResultBean;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.settings.contract.inf.SettingsFeedbackContract;
import com.cyvitec.settings.http.SettingsApiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SettingsFeedbackPresenter implements SettingsFeedbackContract.Present{

    private SettingsFeedbackContract.View view;


    @Override
    public void takeView(SettingsFeedbackContract.View view) {
        this.view =view;
    }

    @Override
    public void dropView() {
        this.view =null;
    }

    //上传反馈文件
    @Override
    public void uploadFeedbackFile(List<String> filePathList) {

        List<UploadFileResultBean> filesUrl = new ArrayList<>();
        List<File> files = new ArrayList<>();
        for(String path : filePathList){
            File file = new File(path);
            // Missing or zero-length files are dropped silently, so the number of replies awaited
            // can be smaller than the number of paths given.
            if(file.exists()&&file.length()>0){
                files.add(file);
            }
        }
        // One-element arrays let the lambdas update these values, since captured locals must be
        // effectively final.
        final int[] responses = {0};
        final boolean[] failed = {false};
        // With no file left after filtering, this loop does not run and uploadFeedbackFileComplete
        // is never called.
        for(File file : files){
            final RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), body);

            CommonApiUtils.Companion.uploadFile("feedback",filePart,baseResBean->{
                // Only responses carrying the success code add a URL. Any other response marks
                // the upload as failed.
                responses[0]++;
                if(baseResBean!=null&&baseResBean.getCode()== HttpStatusCode.HttpSuccess.getCode()){
                    // Results are added in the order replies arrive.
                    filesUrl.add(baseResBean.getResult());
                }else{
                    failed[0] = true;
                }
                // The result is passed on only once every uploaded file has responded.
                if(responses[0]==files.size()){
                    if(view!=null){
                        view.uploadFeedbackFileComplete(failed[0] ? null : filesUrl);
                    }
                }
            });
        }

    }


    @Override
    public void uploadFeedback(Map<String, String> params) {

        SettingsApiUtils.uploadFeedBack(params, baseResBean -> {

            if(view!=null){
                // A null response counts the same as an unsuccessful one.
                if(baseResBean!=null&&baseResBean.getSuccess()){
                    view.uploadFeedbackComplete(true);
                }else{
                    view.uploadFeedbackComplete(false);
                }

            }
        });
    }

}
