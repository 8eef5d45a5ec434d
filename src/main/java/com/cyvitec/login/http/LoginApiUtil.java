/*
 * Wraps the login-module endpoints as static calls: each method builds its request, gets an
 * Observable from the shared Retrofit interface and passes it, with the caller's success and
 * failure listeners, to RetrofitRequest.request. It returns the resulting Disposable so the caller
 * can cancel the call. Login and password recovery send JSON bodies, while the code and pen
 * lookups pass plain strings.
 */
package com.cyvitec.login.http;

import com.google.gson.JsonObject;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitRequest;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.lib_net.http.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginApiUtil {
    /**
     * Built once when the class loads and shared by every method; the relative paths in LoginUrl
     * resolve against this base URL.
     */
    private static LoginRequestInterface requestInterface = RetrofitUtil.Companion.getInstance().getInterface("https://openapi.example/", LoginRequestInterface.class);

    //登录
    public static Disposable login(String username,String password,String customSchoolFlag,RetrofitResultListener<BaseResBean<String>> retrofitResultListener, RetroFitResultFailListener listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", username);
        jsonObject.addProperty("password", password);
        // forceLogin and the two platform strings are fixed and go out with every login, whatever
        // the arguments.
        jsonObject.addProperty("forceLogin", true);
        jsonObject.addProperty("systemPlatform", "ONLINE_ACCOUNT_SYSTEM");
        jsonObject.addProperty("userPlatform", "OnlineLearnerAccount");

        // The device code and school flag go into a nested object that is serialized to a string,
        // so paramJsonStr holds text such as {"deviceCode":"…","customSchoolFlag":"…"} rather than
        // a JSON object.
        JsonObject paramJsonStrobj = new JsonObject();
        paramJsonStrobj.addProperty("deviceCode", "AGS2-AL00HN");
        paramJsonStrobj.addProperty("customSchoolFlag", customSchoolFlag);
        jsonObject.addProperty("paramJsonStr", paramJsonStrobj.toString());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        Observable<BaseResBean<String>> observable = requestInterface.login(requestBody);
        return RetrofitRequest.Companion.request(observable, retrofitResultListener, listener);
    }

    /**
     * Takes password before smsCode, and sends the name under the key userName rather than login's
     * username.
     */
    public static Disposable retrievePassword(String username, String password, String smsCode, RetrofitResultListener<BaseResBean> retrofitResultListener, RetroFitResultFailListener listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userName", username);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("smsCode", smsCode);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Observable<BaseResBean> observable = requestInterface.retrievePassword(requestBody);
        return RetrofitRequest.Companion.request(observable, retrofitResultListener, listener);
    }

    public static Disposable sendCode(String username, RetrofitResultListener<BaseResBean<String>> retrofitResultListener, RetroFitResultFailListener listener) {
        // There is no body: the username is substituted into the {username} segment of the
        // sendCode path.
        Observable<BaseResBean<String>> observable = requestInterface.sendCode(username);
        return RetrofitRequest.Companion.request(observable, retrofitResultListener, listener);
    }

    //获取蓝芽接口
    public static Disposable findBlueBarCodByPadCode(String padCode,RetrofitResultListener<BaseResBean<String>> retrofitResultListener, RetroFitResultFailListener listener){
        Observable<BaseResBean<String>> observable = requestInterface.findBlueBarCodByPadCode(padCode);
        return RetrofitRequest.Companion.request(observable, retrofitResultListener, listener,false,null);
    }

}
