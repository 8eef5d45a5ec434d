/*
 * Collects feedback text and submits it with device details through SettingsFeedbackPresenter. A
 * text watcher enables the submit button only while the input has text. A click shows a loading
 * dialog and sends the feedback with an empty image list. The presenter answers through
 * uploadFeedbackFileComplete, which joins uploaded file URLs and sends again. It also answers
 * through uploadFeedbackComplete, which closes the loading dialog and clears the input.
 */
package com.cyvitec.settings.view.fragment;

import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvitec.lib_common.BaseFragment;
import com.cyvitec.lib_common.bean.UploadFileResultBean;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.settings.R;
import com.cyvitec.settings.R2;
import com.cyvitec.settings.bean.FeedbackBean;
import com.cyvitec.settings.contract.iml.SettingsFeedbackPresenter;
import com.cyvitec.settings.contract.inf.SettingsFeedbackContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FeedbackFragment extends BaseFragment implements SettingsFeedbackContract.View {

    private static final String TAG = "FeedbackFragment";

    @BindView(R2.id.select_capture_list)
    RecyclerView photoRecyclerView;
    @BindView(R2.id.feedback_input_edit)
    EditText inputEdit;
    @BindView(R2.id.fragment_setting_feedback_button)
    TextView submitText;

    private List<FeedbackBean> fileResult = new ArrayList<>();


    private SettingsFeedbackPresenter presenter;

    @Override
    public int setLayoutId() {
        return R.layout.sts_fragment_feedback;
    }

    @Override
    public void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);

        presenter = new SettingsFeedbackPresenter();
        presenter.takeView(this);

        // The button's enabled state and background follow the text: any text enables it with the
        // yellow background, and empty text disables it with the gray one.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!(TextUtils.isEmpty(editable.toString()))) {
                    if (editable.length() > 0) {
                        // State and background change only on a transition, so each further
                        // keystroke does not reset the background.
                        if (!submitText.isEnabled()) {
                            submitText.setEnabled(true);
                            submitText.setBackgroundResource(R.drawable.shape_sts_corner_gradual_yellow);
                        }
                    } else {
                        if (submitText.isEnabled()) {
                            submitText.setEnabled(false);
                            submitText.setBackgroundResource(R.drawable.shape_sts_save_corner_gradual_gray);
                        }
                    }

                } else {
                    if (submitText.isEnabled()) {
                        submitText.setEnabled(false);
                        submitText.setBackgroundResource(R.drawable.shape_sts_save_corner_gradual_gray);
                    }
                }
            }
        });

    }

    @OnClick(R2.id.fragment_setting_feedback_button)
    public void onClick() {
        uploadFile();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null if initViewsAndEvents never ran.
        if (presenter != null){
            presenter.dropView();
        }
    }

    private void uploadFile() {

        // The loading dialog stays up until a presenter callback closes it; requireNonNull throws
        // if the fragment has no base activity.
        Objects.requireNonNull(getBaseActivity()).showAppLoading("正在上传数据");
        uploadFeedBack("");
    }

    /**
     * Builds the request map from the comma-joined image URLs, the device name from Build.DEVICE,
     * the OS codename and the typed text. Several version fields are left empty.
     */
    private void uploadFeedBack(String urls) {
        Map<String, String> params = new HashMap<>();
        params.put("imageUrisLiteral", urls);
        params.put("boxId", Build.DEVICE);
        params.put("yidianmaVersion", "赢稼");
        params.put("courseVersion", "");
        params.put("padAppVersion", "");
        params.put("tvAppVersion", "");
        params.put("padOsVersion", Build.VERSION.CODENAME);
        params.put("tvOsVersion", "");
        params.put("feedbackContent", inputEdit.getText().toString());
        presenter.uploadFeedback(params);
    }

    @Override
    public void uploadFeedbackFileComplete(List<UploadFileResultBean> fileResult) {
        // Joins the uploaded URLs with commas and no trailing separator, so [a, b] gives "a,b",
        // then sends the feedback again with them. An empty list gives an empty string.
        if (fileResult != null) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < fileResult.size(); i++) {
                if (i == fileResult.size() - 1) {
                    s.append(fileResult.get(i).getUrl());
                } else {
                    s.append(fileResult.get(i).getUrl()).append(",");
                }
            }
            uploadFeedBack(s.toString());
        } else {
            // A null list means the file upload failed, so the loading dialog is closed and no
            // feedback is sent.
            Objects.requireNonNull(getBaseActivity()).closeAppLoading();
            ToastUtils.INSTANCE.show("文件上传失败，请稍后重试");
        }
    }

    @Override
    public void uploadFeedbackComplete(boolean flag) {
        Objects.requireNonNull(getBaseActivity()).closeAppLoading();
        if (flag)
            ToastUtils.INSTANCE.show("反馈成功");
        // The input is cleared whatever the outcome, and through the text watcher this disables
        // the submit button again.
        inputEdit.setText("");
    }




}
