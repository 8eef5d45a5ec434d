package com.cyvitec.login.http;

import com.cyvitec.lib_net.bean.base.BaseResBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit declarations for the login module, with paths taken from LoginUrl: login and password
 * recovery post a prebuilt body, the code request fills {username} in the path, and the pen lookup
 * sends padCode as a query; each returns an Observable of BaseResBean.
 */
public interface LoginRequestInterface {

    //登录
    @POST(LoginUrl.login)
    Observable<BaseResBean<String>> login(@Body RequestBody requestBody);

    //找回密码
    @POST(LoginUrl.retrievePassword)
    Observable<BaseResBean> retrievePassword(@Body RequestBody requestBody);

    //发送验证码
    @GET(LoginUrl.sendCode)
    Observable<BaseResBean<String>> sendCode(@Path("username") String username);

    //获取蓝芽信息
    @GET(LoginUrl.findBlueBarCodByPadCode)
    Observable<BaseResBean<String>> findBlueBarCodByPadCode(@Query("padCode") String padCode);

}
