/*
 * Wraps the list of SubPointBean that KnowledgePointBean.SearchResult exposes as unified_label.
 * The list is stored and returned as given.
 */
package com.cyvitec.study_tool.bean.knowledge_point;

import java.util.List;

public class UnifiedLabelBean {
    private List<SubPointBean> knowledge_point;

    public List<SubPointBean> getKnowledge_point() {
        return knowledge_point;
    }

    public void setKnowledge_point(List<SubPointBean> knowledge_point) {
        this.knowledge_point = knowledge_point;
    }
}
