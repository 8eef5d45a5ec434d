/*
 * Holds one unit of study: course, teacher, volume, subject, topic, unit, class, speech and lesson
 * identifiers and names, snapshot strings, a readable flag, an obsolete flag, question counts,
 * video length and study-time values. Field declarations are interleaved with their accessors, and
 * each accessor reads or writes a single field without checks. Implementing Serializable lets the
 * object go through Java object serialization. All current fields are String or int, which
 * serialize directly; adding a field of a non-serializable type would make serialization fail.
 */
package com.cyvitec.lib_net.bean.basis_data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing
 * members changes that value, and data written before such a change cannot be read back.
 */
public class UnitBean implements Serializable {

    private String CourseID;
    private String TeacherName;
    private String VolumeID;
    private String VolumeName;
    private String SubjectID;
    private String TopicID;
    private String UnitID;
    private String TeacherID;
    private String OrderID;
    private String DisplayName;
    private String Snapshot;
    private String SnapshotL;
    private String ClassID;
    /**
     * CanRead is an int that is stored and returned unchanged; this class interprets none of its
     * values.
     */
    private int CanRead;
    private int IsObsolete;
    /**
     * totalCount is separate from allQstCount, and neither setter updates the other.
     */
    private int totalCount;

    public int getIsObsolete() {
        return IsObsolete;
    }

    public void setIsObsolete(int isObsolete) {
        IsObsolete = isObsolete;
    }

    public String getStudyTimeInfo() {
        return studyTimeInfo;
    }

    public void setStudyTimeInfo(String studyTimeInfo) {
        this.studyTimeInfo = studyTimeInfo;
    }

    /**
     * studyTimeInfo is declared after its accessors; where a field is placed in the class does not
     * affect them.
     */
    private String studyTimeInfo;

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getAllQstCount() {
        return allQstCount;
    }

    public void setAllQstCount(int allQstCount) {
        this.allQstCount = allQstCount;
    }

    /**
     * 做题tem统计数据是每道题的累加
     */
    private int wrongCount;
    /**
     * No relation among rightCount, wrongCount and allQstCount is enforced, so rightCount +
     * wrongCount can differ from allQstCount if callers set them that way.
     */
    private int rightCount;
    private int allQstCount;

    public int getMovielength() {
        return movielength;
    }

    public void setMovielength(int movielength) {
        this.movielength = movielength;
    }

    /**
     * SpeechId has a single spelling here, unlike the two-field identifiers on the volume and
     * topic beans, so getSpeechId has no fallback.
     */
    private String SpeechId;


    public String getSpeechId() {
        return SpeechId;
    }

    public void setSpeechId(String speechId) {
        SpeechId = speechId;
    }

    /**
     * 视频长度
     */
    private int movielength;
    private String LessonId;//课时Id
    /**
     * Starts as "", so getLessonName returns an empty string on a new bean, while the other String
     * getters return null until set. setLessonName(null) still stores null.
     */
    private String LessonName = "";//课时名称

    /**
     * 当前课程的学习时间
     */
    private int allStudyTime;
    /**
     * 最后学习时间
     */
    private String lastStudyTime;

    public String getVolumeID() {
        return VolumeID;
    }

    public void setVolumeID(String volumeID) {
        VolumeID = volumeID;
    }

    public String getVolumeName() {
        return VolumeName;
    }

    public void setVolumeName(String volumeName) {
        VolumeName = volumeName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String CourseID) {
        this.CourseID = CourseID;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String SubjectID) {
        this.SubjectID = SubjectID;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String TopicID) {
        this.TopicID = TopicID;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String UnitID) {
        this.UnitID = UnitID;
    }

    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String TeacherID) {
        this.TeacherID = TeacherID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String OrderID) {
        this.OrderID = OrderID;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    public String getSnapshot() {
        return Snapshot;
    }

    public void setSnapshot(String Snapshot) {
        this.Snapshot = Snapshot;
    }

    public String getSnapshotL() {
        return SnapshotL;
    }

    public void setSnapshotL(String SnapshotL) {
        this.SnapshotL = SnapshotL;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public int getCanRead() {
        return CanRead;
    }

    public void setCanRead(int CanRead) {
        this.CanRead = CanRead;
    }

    public void setLessonId(String lessonId) {
        LessonId = lessonId;
    }

    public String getLessonId() {
        return LessonId;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public int getAllStudyTime() {
        return allStudyTime;
    }

    public void setAllStudyTime(int allStudyTime) {
        this.allStudyTime = allStudyTime;
    }

    public String getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(String lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Omits SpeechId, IsObsolete and totalCount, so log lines built from it do not show those
     * values.
     */
    @Override
    public String toString() {
        return "UnitBean{" +
                "CourseID='" + CourseID + '\'' +
                ", TeacherName='" + TeacherName + '\'' +
                ", VolumeID='" + VolumeID + '\'' +
                ", VolumeName='" + VolumeName + '\'' +
                ", SubjectID='" + SubjectID + '\'' +
                ", TopicID='" + TopicID + '\'' +
                ", UnitID='" + UnitID + '\'' +
                ", TeacherID='" + TeacherID + '\'' +
                ", OrderID='" + OrderID + '\'' +
                ", DisplayName='" + DisplayName + '\'' +
                ", Snapshot='" + Snapshot + '\'' +
                ", SnapshotL='" + SnapshotL + '\'' +
                ", ClassID='" + ClassID + '\'' +
                ", CanRead=" + CanRead +
                ", LessonId='" + LessonId + '\'' +
                ", movielength=" + movielength +
                ", LessonName='" + LessonName + '\'' +
                ", allStudyTime=" + allStudyTime +
                ", wrongCount=" + wrongCount +
                ", rightCount=" + rightCount +
                ", allQstCount=" + allQstCount +
                ", studyTimeInfo='" + studyTimeInfo + '\'' +
                ", lastStudyTime='" + lastStudyTime + '\'' +
                '}';
    }
}
