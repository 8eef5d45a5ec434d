/*
 * subject is an int code with a setter, so it can be replaced after parsing; grade is kept but has
 * no getter. Each KnowledgePoint holds only a name, and knowledges is null when absent.
 */
package com.cyvitec.study_tool.bean.knowledge_point;

import java.util.List;

/**
 * What the photo search found in a picture: the subject and the knowledge points of the question.
 */
public class KnowledgeBean {
    private int subject;
    private int grade;
    private List<KnowledgePoint> knowledges;

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public List<KnowledgePoint> getKnowledges() {
        return knowledges;
    }

    public static class KnowledgePoint {
        private String name;

        public String getName() {
            return name;
        }
    }
}
