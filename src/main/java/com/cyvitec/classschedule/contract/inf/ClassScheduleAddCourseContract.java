/*
 * Pairs a Presenter that requests book lists, book details, course saving and study plans with a
 * View that gets one result callback for each request.
 */
package com.cyvitec.classschedule.contract.inf;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.classschedule.ClaBookResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaChapterResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaVideoBean;

import java.util.List;

public interface ClassScheduleAddCourseContract {
    interface Presenter extends BasePresenter<View> {
        void getBookList(long subjectId);
        void getBookDetail(long bookId);
        void addCourse(String addCourseJson);
        void getStudyPlan(long date);
    }

    interface View extends BaseView<Presenter> {
        void getBookListComplete(List<ClaBookResBean> claBookResBeans);
        void getBookDetailComplete(ClaChapterResBean claChapterResBeans);
        /**
         * Carries only whether addCourse succeeded, nothing else from the server's reply.
         */
        void addCourseComplete(boolean isSuccess);
        void doUpdateStudyPlan(List<ClaVideoBean> videoList);
    }
}
