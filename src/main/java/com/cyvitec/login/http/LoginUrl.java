package com.cyvitec.login.http;

/**
 * The paths have no leading slash, so Retrofit appends them to the base URL's path.
 */
public interface LoginUrl {

    //登录
    String login="auth/passLogin";
    //找回密码
    String retrievePassword="onLineLearnerAccount/retrievePassword";
    //发送验证码
    String sendCode="onLineLearnerAccount/sendCode/{username}";

    //获取蓝芽信息
    String findBlueBarCodByPadCode = "goods/findBlueBarCodByPadCode";
}
