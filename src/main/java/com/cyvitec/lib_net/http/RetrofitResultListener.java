/*
 * Single-method callback that gets the parsed answer of type T.
 */
package com.cyvitec.lib_net.http;

/**
 * Receives the answer of a request made through RetrofitRequest.
 */
public interface RetrofitResultListener<T> {
    void onResult(T t);
}
