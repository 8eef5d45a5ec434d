// Stand-in for the Tencent TAI oral-evaluation SDK (com.tencent.taisdk), written for this project; holds only the members the app calls.
package com.tencent.taisdk;

/** Outcome of an SDK call; code 0 means no error. */
public class TAIError {
    /** No error. */
    public static final int OK = 0;
    /** A required parameter (param, context, credentials) is missing. */
    public static final int ERR_PARAM = 1;
    /** startRecordAndEvaluation was called while already recording. */
    public static final int ERR_ALREADY_RECORDING = 2;
    /** stopRecordAndEvaluation was called while not recording. */
    public static final int ERR_NOT_RECORDING = 3;

    public int code;
    public String desc;

    public TAIError() {
        this(OK, "success");
    }

    public TAIError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
