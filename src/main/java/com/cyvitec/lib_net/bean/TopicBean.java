/*
 * Holds a subject id and a topic id as strings with plain setters and getters. The sample topic id
 * is all digits but is kept as a String, so leading zeros and length survive.
 */
package com.cyvitec.lib_net.bean;

public class TopicBean {


    /**
     * SubjectId : C11
     * TopicId : 201512170001
     */

    private String SubjectId;
    private String TopicId;

    public void setSubjectId(String SubjectId) {
        this.SubjectId = SubjectId;
    }

    public void setTopicId(String TopicId) {
        this.TopicId = TopicId;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public String getTopicId() {
        return TopicId;
    }
}
