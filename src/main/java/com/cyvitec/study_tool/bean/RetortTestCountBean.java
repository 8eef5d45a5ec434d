/*
 * A row is built from its subject id alone, with the name null and both counts 0, and is then
 * filled through setters. This lets it be used as a running total before any data arrives.
 */
package com.cyvitec.study_tool.bean;

/**
 * Questions done and answered right for one subject of the study report ("0" is the total row).
 */
public class RetortTestCountBean {
    private String subjectId;
    private String subjectName;
    private int testCount;
    /**
     * Nothing here keeps this at or below testCount, and testCount may still be 0.
     */
    private int rightCount;

    public RetortTestCountBean(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }
}
