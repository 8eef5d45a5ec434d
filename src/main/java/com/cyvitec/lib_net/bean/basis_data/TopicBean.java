/*
 * Describes one topic in a course list: identifiers, name, cover image, code, a page range, a
 * topic flag, a description and an obsolete flag. Subject and topic identifiers each exist in two
 * spellings, SubjectId/TopicId and SubjectID/TopicID, and each spelling is set separately.
 * getSubjectID and getTopicID merge the pair by preferring the upper-case value and falling back
 * to the other. getSubjectId and getTopicId return only the lower-case field.
 */
package com.cyvitec.lib_net.bean.basis_data;

import android.text.TextUtils;

/**
 * 课程专题列表
 */
public class TopicBean {

    private int IsObsolete;

    public int getIsObsolete() {
        return IsObsolete;
    }

    public void setIsObsolete(int isObsolete) {
        IsObsolete = isObsolete;
    }

    private String SubjectId;
    private String TopicId;
    /**
     * SubjectID and TopicID are the fields the merging getters check first.
     */
    private String SubjectID;
    private String TopicID;
    private String TopicName;
    private String CoverImage;
    private String CodeId;
    /**
     * StartPage and EndPage are independent ints; nothing enforces StartPage ≤ EndPage.
     */
    private int StartPage;
    private int EndPage;
    private int IsTopic;
    private String Describe;

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public String getTopicId() {
        return TopicId;
    }

    /**
     * With SubjectID null and SubjectId "s1", the result is "s1"; a non-empty SubjectID such as
     * "s2" wins over any SubjectId. If both are empty, the lower-case value is returned, which may
     * be null.
     */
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

    /**
     * Applies the same rule as getSubjectID to the topic identifiers.
     */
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

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String TopicName) {
        this.TopicName = TopicName;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String CoverImage) {
        this.CoverImage = CoverImage;
    }

    public String getCodeId() {
        return CodeId;
    }

    public void setCodeId(String CodeId) {
        this.CodeId = CodeId;
    }

    public int getStartPage() {
        return StartPage;
    }

    public void setStartPage(int StartPage) {
        this.StartPage = StartPage;
    }

    public int getEndPage() {
        return EndPage;
    }

    public void setEndPage(int EndPage) {
        this.EndPage = EndPage;
    }

    public int getIsTopic() {
        return IsTopic;
    }

    public void setIsTopic(int IsTopic) {
        this.IsTopic = IsTopic;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    /**
     * Prints the raw upper-case fields, so a bean filled only through setTopicId shows
     * TopicID='null' even though getTopicID returns the value. IsObsolete and the lower-case
     * fields are left out.
     */
    @Override
    public String toString() {
        return "TopicBean{" +
                "SubjectID='" + SubjectID + '\'' +
                ", TopicID='" + TopicID + '\'' +
                ", TopicName='" + TopicName + '\'' +
                ", CoverImage='" + CoverImage + '\'' +
                ", CodeId='" + CodeId + '\'' +
                ", StartPage=" + StartPage +
                ", EndPage=" + EndPage +
                ", IsTopic=" + IsTopic +
                ", Describe='" + Describe + '\'' +
                '}';
    }
}
