// Stand-in for the Tencent TAI oral-evaluation SDK (com.tencent.taisdk), written for this project; holds only the members the app calls.
package com.tencent.taisdk;

/** Recorder settings. */
public class TAIRecorderParam {
    /** Size in bytes of each audio fragment sent. */
    public int fragSize = 1024;
    /** Send audio in fragments while recording. */
    public boolean fragEnable = true;
    /** Detect end of speech. */
    public boolean vadEnable = false;
    /** Silence in milliseconds that counts as end of speech. */
    public int vadInterval = 5000;
}
