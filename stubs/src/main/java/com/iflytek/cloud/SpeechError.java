// Stand-in for the iFlytek MSC speech SDK, written for this project; holds only the members the app calls.
package com.iflytek.cloud;

/** An error reported to listeners, described from an {@link ErrorCode} value. */
public class SpeechError extends Exception {

    /**
     * Only text is kept; the library also returns the code from getErrorCode.
     */
    public SpeechError(int errorCode) {
        super(describe(errorCode));
    }

    private static String describe(int code) {
        switch (code) {
            case ErrorCode.SUCCESS:
                return "success";
            case ErrorCode.ERROR_ENGINE_INIT_FAIL:
                return "speech engine not initialised: SpeechUtility.createUtility was not called";
            case ErrorCode.ERROR_INVALID_PARAM:
                return "invalid parameter";
            default:
                return "speech error";
        }
    }
}
