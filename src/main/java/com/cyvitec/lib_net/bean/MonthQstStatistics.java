/*
 * Carries a question total and its right, undone and wrong counts as four independent int fields
 * with plain accessors. toString prints the three breakdown counts.
 */
package com.cyvitec.lib_net.bean;

public class MonthQstStatistics {
    /**
     * Nothing here ties the total to the other three counts. Each setter stores its value alone
     * and all four start at 0, so any sum check belongs to the caller.
     */
    private int questionCount;
    private int questionRight;//正确
    private int questionUndo;//未做
    private int questionWrong;//错误

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getQuestionRight() {
        return questionRight;
    }

    public void setQuestionRight(int questionRight) {
        this.questionRight = questionRight;
    }

    public int getQuestionUndo() {
        return questionUndo;
    }

    public void setQuestionUndo(int questionUndo) {
        this.questionUndo = questionUndo;
    }

    public int getQuestionWrong() {
        return questionWrong;
    }

    public void setQuestionWrong(int questionWrong) {
        this.questionWrong = questionWrong;
    }

    @Override
    public String toString() {
        return "MonthQstStatistics{" +
                "questionRight=" + questionRight +
                ", questionUndo=" + questionUndo +
                ", questionWrong=" + questionWrong +
                '}';
    }
}
