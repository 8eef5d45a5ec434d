/*
 * Submits a school course through this module's schedule API and tells the attached view whether
 * it succeeded. The view is held between takeView and dropView, and the callbacks skip it when it
 * is null, so a result arriving after dropView is discarded.
 */
package com.cyvitec.classschedule.contract.iml;

import com.cyvitec.classschedule.contract.inf.SchoolScheduleContract;
import com.cyvitec.classschedule.http.ClassScheduleApiUtils;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.http.RetroFitResultFailListener;
import com.cyvitec.lib_net.http.RetrofitResultListener;

public class SchoolSchedulePresenter implements SchoolScheduleContract.Presenter {
    private String TAG = SchoolSchedulePresenter.class.getSimpleName();
    private SchoolScheduleContract.View view;

    @Override
    public void addCourse(String params) {
        // params is sent as-is; the String result body is ignored, and only success or failure
        // reaches the view.
        ClassScheduleApiUtils.addSchoolCourse(params,
                new RetrofitResultListener<BaseResBean<String>>() {
                        @Override
                        public void onResult(BaseResBean<String> bean) {
                            if(view!=null){
                                view.addCourseComplete(true);
                            }
                        }
                },
                new RetroFitResultFailListener() {
                    @Override
                    public void onResultFail(String msg) {
                        if(view!=null){
                            view.addCourseComplete(false);
                        }
                    }
                });
    }

    @Override
    public void takeView(SchoolScheduleContract.View view) {
        this.view=view;
    }

    @Override
    public void dropView() {
        this.view=null;
    }
}
