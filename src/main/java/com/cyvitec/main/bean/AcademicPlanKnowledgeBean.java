package com.cyvitec.main.bean;

/**
 * Holds one plan item as plain fields with getters and setters and no logic, so each setter stores
 * its value unchecked: a PlanState or KnowledgeType outside the listed codes is kept as given.
 * Unset numbers read as 0, which looks the same as a real PlanState of 0 (pending), while unset
 * strings and studyTime read as null. Timing comes in two forms, StartTime and EndTime as long
 * values and PlanStartDate and PlanEndDate as text, and they are not linked here, so setting one
 * never updates the other. studyTime nests the matching study-time record.
 */
public class AcademicPlanKnowledgeBean {

    private int PlanId;
    private int PlanKnowledgeId;
    private int KnowledgeId;
//    知识点名字 通常情况下为空，值有时候显示课程名
    private String KnowledgeName;
//    表示作业科目还是课程，作业科目分为两种，1：APL-PHONE（应用），2：APL-PRINTERR（讲练）
    private int KnowledgeType;
    private int PaperId;
    private String Volume;
    private String VolumeName;
//    生成的状态 待完成：0，已完成 ：1
    private int PlanState;
//    所属课程ID
    private String CourseId;
//    课程开始年月
    private int CourseStartTime;
    private String CourseName;
//    通常是空
    private String Subject;
    private String SubjectName;
//    通常是空
    private String Topic;
//    通常是空
    private String TopicName;
    private long StartTime;
//    开始时间和结束时间是时间戳
    private long EndTime;
    private String PlanStartDate;
    private String PlanEndDate;
    private AcademicStudyTimeBean studyTime;
//    已过学习进度（天数）
    private int SpeedUp;

    private String Pages ;//页码范围

    public int getSpeedUp() {
        return SpeedUp;
    }

    public void setSpeedUp(int speedUp) {
        SpeedUp = speedUp;
    }

    public int getPlanKnowledgeId() {
        return PlanKnowledgeId;
    }

    public void setPlanKnowledgeId(int planKnowledgeId) {
        PlanKnowledgeId = planKnowledgeId;
    }

    public int getPlanId() {
        return PlanId;
    }

    public void setPlanId(int planId) {
        PlanId = planId;
    }

    public int getKnowledgeType() {
        return KnowledgeType;
    }

    public void setKnowledgeType(int knowledgeType) {
        KnowledgeType = knowledgeType;
    }

    public int getPaperId() {
        return PaperId;
    }

    public void setPaperId(int paperId) {
        PaperId = paperId;
    }

    public int getKnowledgeId() {
        return KnowledgeId;
    }

    public void setKnowledgeId(int knowledgeId) {
        KnowledgeId = knowledgeId;
    }

    public int getCourseStartTime() {
        return CourseStartTime;
    }

    public void setCourseStartTime(int courseStartTime) {
        CourseStartTime = courseStartTime;
    }

    public String getKnowledgeName() {
        return KnowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        KnowledgeName = knowledgeName;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String volume) {
        Volume = volume;
    }

    public String getVolumeName() {
        return VolumeName;
    }

    public void setVolumeName(String volumeName) {
        VolumeName = volumeName;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getPlanStartDate() {
        return PlanStartDate;
    }

    public void setPlanStartDate(String planStartDate) {
        PlanStartDate = planStartDate;
    }

    public String getPlanEndDate() {
        return PlanEndDate;
    }

    public void setPlanEndDate(String planEndDate) {
        PlanEndDate = planEndDate;
    }

    public int getPlanState() {
        return PlanState;
    }

    public void setPlanState(int planState) {
        PlanState = planState;
    }


    public AcademicStudyTimeBean getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(AcademicStudyTimeBean studyTime) {
        this.studyTime = studyTime;
    }

    public String getPages() {
        return Pages;
    }

    public void setPages(String pages) {
        Pages = pages;
    }
}
