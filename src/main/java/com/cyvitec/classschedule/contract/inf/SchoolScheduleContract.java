/*
 * Pairs a Presenter that saves a school course from a JSON string with a View told only whether
 * saving succeeded.
 */
package com.cyvitec.classschedule.contract.inf;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.lib_common.contract.BaseView;

public interface SchoolScheduleContract {
    interface Presenter extends BasePresenter<View> {
        void addCourse(String addCourseJson);
    }

    interface View extends BaseView<Presenter> {
        void addCourseComplete(boolean isSuccess);
    }
}
