// Stand-in for the Tencent TAI oral-evaluation SDK (com.tencent.taisdk), written for this project; holds only the members the app calls.
package com.tencent.taisdk;

/** A piece of the recorded audio. */
public class TAIOralEvaluationData {
    /** Sequence number of this piece within the session, from 1. */
    public int seqId;
    /** True for the last piece of the session. */
    public boolean bEnd;
    /** Encoded audio bytes; never null (empty when nothing was recorded). */
    public byte[] audio = new byte[0];
}
