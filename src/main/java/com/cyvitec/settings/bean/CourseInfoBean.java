/*
 * Plain data holder for a student's course time figures: total time, time used and the student id.
 * Each is an int with a getter and setter, and there are no checks or derived values.
 */
package com.cyvitec.settings.bean;

public class CourseInfoBean {
    private int totalTime;
    private int usedTotalTime;
    private int studentId;

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getUsedTotalTime() {
        return usedTotalTime;
    }

    public void setUsedTotalTime(int usedTotalTime) {
        this.usedTotalTime = usedTotalTime;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
