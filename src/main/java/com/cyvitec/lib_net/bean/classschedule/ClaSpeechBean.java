/*
 * One speech in a schedule chapter, identified by speechId and speechName and tied to its course
 * by courseId and courseName. courseVideo lists the ClaVideoBean entries under it. Ids default to
 * 0, while names and the list default to null.
 */
package com.cyvitec.lib_net.bean.classschedule;

import java.util.List;

public class ClaSpeechBean {
    private int courseId;
    private String courseName;
    private int speechId;
    private String speechName;
    /**
     * Nothing in this class fills the speechId or courseId fields of these videos; they hold
     * whatever the answer put in them.
     */
    private List<ClaVideoBean> courseVideo;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getSpeechId() {
        return speechId;
    }

    public void setSpeechId(int speechId) {
        this.speechId = speechId;
    }

    public String getSpeechName() {
        return speechName;
    }

    public void setSpeechName(String speechName) {
        this.speechName = speechName;
    }

    public List<ClaVideoBean> getCourseVideo() {
        return courseVideo;
    }

    public void setCourseVideo(List<ClaVideoBean> courseVideo) {
        this.courseVideo = courseVideo;
    }
}
