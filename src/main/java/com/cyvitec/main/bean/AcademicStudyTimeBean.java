/*
 * Holds one study-time record as plain fields with getters and setters, plus a toString that
 * prints most fields as key-value text. Setters store values unchecked, so the flags meant as 0 or
 * 1 can hold any int. Unset numbers read as 0 and unset strings as null.
 */
package com.cyvitec.main.bean;

//学习课件信息，可能为空
public class AcademicStudyTimeBean {

    /**
     * toString prints this under the key resId, not id.
     */
    private int Id;
//    硬件ID，通常为空
    private String BoxId;
//    是否智能笔 0 否，1 是
    private int Device;
//    所属课程
    private String CourseId;
    private String VolumeId;
    private String TopicId;
    private String LessonId;
//    所属科目
    private String SubjectId;
    private String SpeechId;
    private String UserId;
//    是否过期，0 否，1 是
    private int IsObsolete;
//    显示的名字，通常为科目
    private String DisplayName;
//    是否已同步，0 未同步，1 已同步
    private int Sync;
    private int StudyProgress;
    private long UpdateTime;
//    结束时间
    private long EndTime;
    /**
     * The label start and end are int, while StartTime and EndTime are long, so copying a value
     * from one pair into the other needs a cast.
     */
    private int LabelStartTime;
    private int LabelEndTime;
//    开始时间
    private long StartTime;

    private double StudyPercent;


    public double getStudyPercent() {
        return StudyPercent;
    }

    public void setStudyPercent(double studyPercent) {
        StudyPercent = studyPercent;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public int getDevice() {
        return Device;
    }

    public void setDevice(int device) {
        Device = device;
    }

    public String getLessonId() {
        return LessonId;
    }

    public void setLessonId(String lessonId) {
        LessonId = lessonId;
    }

    public long getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        UpdateTime = updateTime;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public int getLabelEndTime() {
        return LabelEndTime;
    }

    public void setLabelEndTime(int labelEndTime) {
        LabelEndTime = labelEndTime;
    }

    public String getSpeechId() {
        return SpeechId;
    }

    public void setSpeechId(String speechId) {
        SpeechId = speechId;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }

    public String getBoxId() {
        return BoxId;
    }

    public void setBoxId(String boxId) {
        BoxId = boxId;
    }

    public int getSync() {
        return Sync;
    }

    public void setSync(int sync) {
        Sync = sync;
    }

    public int getLabelStartTime() {
        return LabelStartTime;
    }

    public void setLabelStartTime(int labelStartTime) {
        LabelStartTime = labelStartTime;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getVolumeId() {
        return VolumeId;
    }

    public void setVolumeId(String volumeId) {
        VolumeId = volumeId;
    }

    public int getIsObsolete() {
        return IsObsolete;
    }

    public void setIsObsolete(int isObsolete) {
        IsObsolete = isObsolete;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public int getStudyProgress() {
        return StudyProgress;
    }

    public void setStudyProgress(int studyProgress) {
        StudyProgress = studyProgress;
    }

    /**
     * Builds a JSON-like string with quoted keys and '=' between each key and value. IsObsolete
     * and Sync are left out, and every other field appears exactly once.
     */
    @Override
    public String toString() {
        // String fields other than speechId are wrapped in quotes, and a null one prints as the
        // text null; for example, a null TopicId yields "topicId"="null". Numbers print bare, so a
        // StudyPercent of 0.5 gives "studyPercent"=0.5.
        return "{" +
                "\"studyPercent\"=" + StudyPercent +
                ", \"topicId\"=\"" + TopicId + '\"' +
                ", \"device\"=" + Device +
                ", \"lessonId\"=\"" + LessonId + '\"' +
                ", \"updateTime\"=" + UpdateTime +
                ", \"userId\"=\"" + UserId + '\"' +
                ", \"displayName\"=\"" + DisplayName + '\"' +
                ", \"labelEndTime\"=" + LabelEndTime +
                ", \"speechId\"=" + SpeechId +
                ", \"subjectId\"=\"" + SubjectId + '\"' +
                ", \"boxId\"=\"" + BoxId + '\"' +
                ", \"labelStartTime\"=" + LabelStartTime +
                ", \"courseId\"=\"" + CourseId + '\"' +
                ", \"volumeId\"=\"" + VolumeId + '\"' +
                ", \"endTime\"=" + EndTime +
                ", \"resId\"=" + Id +
                ", \"startTime\"=" + StartTime +
                ", \"studyProgress\"=" + StudyProgress +
                '}';
    }
}
