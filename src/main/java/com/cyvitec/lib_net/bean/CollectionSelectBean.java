/*
 * Groups three independent lists behind plain getters and setters: real questions, exercise books
 * and lessons. Each setter stores the given list reference as is, with no copying or checks.
 */
package com.cyvitec.lib_net.bean;

import com.cyvitec.lib_net.bean.basis_data.LessonsBean;
import com.cyvitec.lib_net.bean.basis_data.exercise.ExerciseBooksBean;
import com.cyvitec.lib_net.bean.basis_data.question.RealQuestionsBean;

import java.util.List;

public class CollectionSelectBean {

    /**
     * realQuestions : []
     * lessons : []
     * books : []
     */

    private List<RealQuestionsBean> realQuestions;
    /**
     * As the sample above shows, any of the lists may arrive empty. On a fresh instance each list
     * is null until its setter runs, so readers must handle both cases.
     */
    private List<ExerciseBooksBean> books;
    private List<LessonsBean> lessons;

    public List<RealQuestionsBean> getRealQuestions() {
        return realQuestions;
    }

    public void setRealQuestions(List<RealQuestionsBean> realQuestions) {
        this.realQuestions = realQuestions;
    }

    public List<ExerciseBooksBean> getBooks() {
        return books;
    }

    public void setBooks(List<ExerciseBooksBean> books) {
        this.books = books;
    }

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    public void setLessons(List<LessonsBean> lessons) {
        this.lessons = lessons;
    }
}
