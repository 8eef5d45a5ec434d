// Stand-in for the iFlytek MSC speech SDK, written for this project; holds only the members the app calls.
package com.iflytek.cloud;

import android.os.Bundle;

/** Progress of one {@link SpeechSynthesizer#startSpeaking} session. */
public interface SynthesizerListener {
    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    /** Called last; error is null on success, non-null when speaking failed. */
    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
