/*
 * Groups six per-subject count lists, each of SubjectCountBean: pretest, after and wrong, each
 * alongside its right counterpart. It is Serializable, which also requires SubjectCountBean to be
 * Serializable, as it is, and the list implementations placed here to be serializable.
 */
package com.cyvitec.lib_net.bean;

import java.io.Serializable;
import java.util.List;

public class TestCountBean implements Serializable{

    /**
     * pretest : [{"subjectId":"C02","count":10},{"subjectId":"C03","count":13},{"subjectId":"C04","count":5}]
     * pretestRight : [{"subjectId":"C02","count":5},{"subjectId":"C03","count":12},{"subjectId":"C04","count":1}]
     * after : [{"subjectId":"C02","count":10},{"subjectId":"C03","count":0},{"subjectId":"C04","count":0}]
     * afterRight : [{"subjectId":"C02","count":2},{"subjectId":"C03","count":0},{"subjectId":"C04","count":0}]
     * wrong : [{"subjectId":"C02","count":15},{"subjectId":"C03","count":14},{"subjectId":"C04","count":5}]
     * wrongRight : [{"subjectId":"C02","count":7},{"subjectId":"C03","count":12},{"subjectId":"C04","count":1}]
     */

    private List<SubjectCountBean> pretest;
    /**
     * In the sample every list covers the same three subjects in the same order. The bean enforces
     * neither, so match entries across lists by getSubjectId rather than by index.
     */
    private List<SubjectCountBean> pretestRight;
    private List<SubjectCountBean> after;
    private List<SubjectCountBean> afterRight;
    private List<SubjectCountBean> wrong;
    /**
     * In the sample each wrongRight count equals pretestRight plus afterRight for that subject: 5
     * + 2 = 7, 12 + 0 = 12 and 1 + 0 = 1. The code computes none of this; it only stores what is
     * set.
     */
    private List<SubjectCountBean> wrongRight;

    public List<SubjectCountBean> getPretest() {
        return pretest;
    }

    public void setPretest(List<SubjectCountBean> pretest) {
        this.pretest = pretest;
    }

    public List<SubjectCountBean> getPretestRight() {
        return pretestRight;
    }

    public void setPretestRight(List<SubjectCountBean> pretestRight) {
        this.pretestRight = pretestRight;
    }

    public List<SubjectCountBean> getAfter() {
        return after;
    }

    public void setAfter(List<SubjectCountBean> after) {
        this.after = after;
    }

    public List<SubjectCountBean> getAfterRight() {
        return afterRight;
    }

    public void setAfterRight(List<SubjectCountBean> afterRight) {
        this.afterRight = afterRight;
    }

    public List<SubjectCountBean> getWrong() {
        return wrong;
    }

    public void setWrong(List<SubjectCountBean> wrong) {
        this.wrong = wrong;
    }

    public List<SubjectCountBean> getWrongRight() {
        return wrongRight;
    }

    public void setWrongRight(List<SubjectCountBean> wrongRight) {
        this.wrongRight = wrongRight;
    }

    @Override
    public String toString() {
        return "TestCountBean{" +
                "pretest=" + pretest +
                ", pretestRight=" + pretestRight +
                ", after=" + after +
                ", afterRight=" + afterRight +
                ", wrong=" + wrong +
                ", wrongRight=" + wrongRight +
                '}';
    }

  }
