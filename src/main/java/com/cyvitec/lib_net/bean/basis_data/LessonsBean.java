/*
 * Carries one lesson entry with its volumes, a pretest record count, an open state, and the
 * relation and count fields also found on the lesson relation record. All state is plain fields
 * with getters and setters, and nothing is computed or checked. toString is the only method with
 * logic: it joins every field into one string for logging, delegating to VolumeBean.toString for
 * the volume values.
 */
package com.cyvitec.lib_net.bean.basis_data;

import java.util.List;

public class LessonsBean {
    private String LessonId;
    private String LessonName;
    /**
     * Independent of volumes: setting one never updates the other, so if the single volume must
     * also be an element of the list, the caller has to keep the two consistent.
     */
    private VolumeBean volumeBean;

    private List<VolumeBean> volumes;
    /**
     * 选择做过的预测卷数量
     */
    private int pretestRecordCount;
    /**
     * 是否打开
     */
    private boolean isOpen;
    /**
     * 0进去就直接进行预测 1自己选择
     */
    private int isLastPretest;

    /**
     * count and subjectCount are plain ints that default to 0; no method here derives either one
     * from volumes or pretestRecordCount.
     */
    private int LessonRelId;
    private String SubjectId;
    private String TopicId;
    private int count;
    private int subjectCount;
    /**
     * 0正常 1不能点击
     */
    private int IsObsolete;

    public String getLessonId() {
        return LessonId;
    }

    public void setLessonId(String LessonId) {
        this.LessonId = LessonId;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String LessonName) {
        this.LessonName = LessonName;
    }

    public VolumeBean getVolumeBean() {
        return volumeBean;
    }

    public void setVolumeBean(VolumeBean volumeBean) {
        this.volumeBean = volumeBean;
    }

    /**
     * Returns the stored list reference itself, so changes made through the returned list show up
     * in this bean; it is null until setVolumes is called.
     */
    public List<VolumeBean> getVolumes() {
        return volumes;
    }

    public void setVolumes(List<VolumeBean> volumes) {
        this.volumes = volumes;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The accessors follow the boolean-property pattern isOpen/setOpen rather than
     * getIsOpen/setIsOpen.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getIsLastPretest() {
        return isLastPretest;
    }

    /**
     * Stores any int; only the two values named in the field comment are given a meaning.
     */
    public void setIsLastPretest(int isLastPretest) {
        this.isLastPretest = isLastPretest;
    }

    public int getPretestRecordCount() {
        return pretestRecordCount;
    }

    public void setPretestRecordCount(int pretestRecordCount) {
        this.pretestRecordCount = pretestRecordCount;
    }


    public int getLessonRelId() {
        return LessonRelId;
    }

    public void setLessonRelId(int lessonRelId) {
        LessonRelId = lessonRelId;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public int getIsObsolete() {
        return IsObsolete;
    }

    public void setIsObsolete(int isObsolete) {
        IsObsolete = isObsolete;
    }

    /**
     * volumeBean and each list element print through VolumeBean.toString, so they show only the
     * subset of fields that method includes; a null reference prints as "null".
     */
    @Override
    public String toString() {
        return "LessonsBean{" +
                "LessonId='" + LessonId + '\'' +
                ", LessonName='" + LessonName + '\'' +
                ", volumeBean=" + volumeBean +
                ", volumes=" + volumes +
                ", pretestRecordCount=" + pretestRecordCount +
                ", isOpen=" + isOpen +
                ", isLastPretest=" + isLastPretest +
                ", LessonRelId=" + LessonRelId +
                ", SubjectId='" + SubjectId + '\'' +
                ", TopicId='" + TopicId + '\'' +
                ", count=" + count +
                ", subjectCount=" + subjectCount +
                ", IsObsolete=" + IsObsolete +
                '}';
    }
}
