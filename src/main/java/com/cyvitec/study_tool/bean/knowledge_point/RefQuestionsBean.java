/*
 * Holds four int values that link a question, its number and a referenced question id. toString
 * prints them all on one line.
 */
package com.cyvitec.study_tool.bean.knowledge_point;

public class RefQuestionsBean {
    private int Id;
    private int QuestionId;
    private int QuestionNo;
    private int RefQuestionId;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public int getRefQuestionId() {
        return RefQuestionId;
    }

    public void setRefQuestionId(int refQuestionId) {
        RefQuestionId = refQuestionId;
    }

    public int getQuestionNo() {
        return QuestionNo;
    }

    public void setQuestionNo(int questionNo) {
        QuestionNo = questionNo;
    }

    /**
     * Fields are printed in the order Id, QuestionId, RefQuestionId, QuestionNo, which is not
     * their declaration order. For example, ids 1, 2, 3 and number 4 print as
     * RefQuestionsBean{Id=1, QuestionId=2, RefQuestionId=3, QuestionNo=4}.
     */
    @Override
    public String toString() {
        return "RefQuestionsBean{" +
                "Id=" + Id +
                ", QuestionId=" + QuestionId +
                ", RefQuestionId=" + RefQuestionId +
                ", QuestionNo=" + QuestionNo +
                '}';
    }
}
