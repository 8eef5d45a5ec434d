/*
 * Holds one knowledge-point page entry: lesson, subject, speech, class and volume identifiers, an
 * image, a page number, an id and code values. Only getLessionId changes what it returns,
 * replacing null with an empty string. Every other getter returns the field as stored, so unset
 * Strings read as null and PageNo reads as 0.
 */
package com.cyvitec.lib_net.bean.basis_data;

/**
 * 课程知识点列表
 */
public class TopicPageBean {

    private String LessionId;
    private String SubjectId;
    private String SpeechId;
    private String ClassId;
    private String VolumeID;
    private String Image;
    /**
     * PageNo is the only numeric field; Id and CodePage are Strings, so callers compare them as
     * text.
     */
    private int PageNo;
    private String Id;
    private String CodePage;
    private String CodeId;

    public String getLessionId() {
        // Callers can compare or concatenate the result without a null check. An explicit "" and
        // an unset field look the same through this getter.
        return LessionId == null ? "" : LessionId;
    }

    public void setLessionId(String LessionId) {
        this.LessionId = LessionId;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String SubjectId) {
        this.SubjectId = SubjectId;
    }

    public String getSpeechId() {
        return SpeechId;
    }

    public void setSpeechId(String SpeechId) {
        this.SpeechId = SpeechId;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String ClassId) {
        this.ClassId = ClassId;
    }

    public String getVolumeID() {
        return VolumeID;
    }

    public void setVolumeID(String VolumeID) {
        this.VolumeID = VolumeID;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int PageNo) {
        this.PageNo = PageNo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCodePage() {
        return CodePage;
    }

    public void setCodePage(String CodePage) {
        this.CodePage = CodePage;
    }

    public String getCodeId() {
        return CodeId;
    }

    public void setCodeId(String CodeId) {
        this.CodeId = CodeId;
    }
}
