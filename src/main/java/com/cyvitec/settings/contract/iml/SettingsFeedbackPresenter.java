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

/**
 * Callbacks can outlive the view, so each checks view before use.
 */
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
        for(int i=0;i<filePathList.size();i++){
            File file =  new File(filePathList.get(i));
            // Missing or zero-length files are skipped and never uploaded.
            if(file.exists()&&file.length()>0){
                final RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Each file is sent in its own request as multipart field "file", named after the
                // file.
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), body);

                CommonApiUtils.Companion.uploadFile("feedback",filePart,baseResBean->{
                    // Only responses carrying the success code add a URL. Any other response is
                    // ignored here.
                    if(baseResBean!=null&&baseResBean.getCode()== HttpStatusCode.HttpSuccess.getCode()){
                        filesUrl.add(baseResBean.getResult());
                        // The URL list is passed on only once the count equals the number of paths
                        // given.
                        if(filesUrl.size()==filePathList.size()){
                            if(view!=null){
                                view.uploadFeedbackFileComplete(filesUrl);
                            }
                        }else{
                            if(view!=null){
                                view.uploadFeedbackFileComplete(null);
                            }
                        }
                    }
                });

            }
        }

    }


    @Override
    public void uploadFeedback(Map<String, String> params) {

        SettingsApiUtils.uploadFeedBack(params, baseResBean -> {

            if(view!=null){
                // A null response and success=false both report false.
                if(baseResBean!=null&&baseResBean.getSuccess()){
                    view.uploadFeedbackComplete(true);
                }else{
                    view.uploadFeedbackComplete(false);
                }

            }
        });
    }

}
