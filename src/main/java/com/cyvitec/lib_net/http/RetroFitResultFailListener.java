/*
 * Single-method callback that gets only the failure message as a string.
 */
package com.cyvitec.lib_net.http;

/**
 * Receives the message of a failed request made through RetrofitRequest.
 */
public interface RetroFitResultFailListener {
    void onResultFail(String msg);
}
