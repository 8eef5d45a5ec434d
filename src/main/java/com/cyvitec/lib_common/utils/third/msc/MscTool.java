/*
 * Speaks text through one shared iFlytek SpeechSynthesizer that init or play creates on first use
 * and the singleton then keeps. stopSpeaking halts whatever is being read.
 */
package com.cyvitec.lib_common.utils.third.msc;

import com.cyvitec.lib_common.Global;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 讯飞语音合成：朗读单词、句子。需先 SpeechUtility.createUtility（ThirdPlatformConfigUtil）。
 */
public class MscTool {
    /**
     * Created eagerly with the class, so every caller shares this one synthesizer.
     */
    private static final MscTool tool = new MscTool();

    private SpeechSynthesizer synthesizer;

    public static MscTool instance() {
        return tool;
    }

    public void init() {
        if (synthesizer == null) {
            // The second argument is the init listener, and null means no callback when
            // initialisation finishes.
            synthesizer = SpeechSynthesizer.createSynthesizer(Global.Companion.getApplication(), null);
        }
    }

    /**
     * 朗读 text；isSlow 为 true 时放慢语速
     */
    public void play(String text, boolean isSlow, SynthesizerListener listener) {
        init();
        // If creation failed the synthesizer is still null, so play returns and the listener never
        // gets a callback.
        if (synthesizer == null) {
            return;
        }
        // Speed is set on every call because the synthesizer is shared; without this a slow
        // reading would carry over to the next normal one.
        synthesizer.setParameter(SpeechConstant.SPEED, isSlow ? "30" : "50");
        synthesizer.startSpeaking(text, listener);
    }

    public void stopSpeaking() {
        // Does nothing before init or while idle.
        if (synthesizer != null && synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
    }

    // 语音唤醒与听写：本应用只用语音合成，没有在进行的唤醒或听写，录音页面调用时无需处理
    public void startWake() {
    }

    public void endWake() {
    }

    public void stopIatListening() {
    }
}
