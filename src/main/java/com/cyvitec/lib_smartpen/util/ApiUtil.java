/*
 * Builds one RequestInterface from RetrofitUtil when the class loads, and every call shares it.
 * findZBBlueBarCodByPadCode passes the pad-code request to RetrofitRequest, which hands the
 * Boolean response or the failure to the given listeners. It returns the Disposable so the caller
 * can cancel the request.
 */
package com.cyvitec.lib_smartpen.util;

import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitRequest;
import com.cyvitec.lib_net.http.RetrofitResultListener;
import com.cyvitec.lib_net.http.RetrofitUtil;

import io.reactivex.disposables.Disposable;

public class ApiUtil {

    private static RequestInterface requestInterface= RetrofitUtil.Companion.getInstance().
            getInterface("http://openapi.smartpen.example/", RequestInterface.class);


    public static Disposable findZBBlueBarCodByPadCode(String padCode, RetrofitResultListener<BaseResBean<Boolean>> response, RetroFitResultFailListener error){
        return RetrofitRequest.Companion.request(requestInterface.findZBBlueBarCodByPadCode(padCode),response,error);
    }
}
