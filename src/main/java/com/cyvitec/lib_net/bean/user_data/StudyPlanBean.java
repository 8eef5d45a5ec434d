/*
 * Holds one study plan entry for a user on a date. The entry links to a topic, lesson, volume,
 * subject, audio item and course by String ids, and carries device and sync flags. Implementing
 * Serializable lets whole instances pass through Java serialization, including the isSelected
 * marker, which sits beside the record fields. Accessors store and return values unchanged, and
 * toString prints every field.
 */
package com.cyvitec.lib_net.bean.user_data;

import java.io.Serializable;

/**
 * @ClassName StudyPlanBean
 * @Description 学习计划
 */
public class StudyPlanBean implements Serializable {


    /**
     * 主键ID（UUID）
     **/
    private String Id;
    /**
     * 盒子ID
     **/
    private String BoxId;
    /**
     * 用户ID
     **/
    private String UserId;
    /**
     * 主题ID
     **/
    private String TopicId;
    /**
     * 课程ID
     **/
    private String LessonId;
    /**
     * 册ID
     **/
    private String VolumeId;
    /**
     * 学科编码（1音频，2,3,4,5...学科编码）
     **/
    private String SubjectId;
    /**
     * 音频ID
     **/
    private String SpeechId;
    /**
     * 课程ID
     **/
    private String CourseId;
    /**
     * 日期
     **/
    private String Date;
    /**
     * 更新时间戳
     **/
    private String UpdataTime;
    /**
     * 设备（0：手机，1：pad）
     **/
    private int Device;
    /**
     * 同步状态（0：未同步，1：同步）
     **/
    private int sync;

    /**
     * Not transient, so Java serialization writes it along with the record fields; it defaults to
     * false. No serialVersionUID is declared, so the JVM derives one from the class shape, and
     * adding or removing fields stops older serialized instances from being read back.
     */
    private boolean isSelected;//是否选中

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBoxId() {
        return BoxId;
    }

    public void setBoxId(String boxId) {
        BoxId = boxId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getLessonId() {
        return LessonId;
    }

    public void setLessonId(String lessonId) {
        LessonId = lessonId;
    }

    public String getVolumeId() {
        return VolumeId;
    }

    public void setVolumeId(String volumeId) {
        VolumeId = volumeId;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }

    public String getSpeechId() {
        return SpeechId;
    }

    public void setSpeechId(String speechId) {
        SpeechId = speechId;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    /**
     * The update time is a String here, so ordering by it needs parsing first.
     */
    public String getUpdataTime() {
        return UpdataTime;
    }

    public void setUpdataTime(String updataTime) {
        UpdataTime = updataTime;
    }

    public int getDevice() {
        return Device;
    }

    public void setDevice(int device) {
        Device = device;
    }

    /**
     * Reads the lower-case sync field. Unlike the other record fields its name starts lower-case,
     * which matters to any mapping that matches keys by field name.
     */
    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // Each String field is wrapped in quotes even when null, so an unset Id prints as
        // Id='null'.
        return "StudyPlanBean{" +
                "Id='" + Id + '\'' +
                ", BoxId='" + BoxId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", TopicId='" + TopicId + '\'' +
                ", LessonId='" + LessonId + '\'' +
                ", VolumeId='" + VolumeId + '\'' +
                ", SubjectId='" + SubjectId + '\'' +
                ", SpeechId='" + SpeechId + '\'' +
                ", CourseId='" + CourseId + '\'' +
                ", Date='" + Date + '\'' +
                ", UpdataTime='" + UpdataTime + '\'' +
                ", Device=" + Device +
                ", sync=" + sync +
                ", isSelected=" + isSelected +
                '}';
    }
}
