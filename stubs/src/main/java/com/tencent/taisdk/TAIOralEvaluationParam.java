// Stand-in for the Tencent TAI oral-evaluation SDK (com.tencent.taisdk), written for this project; holds only the members the app calls.
package com.tencent.taisdk;

import android.content.Context;

/** Settings of one evaluation session. */
public class TAIOralEvaluationParam {
    public Context context;
    public String appId;
    public String soeAppId;
    public String secretId;
    public String secretKey;
    public String sessionId;
    /** 0: stream while recording, 1: send once at the end. */
    public int workMode;
    /** 0 word, 1 sentence, 2 paragraph, 3 free talk. */
    public int evalMode;
    public int storageMode;
    public int serverType;
    public int fileType;
    /** Score scaling factor (1..4). */
    public double scoreCoeff = 1;
    public int textMode;
    /** Text the speaker is asked to read. */
    public String refText;
    /** Seconds before a request times out. */
    public int timeout;
    public int retryTimes;
}
