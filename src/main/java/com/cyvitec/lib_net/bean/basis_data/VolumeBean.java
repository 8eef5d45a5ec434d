/*
 * Holds one volume with its subject, topic, unit, class, teacher and lesson identifiers, a name,
 * note and question counts, an obsolete flag, and selected and open booleans. Volume, subject,
 * topic and class identifiers each exist as two separately set fields, an upper-case ...ID and a
 * ...Id. getVolumeID, getSubjectID and getTopicID prefer the ...ID field and fall back to the
 * ...Id one, while getClassID reverses this and prefers ClassId. The ...Id getters return their
 * own field only.
 */
package com.cyvitec.lib_net.bean.basis_data;

import android.text.TextUtils;

public class VolumeBean {
    private String VolumeID;
    private String SubjectID;
    private String TopicID;
    private String UnitID;
    private String VolumeName;
    private String ClassID;
    /**
     * 教师ID
     */
    private String TeacherId;
    /**
     * 笔记数字
     */
    private int count;
    /**
     * 课时数量点，拆分统计
     */
    private int lessonNoteCount;
    /**
     * 0正常 1不能点击
     */
    private int IsObsolete;
    /**
     * 做题统计，个数
     */
    private int wrongCount;
    /**
     * No relation among wrongCount, rightCount and allQstCount is checked; each setter writes only
     * its own field.
     */
    private int rightCount;
    private int allQstCount;


    /**
     * LessonId has a single field, and getLessonId returns it with no fallback.
     */
    private String LessonId;
    /**
     * 与上面大写ID字段对应的另一种命名
     */
    private String ClassId;
    /**
     * These lower-case fields serve as fallbacks for getSubjectID, getTopicID and getVolumeID. For
     * the class identifier the roles are reversed, and ClassId above is the one checked first.
     */
    private String SubjectId;
    private String TopicId;
    private String VolumeId;

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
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

    public String getVolumeId() {
        return VolumeId;
    }

    public void setVolumeId(String volumeId) {
        VolumeId = volumeId;
    }

    public String getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(String teacherId) {
        TeacherId = teacherId;
    }

    public int getIsObsolete() {
        return IsObsolete;
    }

    public void setIsObsolete(int isObsolete) {
        IsObsolete = isObsolete;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLessonNoteCount() {
        return lessonNoteCount;
    }

    public void setLessonNoteCount(int lessonNoteCount) {
        this.lessonNoteCount = lessonNoteCount;
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so VolumeID "" with VolumeId "v1"
     * returns "v1". If both are empty, the lower-case value is returned unchanged.
     */
    public String getVolumeID() {
        if (!TextUtils.isEmpty(VolumeID)) {
            return VolumeID;
        } else {
            return VolumeId;
        }
    }

    public void setVolumeID(String VolumeID) {
        this.VolumeID = VolumeID;
    }

    public String getSubjectID() {
        if (!TextUtils.isEmpty(SubjectID)) {
            return SubjectID;
        } else {
            return SubjectId;
        }
    }

    public void setSubjectID(String SubjectID) {
        this.SubjectID = SubjectID;
    }

    public String getTopicID() {
        if (!TextUtils.isEmpty(TopicID)) {
            return TopicID;
        } else {
            return TopicId;
        }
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

    public String getVolumeName() {
        return VolumeName;
    }

    public void setVolumeName(String VolumeName) {
        this.VolumeName = VolumeName;
    }

    /**
     * Uses the opposite priority to the other merged getters: ClassId is checked first, so a value
     * stored by setClassID is ignored whenever ClassId is non-empty.
     */
    public String getClassID() {
        if (!TextUtils.isEmpty(ClassId)) {
            return ClassId;
        } else {
            return ClassID;
        }
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getLessonId() {
        return LessonId;
    }

    public void setLessonId(String lessonId) {
        LessonId = lessonId;
    }

    /**
     * isSelected and isOpen are plain booleans that default to false; they do not appear in
     * toString, and neither do the counts.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * 是否打开
     */
    private boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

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
     * Prints the raw upper-case fields, so values set only through the lower-case setters appear
     * as null here even though the merged getters return them.
     */
    @Override
    public String toString() {
        return "VolumeBean{" +
                "VolumeID='" + VolumeID + '\'' +
                ", SubjectID='" + SubjectID + '\'' +
                ", TopicID='" + TopicID + '\'' +
                ", UnitID='" + UnitID + '\'' +
                ", VolumeName='" + VolumeName + '\'' +
                ", ClassID='" + ClassID + '\'' +
                ", LessonId='" + LessonId + '\'' +
                '}';
    }
}
