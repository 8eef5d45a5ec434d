// Stand-in for the iFlytek MSC speech SDK, written for this project; holds only the members the app calls.
package com.iflytek.cloud;

/** An error reported to listeners, carrying an {@link ErrorCode} value. */
public class SpeechError extends Exception {

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode) {
        this(errorCode, describe(errorCode));
    }

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (error code " + errorCode + ")" : description;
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
