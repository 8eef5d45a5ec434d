package com.cyvitec.classschedule.contract.inf;

import com.cyvitec.classschedule.bean.ChatMessage;
import com.cyvitec.classschedule.bean.StudyPlanCourseBean;
import com.cyvitec.lib_common.bean.SchoolCourseBean;
import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;
import com.cyvitec.lib_net.bean.classschedule.ClaVideoBean;

import java.util.List;

public interface ClassScheduleFragmentContract {
    interface Presenter extends BasePresenter<View> {
        /**
         * listIndex is handed back with result_getClassCountByWeek so the view can put the counts
         * into the list that asked for them.
         */
        void getClassCountByWeek(long day, int listIndex);
        void getCoursePage(long beginTime);
        void getSchoolCourse(long studentId);
        /**
         * All ids travel in one string. The outcome arrives only as a boolean in
         * doDeleteCoursesComplete.
         */
        void deleteCourseByIds(String ids);
        void getStudyPlan(long studentId);
        void getStuSchoolFeedback(long studentId);
    }

    interface View extends BaseView<Presenter> {
        void result_getClassCountByWeek(List<Integer> intList, int listIndex);
        void result_getCoursePage(List<StudyPlanCourseBean> beanList);
        void result_getSchoolCourse(List<SchoolCourseBean.ItemListBean> listBeans, long beginTime);
        void showViewToast(String msg);
        void doDeleteCoursesComplete(boolean isSuccess);
        void getStuSchoolFeedbackResult( List<ChatMessage> list);
        /**
         * studentId comes back with the videos so the view can tell whose plan they belong to.
         */
        void doUpdateStudyPlan(List<ClaVideoBean> videoList, long studentId);
    }
}
