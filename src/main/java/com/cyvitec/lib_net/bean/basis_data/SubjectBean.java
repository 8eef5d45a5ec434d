/*
 * Holds one subject's identifier and name, study progress and study-time values, and the
 * identifier and name of a video. It is a plain holder with getters and setters and no logic, so
 * unset Strings read as null and numbers read as 0.
 */
package com.cyvitec.lib_net.bean.basis_data;

public class SubjectBean {
    private String subjectId;
    private String subjectName;
    /**
     * studyProgress and studyMilliseconds are long, so values beyond the int range fit; videoId is
     * an int.
     */
    private long studyProgress;
    /**
     * The setter accepts any long, negative values included; nothing checks the range.
     */
    private long studyMilliseconds;
    private int videoId;
    private String videoName;
    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public long getStudyMilliseconds() {
        return studyMilliseconds;
    }

    public void setStudyMilliseconds(long studyMilliseconds) {
        this.studyMilliseconds = studyMilliseconds;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public long getStudyProgress() {
        return studyProgress;
    }

    public void setStudyProgress(long studyProgress) {
        this.studyProgress = studyProgress;
    }
}
