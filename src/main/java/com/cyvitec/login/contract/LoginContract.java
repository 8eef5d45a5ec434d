/*
 * Pairs a login view with its presenter: the presenter accepts the login, verification-code and
 * password-recovery requests, and the view gets each outcome back through a matching callback,
 * with the code callback also carrying a message.
 */
package com.cyvitec.login.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;

/*
 * 登录
 */
public interface LoginContract {

    interface View extends BaseView<LoginContract.Presenter> {
        //登录
        void onLoginResult(boolean isSuccess);
        //发送验证码
        void onSendCodeResult(String msg,boolean isSuccess);
        //找回密码
        void onFindPasswordResult(boolean isSuccess);
    }

    interface Presenter extends BasePresenter<View> {

        //登录
        void login(String username, String password,String customSchoolFlag,boolean isRememberPassword);

        //发送验证码
        void sendCode(String username);

        //找回密码
        void findPassword(String username, String code, String password,String confirmPassword);
    }
}
