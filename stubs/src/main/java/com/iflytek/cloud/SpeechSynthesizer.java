// Stand-in for the iFlytek MSC speech SDK, written for this project; holds only the members the app calls.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Text-to-speech front end. The real engine is a cloud service that is not available here, so
 * this stand-in produces no sound: a started session reports {@link SynthesizerListener#onSpeakBegin()}
 * and then {@link SynthesizerListener#onCompleted(SpeechError)} with null, both posted to the main
 * thread. When no {@link SpeechUtility} was created, or the text is empty, startSpeaking returns an
 * error code and the listener gets onCompleted with a matching SpeechError (no onSpeakBegin).
 */
public class SpeechSynthesizer {

    private static SpeechSynthesizer instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private Session current;

    private SpeechSynthesizer() {
    }

    /**
     * Returns the process-wide synthesizer (made on first call). The listener, if any, is told on the
     * main thread: {@link ErrorCode#SUCCESS} when a SpeechUtility exists, else
     * {@link ErrorCode#ERROR_ENGINE_INIT_FAIL}.
     */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        if (listener != null) {
            final int code = SpeechUtility.getUtility() != null ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_INIT_FAIL;
            instance.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(code);
                }
            });
        }
        return instance;
    }

    /**
     * Stores a parameter; a null value removes it, and {@link SpeechConstant#PARAMS} with null clears
     * them all.
     */
    public synchronized boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            if (SpeechConstant.PARAMS.equals(key)) {
                params.clear();
            } else {
                params.remove(key);
            }
        } else {
            // Stored values are never read in this stub, so voice, speed, volume, stream and audio
            // file path change nothing. The library applies them to synthesis and writes the audio
            // file.
            params.put(key, value);
        }
        return true;
    }

    /**
     * Starts a session for text, ending any running one first. Returns {@link ErrorCode#SUCCESS} or an
     * error code (see the class comment).
     */
    public synchronized int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        int code = ErrorCode.SUCCESS;
        if (SpeechUtility.getUtility() == null) {
            code = ErrorCode.ERROR_ENGINE_INIT_FAIL;
        } else if (text == null || text.length() == 0) {
            code = ErrorCode.ERROR_INVALID_PARAM;
        }
        if (code != ErrorCode.SUCCESS) {
            if (listener != null) {
                final SpeechError error = new SpeechError(code);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted(error);
                    }
                });
            }
            return code;
        }
        final Session session = new Session(listener);
        current = session;
        // Only onSpeakBegin and onCompleted are ever posted here. The library also reports
        // onBufferProgress and onSpeakProgress while it synthesises and plays.
        mainHandler.post(session.begin);
        mainHandler.post(session.complete);
        return ErrorCode.SUCCESS;
    }

    /**
     * Ends the running session, if any. Pending callbacks are dropped; if onSpeakBegin was already
     * reported, the listener gets onCompleted(null) now so it sees the session end.
     */
    public synchronized void stopSpeaking() {
        Session session = current;
        current = null;
        if (session == null) {
            return;
        }
        mainHandler.removeCallbacks(session.begin);
        mainHandler.removeCallbacks(session.complete);
        if (session.began && !session.finished) {
            session.finished = true;
            if (session.listener != null) {
                session.listener.onCompleted(null);
            }
        }
    }

    /** True from a successful startSpeaking until its onCompleted or stopSpeaking. */
    public synchronized boolean isSpeaking() {
        return current != null;
    }

    private final class Session {
        final SynthesizerListener listener;
        boolean began;
        boolean finished;

        final Runnable begin = new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (current != Session.this) {
                        return;
                    }
                    began = true;
                }
                if (listener != null) {
                    listener.onSpeakBegin();
                }
            }
        };

        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (current != Session.this || finished) {
                        return;
                    }
                    finished = true;
                    current = null;
                }
                if (listener != null) {
                    listener.onCompleted(null);
                }
            }
        };

        Session(SynthesizerListener listener) {
            this.listener = listener;
        }
    }
}
