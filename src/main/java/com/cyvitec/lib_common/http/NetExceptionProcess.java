/*
 * Handles failed network requests in one place. onCodeFail receives a failing response code with
 * its message, and onNetFail receives the thrown error. Both always log, and they toast only when
 * isToast is true. For onNetFail, describe turns the error type into a short Chinese message, and
 * toast makes sure that message is shown on the main thread.
 */
package com.cyvitec.lib_common.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_net.http.NetExceptionInterface;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 网络请求失败的统一处理：记录日志，需要时 toast
 * The code base defines no code for an expired login, so every failed code is handled alike.
 */
public class NetExceptionProcess implements NetExceptionInterface {
    private static final String TAG = "NetExceptionProcess";

    @Override
    public void onCodeFail(int code, String msg, boolean isToast) {
        Log.e(TAG, "code fail: " + code + " " + msg);
        if (isToast) toast(msg);
    }

    @Override
    public void onNetFail(Throwable e, boolean isToast) {
        Log.e(TAG, "net fail", e);
        if (isToast) toast(describe(e));
    }

    private static String describe(Throwable e) {
        // The checks run in order, and the first type that matches picks the message;
        // UnknownHostException and ConnectException share one text.
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        } else if (e instanceof HttpException) {
            // The HTTP status goes into the text, so a 503 response gives 服务器异常（503）.
            return "服务器异常（" + ((HttpException) e).code() + "）";
        } else if (e instanceof JsonParseException) {
            return "数据解析失败";
        }
        // Any other error type falls through to this general message, and so does a null e.
        return "网络请求失败";
    }

    /**
     * Requests may deliver on a background scheduler; a Toast needs the main thread.
     */
    private static void toast(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.INSTANCE.show(msg);
        } else {
            // From a background thread the show call is posted to the main looper and runs there
            // later, with msg captured as it was passed in.
            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.INSTANCE.show(msg));
        }
    }
}
