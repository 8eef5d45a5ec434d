// Stand-in for the Tencent TAI oral-evaluation SDK (com.tencent.taisdk), written for this project; holds only the members the app calls.
package com.tencent.taisdk;

/** Receives evaluation results and recorder events. */
public interface TAIOralEvaluationListener {
    /** Audio of the session and, when evaluation finished, its result. */
    void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result, TAIError error);

    /** The speaker stopped (voice activity detection). */
    void onEndOfSpeech();

    /** Input volume, 0..120. */
    void onVolumeChanged(int volume);
}
