/*
 * Two hooks, one for an answer with a failing code and one for a thrown network error, each with
 * the request's isToast flag.
 */
package com.cyvitec.lib_net.http;

/**
 * The common handling of failed requests, run before the caller's own fail listener.
 */
public interface NetExceptionInterface {
    void onCodeFail(int code, String msg, boolean isToast);

    void onNetFail(Throwable e, boolean isToast);
}
