/*
 * Root of the class schedule answer: a list of chapters, each a ClaChaptersBean that holds its
 * speeches and their videos.
 */
package com.cyvitec.lib_net.bean.classschedule;

import java.util.List;

public class ClaChapterResBean {
    private List<ClaChaptersBean> chapters;

    public List<ClaChaptersBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ClaChaptersBean> chapters) {
        this.chapters = chapters;
    }
}
