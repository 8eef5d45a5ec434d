/*
 * Holds one lesson's relation record: lesson, topic and subject identifiers, the lesson name, two
 * note counters and an obsolete flag. Every member is a plain field with a getter and setter, with
 * no checks and no derived values. Unset String fields read as null and int fields read as 0.
 */
package com.cyvitec.lib_net.bean.basis_data;

public class LessonRelationBean {
    /**
     * 笔记数字
     */
    private int count;
    /**
     * Kept apart from count: neither setter touches the other, so any sum or relation between the
     * two counters is left to the caller.
     */
    private int subjectNoteCount;
    /**
     * 0正常 1不能点击
     */
    private int IsObsolete;

    public int getIsObsolete() {
        return IsObsolete;
    }

    /**
     * Accepts any int; nothing limits the value to the two meanings given in the field comment.
     */
    public void setIsObsolete(int isObsolete) {
        IsObsolete = isObsolete;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSubjectNoteCount() {
        return subjectNoteCount;
    }

    public void setSubjectNoteCount(int subjectNoteCount) {
        this.subjectNoteCount = subjectNoteCount;
    }

    /**
     * LessonRelId is an int while the other identifiers are Strings, so an unset LessonRelId reads
     * as 0 rather than null.
     */
    private int LessonRelId;
    private String LessonId;
    private String TopicId;
    private String SubjectId;
    private String LessonName;

    public int getLessonRelId() {
        return LessonRelId;
    }

    public void setLessonRelId(int LessonRelId) {
        this.LessonRelId = LessonRelId;
    }

    public String getLessonId() {
        return LessonId;
    }

    public void setLessonId(String LessonId) {
        this.LessonId = LessonId;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String TopicId) {
        this.TopicId = TopicId;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String SubjectId) {
        this.SubjectId = SubjectId;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String LessonName) {
        this.LessonName = LessonName;
    }
}
