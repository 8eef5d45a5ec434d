/*
 * Pairs one sentence with the list of comment entries produced for it, for display as a single
 * result row. The constructor stores the given list reference as is, and the getters and setters
 * read and replace both fields without checks.
 */
package com.cyvitec.study_tool.bean;

import java.util.List;

public class EssayResultBean {
    //句子
    private String sentence;
    //分析列表
    private List<PGResultBean.ResultBean.SentencesBean.CommentBean> analysisList;

    public EssayResultBean(String sentence, List<PGResultBean.ResultBean.SentencesBean.CommentBean> analysisList) {
        this.sentence = sentence;
        this.analysisList = analysisList;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public List<PGResultBean.ResultBean.SentencesBean.CommentBean> getAnalysisList() {
        return analysisList;
    }

    public void setAnalysisList(List<PGResultBean.ResultBean.SentencesBean.CommentBean> analysisList) {
        this.analysisList = analysisList;
    }
}
