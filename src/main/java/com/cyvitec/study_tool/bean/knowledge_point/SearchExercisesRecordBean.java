/*
 * Groups SearchQuestionRecordBean rows under one day label. Both fields have setters, so these
 * groups can be built locally from records as well as by parsing. Neither field is checked or
 * given a default, so a list that was never set stays null.
 */
package com.cyvitec.study_tool.bean.knowledge_point;

import com.cyvitec.study_tool.bean.search_question.SearchQuestionRecordBean;

import java.util.List;

/**
 * The photo searches of one day (time is the day, as the server writes createDateStr).
 */
public class SearchExercisesRecordBean {
    private String time;
    private List<SearchQuestionRecordBean> searchVos;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<SearchQuestionRecordBean> getSearchVos() {
        return searchVos;
    }

    public void setSearchVos(List<SearchQuestionRecordBean> searchVos) {
        this.searchVos = searchVos;
    }
}
