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
         * weekTag is handed back with result_getClassCountByWeek so the view can put the counts
         * into the week page that asked for them.
         */
        void getClassCountByWeek(long day, int weekTag);
        void getCoursePage(long beginTime);
        void getSchoolCourse(long date);
        /**
         * All ids travel in one string. The outcome arrives only as a boolean in
         * doDeleteCoursesComplete.
         */
        void deleteCourseByIds(String ids);
        void getStudyPlan(long date);
        void getStuSchoolFeedback(long date);
    }

    interface View extends BaseView<Presenter> {
        void result_getClassCountByWeek(List<Integer> intList, int weekTag);
        void result_getCoursePage(List<StudyPlanCourseBean> beanList);
        void result_getSchoolCourse(List<SchoolCourseBean.ItemListBean> listBeans, long beginTime);
        void showViewToast(String msg);
        void doDeleteCoursesComplete(boolean isSuccess);
        void getStuSchoolFeedbackResult( List<ChatMessage> list);
        /**
         * date comes back with the videos so the view can tell which day's request they answer.
         */
        void doUpdateStudyPlan(List<ClaVideoBean> videoList, long date);
    }
}
