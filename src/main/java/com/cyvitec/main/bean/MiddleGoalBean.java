/*
 * Pairs one subject with its target score as a plain mutable holder; the name stays null and the
 * score 0 until set.
 */
package com.cyvitec.main.bean;

/**
 * 学习目标：一门学科与它的目标分数。getStudyGoal 返回、updateStudyGoal 提交的都是这两个字段。
 */
public class MiddleGoalBean {
    private String subjectName;
    private int subjectScore;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getSubjectScore() {
        return subjectScore;
    }

    public void setSubjectScore(int subjectScore) {
        this.subjectScore = subjectScore;
    }

    /**
     * A fresh instance prints MiddleGoalBean{subjectName='null', subjectScore=0}.
     */
    @Override
    public String toString() {
        return "MiddleGoalBean{subjectName='" + subjectName + "', subjectScore=" + subjectScore + "}";
    }
}
