/*
 * A plain record from a records page. Only the two times have setters; study type and both minute
 * counts are read-only once filled.
 */
package com.cyvitec.settings.bean;

/**
 * One use of the course-hour package: when it ran (epoch millis), its study type, the minutes it
 * used and the minutes left afterwards.
 */
public class ConsumptionRecord {
    private long startTime;
    private long endTime;
    /**
     * A bare int code; this class attaches no meaning or range check to it.
     */
    private int studyType;
    private int currTime;
    private int afterTotalTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStudyType() {
        return studyType;
    }

    public int getCurrTime() {
        return currTime;
    }

    public int getAfterTotalTime() {
        return afterTotalTime;
    }
}
