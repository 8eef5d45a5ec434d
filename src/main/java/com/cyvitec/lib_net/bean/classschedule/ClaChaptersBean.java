/*
 * One chapter of the schedule tree, which runs ClaChapterResBean to ClaChaptersBean to
 * ClaSpeechBean to ClaVideoBean. It holds the chapter id, the chapter name and its speech list.
 */
package com.cyvitec.lib_net.bean.classschedule;

import java.util.List;

public class ClaChaptersBean {
    private int chapterId;
    private String chapterName;
    /**
     * Named speech as in the answer; it is a list and stays null when the answer omits it.
     */
    private List<ClaSpeechBean> speech;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<ClaSpeechBean> getSpeech() {
        return speech;
    }

    public void setSpeech(List<ClaSpeechBean> speech) {
        this.speech = speech;
    }
}
