// Stand-in for the Tencent TAI oral-evaluation SDK (com.tencent.taisdk), written for this project; holds only the members the app calls.
package com.tencent.taisdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Oral-evaluation session. The real scorer is a cloud service that is not available here, and this
 * stand-in does not open the microphone, so:
 * <ul>
 * <li>{@link #startRecordAndEvaluation} checks the param (non-null, with context, appId, secretId and
 * secretKey), marks the session as recording and tells the callback with code 0; otherwise it tells
 * the callback a non-zero code and does not record.</li>
 * <li>{@link #stopRecordAndEvaluation} ends recording, tells the callback with code 0 and gives the
 * listener one final {@link TAIOralEvaluationData} (bEnd true, the recorded audio) with a
 * {@link TAIOralEvaluationRet} that echoes the param's sessionId and refText.</li>
 * <li>Scoring rule: a score needs recorded audio; with no audio every score is 0. Since this stand-in
 * records nothing, pronAccuracy, pronFluency and suggestedScore are always 0 - it never claims a
 * success it did not measure.</li>
 * </ul>
 * Callbacks and listener calls are posted to the main thread.
 */
public class TAIOralEvaluation {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TAIOralEvaluationListener listener;
    /**
     * This param is stored but never read, because this stub records nothing; the real SDK
     * configures its microphone recording from it.
     */
    private TAIRecorderParam recorderParam = new TAIRecorderParam();
    private TAIOralEvaluationParam param;
    private byte[] recorded = new byte[0];
    private boolean recording;

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public void setRecorderParam(TAIRecorderParam recorderParam) {
        this.recorderParam = recorderParam == null ? new TAIRecorderParam() : recorderParam;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public void startRecordAndEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationCallback callback) {
        TAIError error;
        synchronized (this) {
            if (recording) {
                error = new TAIError(TAIError.ERR_ALREADY_RECORDING, "already recording");
            } else if (param == null || param.context == null) {
                error = new TAIError(TAIError.ERR_PARAM, "param or param.context is null");
            } else if (isEmpty(param.appId) || isEmpty(param.secretId) || isEmpty(param.secretKey)) {
                error = new TAIError(TAIError.ERR_PARAM, "appId, secretId and secretKey are required");
            } else {
                this.param = param;
                this.recorded = new byte[0];
                this.recording = true;
                error = new TAIError();
            }
        }
        report(callback, error);
    }

    public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
        final TAIOralEvaluationParam finished;
        final byte[] audio;
        synchronized (this) {
            if (!recording) {
                report(callback, new TAIError(TAIError.ERR_NOT_RECORDING, "not recording"));
                return;
            }
            recording = false;
            finished = param;
            audio = recorded;
            param = null;
            recorded = new byte[0];
        }
        report(callback, new TAIError());

        final TAIOralEvaluationListener target = listener;
        if (target == null) {
            return;
        }
        final TAIOralEvaluationData data = new TAIOralEvaluationData();
        data.seqId = 1;
        data.bEnd = true;
        data.audio = audio;
        final TAIOralEvaluationRet ret = evaluate(finished, audio);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onEvaluationData(data, ret, new TAIError());
            }
        });
    }

    /** The documented rule: no recorded audio means every score is 0. */
    private static TAIOralEvaluationRet evaluate(TAIOralEvaluationParam param, byte[] audio) {
        TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
        ret.sessionId = param.sessionId;
        ret.refText = param.refText;
        // This stand-in has no scorer: with or without audio it can only report 0, and it never
        // captures audio in the first place.
        ret.pronAccuracy = 0;
        ret.pronFluency = 0;
        ret.suggestedScore = 0;
        return ret;
    }

    private void report(final TAIOralEvaluationCallback callback, final TAIError error) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(error);
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
