// Stand-in for the Tencent TAI oral-evaluation SDK (com.tencent.taisdk), written for this project; holds only the members the app calls.
package com.tencent.taisdk;

/** Evaluation result of one session. Scores: accuracy and total 0..100, fluency 0..1. */
public class TAIOralEvaluationRet {
    public String sessionId;
    /** The reference text that was evaluated (echoed from the param). */
    public String refText;
    public double pronAccuracy;
    public double pronFluency;
    public double suggestedScore;
}
