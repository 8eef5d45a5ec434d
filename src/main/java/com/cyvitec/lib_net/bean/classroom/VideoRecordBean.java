/*
 * Study record of a video: studyProgress as a long and studyPercent as a float. Both can be set
 * and both are 0 by default.
 */
package com.cyvitec.lib_net.bean.classroom;

public class VideoRecordBean {
    private long studyProgress;
    private float studyPercent;

    public long getStudyProgress() {
        return studyProgress;
    }

    public void setStudyProgress(long studyProgress) {
        this.studyProgress = studyProgress;
    }

    public float getStudyPercent() {
        return studyPercent;
    }

    public void setStudyPercent(float studyPercent) {
        this.studyPercent = studyPercent;
    }
}
