/*
 * Shows a learning-mode switch image and opens dialogs from two clickable views. Tapping the
 * switch opens a password dialog, and only a matching password flips the mode through
 * checkModeStatus; a mismatch shows a toast. Tapping the text opens a change-password dialog whose
 * two callbacks only write log lines. The mode lives only in modeIsActivity and starts off each
 * time the view is initialised.
 */
package com.cyvitec.settings.view.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvitec.lib_common.BaseFragment;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.settings.R;
import com.cyvitec.settings.R2;
import com.cyvitec.settings.view.wiget.LearningModeDialog;

public class LearningModeFragment extends BaseFragment {
    private final static String TAG = "LearningModeFragment";

    @BindView(R2.id.fragment_setting_net_checkView)
    ImageView netCheckView;

    @BindView(R2.id.fragment_setting_net_chagePswText)
    TextView netChagePswText;

    /**
     * In-memory only and written only by checkModeStatus, which keeps it in step with the switch
     * image.
     */
    private boolean modeIsActivity = false;

    @Override
    public int setLayoutId() {
        return R.layout.sts_fragment_learningmode;
    }

    @Override
    public void initViewsAndEvents(View rootView) {
        // Nothing is read from storage, so the switch always starts on the closed image after the
        // view is rebuilt.
        checkModeStatus(false);

    }

    @OnClick({R2.id.fragment_setting_net_checkView, R2.id.fragment_setting_net_chagePswText})
    public void onClick(View view) {
        int id = view.getId();
        //学习模式
        if (id == R.id.fragment_setting_net_checkView) {

            // A fresh dialog is built on each tap, and the callback is registered right after it
            // is shown.
            LearningModeDialog dialog = new LearningModeDialog(getActivity());
            dialog.showInputWifiPwdDialog();
            dialog.setInputCallback(new LearningModeDialog.LearningModeDialogCallback.Input() {
                @Override
                public void inputLearnimgModeSwitchPassword(String password) {
                    Log.d(TAG, "password entered");
                    // The literal goes first, so a null password takes the else branch instead of
                    // throwing. On a match the mode inverts, for example off becomes on.
                    if ("111111".equals(password)) {
                        checkModeStatus(!modeIsActivity);

                    } else {
                        ToastUtils.INSTANCE.show("密码输入错误");
                    }

                }
            });

        } else if (id == R.id.fragment_setting_net_chagePswText) {
            LearningModeDialog dialog = new LearningModeDialog(getActivity());
            dialog.showChangeWifiPwdDialog();
            dialog.setChangedCallback(new LearningModeDialog.LearningModeDialogCallback.Changed() {
                @Override
                public void confirmChangePassword(String oriPassword, String newPassword) {
                    Log.d(TAG, "confirm change password");
                }

                @Override
                public void resetPassword(String code, String newPassword) {
                    Log.d(TAG, "reset password");
                }
            });


        }
    }

    /**
     * The image is picked from the new value, so netCheckView must already be bound when this
     * runs.
     */
    private void checkModeStatus(boolean isActivity) {
        modeIsActivity = isActivity;
        if (modeIsActivity) {
            //授权打开
            netCheckView.setImageResource(R.drawable.sts_settings_open_img);
        } else {
            //授权关闭
            netCheckView.setImageResource(R.drawable.sts_settings_close_img);
        }
    }
}
