/*
 * Builds three BaseQuickDialog popups: one to change a password, one to reset it with a code, and
 * one to enter it. Each checks its fields and passes the result to whichever callback the owner
 * set through the setters. The change dialog's forget link closes it and opens the reset dialog,
 * which is the only way to reach that dialog. The reset dialog runs a one-second countdown on its
 * send-code button, tracked in the instance fields isCountDown and disposable. These fields
 * outlive any single dialog. A dialog closes only after a successful submit when its callback is
 * set.
 */
package com.cyvitec.settings.view.wiget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvitec.lib_common.quick.BaseQuickDialog;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.settings.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LearningModeDialog {
    private static final String TAG = "LearningModeDialog";

    private Activity context;
    /**
     * True while a send-code countdown is running. It blocks further taps, and it is cleared when
     * the countdown ends or cancel is pressed.
     */
    private boolean isCountDown = false;
    /**
     * Holds the latest countdown subscription. It is replaced each time a countdown starts, and
     * cancel disposes it.
     */
    private Disposable disposable;

    public LearningModeDialog(Activity context) {
        this.context = context;
    }

    /**
     * May stay null, in which case the change and reset dialogs keep their input but never close
     * on confirm.
     */
    private LearningModeDialogCallback.Changed changedCallback;

    public void setChangedCallback(LearningModeDialogCallback.Changed changedCallback) {
        this.changedCallback = changedCallback;
    }

    private LearningModeDialogCallback.Input inputCallback;

    public void setInputCallback(LearningModeDialogCallback.Input inputCallback) {
        this.inputCallback = inputCallback;
    }

    /**
     * Receivers for the dialogs: Changed gets change and reset results, Input gets the entered
     * password.
     */
    public interface LearningModeDialogCallback {
        interface Changed {
            void confirmChangePassword(String oriPwd, String newPwd);

            void resetPassword(String code, String newPwd);
        }

        interface Input {
            void inputLearnimgModeSwitchPassword(String password);
        }
    }

    public void showChangeWifiPwdDialog() {
        BaseQuickDialog dialog = new BaseQuickDialog(context, R.layout.sts_dialog_changewifipwd);
        View rootView = dialog.getRootView();
        TextView tv_confirm = rootView.findViewById(R.id.tv_confirm);
        EditText et_oriPwd = rootView.findViewById(R.id.et_oriPwd);
        EditText et_newPwd = rootView.findViewById(R.id.et_newPwd);
        EditText et_confirmPwd = rootView.findViewById(R.id.et_confirmPwd);
        TextView tv_forgetPWd = rootView.findViewById(R.id.tv_forgetPWd);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and the first failure shows its toast and returns. The
                // length rule is exactly 6 characters, so "12345" and "1234567" both fail and
                // "123456" passes.
                if (TextUtils.isEmpty(et_oriPwd.getText().toString())) {
                    ToastUtils.INSTANCE.show("请输入原始密码");
                    return;
                } else if (TextUtils.isEmpty(et_newPwd.getText().toString())
                        || et_newPwd.getText().toString().length() != 6) {
                    ToastUtils.INSTANCE.show("请输入6位数字密码");
                    return;
                } else if (!et_newPwd.getText().toString().equals(et_confirmPwd.getText().toString())) {
                    ToastUtils.INSTANCE.show("请输入相同的新密码");
                    return;
                }

                if (changedCallback != null) {
                    // The confirm field is sent, which the equals check has just made identical to
                    // the new-password field.
                    changedCallback.confirmChangePassword(et_oriPwd.getText().toString(), et_confirmPwd.getText().toString());
                    dialog.dismiss();
                }

            }
        });

        tv_forgetPWd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The change dialog is dismissed before the reset dialog is shown, so only one of
                // the two is on screen.
                showResetWifiPwdDialog();
            }
        });

        // The dimension resources are cast to int, which drops any fraction of a pixel.
        dialog.showWindowSize((int) context.getResources().getDimension(R.dimen.dp_288),
                (int) context.getResources().getDimension(R.dimen.dp_156));
    }

    private void showResetWifiPwdDialog() {
        BaseQuickDialog dialog = new BaseQuickDialog(context, R.layout.sts_dialog_resetwifipwd);
        View rootView = dialog.getRootView();
        TextView tv_sendCode = rootView.findViewById(R.id.tv_sendCode);
        EditText et_codeEdit = rootView.findViewById(R.id.et_codeEdit);
        EditText et_newPwd = rootView.findViewById(R.id.et_newPwd);
        EditText et_confirmPwd = rootView.findViewById(R.id.et_confirmPwd);
        TextView tv_confirm = rootView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = rootView.findViewById(R.id.tv_cancel);


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et_codeEdit.getText().toString())) {
                    ToastUtils.INSTANCE.show("请输入验证码");
                    return;
                } else if (TextUtils.isEmpty(et_newPwd.getText().toString())
                        || et_newPwd.getText().toString().length() != 6) {
                    ToastUtils.INSTANCE.show("请输入6位数字密码");
                    return;
                } else if (!et_newPwd.getText().toString().equals(et_confirmPwd.getText().toString())) {
                    ToastUtils.INSTANCE.show("请输入相同的新密码");
                    return;
                }

                if (changedCallback != null) {
                    changedCallback.resetPassword(et_codeEdit.getText().toString(), et_confirmPwd.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        tv_sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops a second tap from subscribing another interval while one is running.
                if (isCountDown) {
                    return;
                }
                isCountDown = true;
                // The first tick comes after one second with value 0, and later ticks follow each
                // second. Ticks run on the main thread so the button can be updated directly.
                disposable = Flowable.interval(1, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Tick 0 shows "60 s" and tick 60 shows "0 s". Tick 61, about 62
                                // seconds after the tap, restores the yellow button and its text.
                                if ((60 - aLong) >= 0) {
                                    tv_sendCode.setBackground(context.getResources().
                                            getDrawable(R.drawable.shape_sts_save_corner_gradual_gray));
                                    tv_sendCode.setText((60 - aLong) + " s");
                                } else {
                                    tv_sendCode.setBackground(context.getResources().
                                            getDrawable(R.drawable.shape_sts_corner_gradual_yellow));
                                    tv_sendCode.setText("获取验证码");
                                    isCountDown = false;
                                    // The interval stops itself here. disposable is already
                                    // assigned, because the first tick only comes one second after
                                    // subscribe returns.
                                    disposable.dispose();
                                }
                            }
                        });
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Clearing the flag and stopping the timer lets a later reset dialog start a new
                // countdown.
                isCountDown = false;
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        });

        dialog.showWindowSize((int) context.getResources().getDimension(R.dimen.dp_288),
                (int) context.getResources().getDimension(R.dimen.dp_156));
    }


    public void showInputWifiPwdDialog() {
        BaseQuickDialog dialog = new BaseQuickDialog(context, R.layout.sts_dialog_inputwifipwd);
        View rootView = dialog.getRootView();
        EditText et_inputPwd = rootView.findViewById(R.id.et_inputPwd);
        TextView tv_confirm = rootView.findViewById(R.id.tv_confirm);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness and the 6-character length are checked here, since no
                // confirmation field exists.
                if (TextUtils.isEmpty(et_inputPwd.getText().toString())
                        || et_inputPwd.getText().toString().length() != 6) {
                    ToastUtils.INSTANCE.show("请输入6位数字密码");
                    return;
                }

                if (inputCallback != null) {
                    inputCallback.inputLearnimgModeSwitchPassword(et_inputPwd.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        // This dialog is shorter than the other two because it holds a single input.
        dialog.showWindowSize((int) context.getResources().getDimension(R.dimen.dp_288),
                (int) context.getResources().getDimension(R.dimen.dp_100));
    }
}
