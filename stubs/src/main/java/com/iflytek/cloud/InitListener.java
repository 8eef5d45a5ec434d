// Stand-in for the iFlytek MSC speech SDK, written for this project; holds only the members the app calls.
package com.iflytek.cloud;

/** Told once an engine object is ready; code is {@link ErrorCode#SUCCESS} or an error code. */
public interface InitListener {
    void onInit(int code);
}
