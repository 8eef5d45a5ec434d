/*
 * Holds a speech item's identifiers, name and two note counters. Two differently cased volume
 * identifier fields, VolumeID and VolumeId, are each set by their own setter. getVolumeID prefers
 * VolumeID and falls back to VolumeId, while getVolumeId always returns the lower-case field
 * alone.
 */
package com.cyvitec.lib_net.bean.basis_data;

import android.text.TextUtils;

public class SpeechBean {
    private String SpeechId;
    private String SpeechName;
    /**
     * VolumeID is the field getVolumeID checks first; VolumeId, declared below, serves as its
     * fallback.
     */
    private String VolumeID;
    private String TopicId;
    private String VolumeId;
    private String SubjectId;
    /**
     * 笔记数字
     */
    private int count;
    private int volumeNoteCount;//课时单元大知识点（所有sub）总笔记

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getVolumeNoteCount() {
        return volumeNoteCount;
    }

    public void setVolumeNoteCount(int volumeNoteCount) {
        this.volumeNoteCount = volumeNoteCount;
    }

    public String getSpeechId() {
        return SpeechId;
    }

    public void setSpeechId(String SpeechId) {
        this.SpeechId = SpeechId;
    }

    public String getSpeechName() {
        return SpeechName;
    }

    public void setSpeechName(String SpeechName) {
        this.SpeechName = SpeechName;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so VolumeID = "" with VolumeId = "v1"
     * returns "v1". When both are empty, the fallback value, null or "", is returned as it is.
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

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }
}
