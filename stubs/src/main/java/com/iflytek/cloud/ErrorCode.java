// Stand-in for the iFlytek MSC speech SDK, written for this project; holds only the members the app calls.
package com.iflytek.cloud;

/** Result codes reported by this stand-in. */
public class ErrorCode {
    /** No error. */
    public static final int SUCCESS = 0;
    /** The engine could not start: SpeechUtility.createUtility was not called (or had no appid). */
    public static final int ERROR_ENGINE_INIT_FAIL = 21001;
    /** A required argument (e.g. the text to speak) was missing. */
    public static final int ERROR_INVALID_PARAM = 10106;

    private ErrorCode() {
    }
}
