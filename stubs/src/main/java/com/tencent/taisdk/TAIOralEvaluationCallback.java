// Stand-in for the Tencent TAI oral-evaluation SDK (com.tencent.taisdk), written for this project; holds only the members the app calls.
package com.tencent.taisdk;

/** Told whether a start or stop request was accepted. */
public interface TAIOralEvaluationCallback {
    void onResult(TAIError error);
}
